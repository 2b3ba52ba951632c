package com.ctc.itv.yueme.customview.bannerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ctc.itv.yueme.customview.bannerview.holder.Holder;

/** A banner page showing an image resource. */
public class LocalImageHolderView implements Holder<Integer> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        imageView.setImageResource(data);
    }
}
