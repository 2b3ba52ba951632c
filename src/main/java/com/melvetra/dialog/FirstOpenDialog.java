/*
 * Shows a dialog-styled activity that asks the user to confirm on first open, and reports the
 * choice through the activity result: 1007 for confirm and 1006 for cancel or the back key.
 * onCreate runs initViews before setListeners, because the listeners are attached to buttons that
 * initViews looks up. If the checkbox is ticked when confirming, a "firstOpenChecked" flag is
 * stored through KeepPrefUtils.
 */
package com.melvetra.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.KeepPrefUtils;

public class FirstOpenDialog extends BaseActivity implements View.OnClickListener {
    private Button confirmButton;
    private Button cancelButton;
    private CheckBox firstCheckBox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.first_open_dialog;
    }

    private void initViews() {
        confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
        cancelButton = (Button) findViewById(R.id.promptdialog_cancelBtn);
        firstCheckBox = (CheckBox) findViewById(R.id.first_check);
        // A touch outside the window does not close it, so the result always comes from a button
        // or the back key.
        setFinishOnTouchOutside(false);
        int screenWidth = AppConfig.screenWidth;
        int screenHeight = AppConfig.screenHeight;
        LinearLayout setExit = (LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
        ViewGroup.LayoutParams params = setExit.getLayoutParams();
        // The code divides before it multiplies, so each size rounds down first: a 1080x1920
        // screen gives a width of 1080/6*5 = 900 and a height of 1920/2*1 = 960.
        params.width = screenWidth / 6 * 5;
        params.height = screenHeight / 2 * 1;
    }

    public void setListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promptdialog_confirmBtn:
                // The flag is written only when the box is ticked; an unticked box leaves any
                // stored value as it is.
                if (firstCheckBox.isChecked()) {
                    KeepPrefUtils.putBoolean2("firstOpenChecked", true);
                }
                setResult(1007);
                finish();
                break;
            case R.id.promptdialog_cancelBtn:
                setResult(1006);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1006);
            finish();
        }
        // This returns false for every key, including back, so the event is never reported as
        // consumed.
        return false;
    }
}
