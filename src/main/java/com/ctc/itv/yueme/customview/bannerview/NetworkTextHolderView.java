package com.ctc.itv.yueme.customview.bannerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.yueme.customview.bannerview.holder.Holder;

/** A banner page showing one line of text. */
public class NetworkTextHolderView implements Holder<String> {
    private TextView textView;

    @Override
    public View createView(Context context) {
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        return textView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        textView.setText(data);
    }
}
