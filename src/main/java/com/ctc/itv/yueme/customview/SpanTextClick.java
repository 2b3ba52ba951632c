package com.ctc.itv.yueme.customview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A tappable part of a text, whose listener also styles it. */
public class SpanTextClick extends ClickableSpan {
    private OnTextClickLitener listener;

    public interface OnTextClickLitener {
        void onTextClick(View v);

        void onUpdateDrawState(TextPaint ds);
    }

    public void setOnTextClickLitener(OnTextClickLitener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onTextClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (listener != null) {
            listener.onUpdateDrawState(ds);
        }
    }
}
