/*
 * Asks the user to confirm a referrer's staff number, warning that it cannot be changed after
 * submission. bindViews builds the message from recommenderId and wires both buttons to a
 * RecommendListener. Cancel reports onCancelled, confirm reports onConfirm with the same id, and
 * each then dismisses. A listener of another type gets no callback, but the dialog still closes.
 */
package com.smart.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

/**
 * 推荐人确认弹窗
 */

public class RecommendDialog extends BaseDialog {

    private String recommenderId;

    public RecommendDialog(Context context, DialogListener listener, String recommenderId) {
        super(context, listener);
        this.recommenderId = recommenderId;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_recommended_msg, null);
    }

    @Override
    protected void bindViews() {
        if (null == contentView) {
            return;
        }

        TextView content = (TextView) contentView.findViewById(R.id.tv_content);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView certain = (TextView) contentView.findViewById(R.id.tv_certain);

        // Concatenation places the id directly after the prefix, followed by a tab, a newline and
        // the warning; a null id appears as the text "null".
        content.setText("推荐人工号为" + recommenderId + "\t\n提交后不可变更！");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (listener instanceof RecommendListener) {
                        ((RecommendListener) listener).onCancelled();
                    }
                }
                dismiss();
            }
        });

        certain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    if (listener instanceof RecommendListener) {
                        ((RecommendListener) listener).onConfirm(recommenderId);
                    }
                }

                dismiss();

            }
        });
    }


    public interface RecommendListener extends DialogListener {
        void onConfirm(String recommenderId);

        void onCancelled();
    }
}
