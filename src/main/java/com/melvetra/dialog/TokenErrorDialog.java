/*
 * Activity shown as a one-button dialog telling the user that login timed out, with text and
 * result picked by the "type" extra. initView reads the type, sets the message and sizes the
 * container from AppConfig. Outside taps and the first back press are blocked, leaving the confirm
 * button as the way out. Confirm finishes with result 83 for "TokenError" and 2005 for
 * "TokenError2", giving the two messages distinct codes.
 */
package com.melvetra.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;

public class TokenErrorDialog extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private Button confirmButton;
    /**
     * Read from the "type" extra in initView and compared again in onClick to pick the result
     * code.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.ym_dialog_token_error;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        initView();
        setListeners();
    }

    public void initView() {
        Intent mIntent = getIntent();
        type = mIntent.getStringExtra("type");
        if (type == null) {
            finish();
        }
        confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
        ImageView tagView = (ImageView) findViewById(R.id.content_tag);
        titleView = (TextView) findViewById(R.id.promptdialog_title);

        // Any other type keeps the layout's default title text.
        if ("TokenError".equals(type)) {
            titleView.setText("登录超时，请重试");
        } else if ("TokenError2".equals(type)) {
            titleView.setText("登录超时，请重新登录");
        }
        int screenWidth = AppConfig.screenWidth;
        int screenHeight = AppConfig.screenHeight;
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
        ViewGroup.LayoutParams layoutParams = layout1.getLayoutParams();
        LogUtils.info("tags", layoutParams.height + "========w=" + layoutParams.width);
        // Integer division first: a 1080 x 1920 screen gives 1080/4*3 = 810 wide and 1920/10*3 =
        // 576 high, the same share used by NoDataDialog.
        layoutParams.width = screenWidth / 4 * 3;
        layoutParams.height = screenHeight / 10 * 3;
        LogUtils.info("tags", layoutParams.height + "========w=" + layoutParams.width);
    }

    public void setListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promptdialog_confirmBtn:
                // A type other than the two checked here finishes without setting a result.
                if (type.equals("TokenError")) {
                    setResult(83);
                    LogUtils.error("-----83");
                } else if (type.equals("TokenError2")) {
                    setResult(2005);
                }
                finish();
                break;

            default:
                break;
        }
    }

    // The back key is consumed so the dialog can only be closed with the confirm button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Events with a repeat count above zero, from a held key, fall through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LogUtils.error("-----onKeyDown-----");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
