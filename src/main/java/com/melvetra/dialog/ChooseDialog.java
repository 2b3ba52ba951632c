/*
 * Shows a confirm-style dialog with one message and two buttons, reports the tapped button to a
 * caller-supplied listener, then closes itself. The constructor inflates and wires every view
 * once, so setTexts and setOnDialogClickListener can be called at any time before the user taps.
 * Both buttons share one click handler that tells them apart by view id.
 */
package com.melvetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;

public class ChooseDialog extends Dialog {

    private String tag = ChooseDialog.class.getSimpleName();
    /**
     * Stays null until setOnDialogClickListener is called. While it is null, taps on either button
     * do nothing and the dialog stays open.
     */
    private OnChooseClickListener listener;
    private View dialogLayout;
    private TextView textView;
    private Button leftButton;
    private Button rightButton;

    public ChooseDialog(@NonNull Context context) {

        super(context, R.style.DialogSmart);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);

        dialogLayout = view.findViewById(R.id.cl_dialog);
        textView = (TextView) view.findViewById(R.id.tv_choose_text);
        leftButton = (Button) view.findViewById(R.id.btn_choose_left);
        rightButton = (Button) view.findViewById(R.id.btn_choose_right);

        // Both buttons share buttonListener, which routes by id, so any new button also needs its
        // own case there.
        leftButton.setOnClickListener(buttonListener);
        rightButton.setOnClickListener(buttonListener);
        setContentView(view);

        int w = AppConfig.screenWidth;
        int h = AppConfig.screenHeight;
        ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
        // Uses the same three-quarters width and three-tenths height as MelveTraDialog. For a
        // 1080x1920 screen that is 810x576.
        params.width = (w / 4) * 3;
        // Dividing before multiplying rounds down in integer math: a 1366-wide screen gives
        // (1366/4)*3 = 341*3 = 1023.
        params.height = (h / 10) * 3;

    }


    public void setOnDialogClickListener(OnChooseClickListener l) {
        this.listener = l;
    }

    public void setTexts(@NonNull String text, @NonNull String left, @NonNull String right) {
        textView.setText(text);
        leftButton.setText(left);
        rightButton.setText(right);
    }

    public interface OnChooseClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.btn_choose_left:
                        // The listener runs before dismiss, and dismissal happens only when a
                        // listener is set.
                        listener.onLeftClick(v);
                        dismiss();
                        break;
                    case R.id.btn_choose_right:
                        listener.onRightClick(v);
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
