/*
 * Shows a dialog-styled activity for editing a guest Wi-Fi duration in minutes. It starts with the
 * "OLDTIME" extra in the field. On confirm it validates the trimmed input and shows an error on
 * the field for an empty, non-positive, non-numeric or over-2000 value. A value equal to the old
 * one closes without a result; any other valid value is returned under "data" with result code 72.
 * Cancel closes without setting a result.
 */
package com.melvetra.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.StringUtils;

public class GuestWifiDialog extends BaseActivity implements View.OnClickListener {
    private Button confirmButton;
    private Button cancelButton;
    private String type;
    private String oldTime;
    private EditText timeEdit;
    private String inputTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
        cancelButton = (Button) findViewById(R.id.promptdialog_cancelBtn);
        int screenWidth = AppConfig.screenWidth;
        int screenHeight = AppConfig.screenHeight;


        LinearLayout setExit = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
        ViewGroup.LayoutParams params = setExit.getLayoutParams();
        // Integer division comes first: a 1080x1920 screen gives 1080/4*3 = 810 wide and 1920/10*3
        // = 576 high.
        params.width = screenWidth / 4 * 3;
        params.height = screenHeight / 10 * 3;
        type = getIntent().getStringExtra("type");
        // The starting intent must carry extras, or getExtras() returns null; a missing "OLDTIME"
        // starts the field empty.
        oldTime = getIntent().getExtras().getString("OLDTIME", "");
        timeEdit = (EditText) findViewById(R.id.routernameedit);
        timeEdit.setText(oldTime);
        TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
        dialogTitle.setText("持续时间（分钟）");
        // The cursor goes to the end of the text, so typing appends to the old value.
        timeEdit.setSelection(timeEdit.getText().toString().length());
        setListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ym_guest_wifi_dialog;
    }

    public void setListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.promptdialog_confirmBtn:
                inputTime = timeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(inputTime)) {
                    timeEdit.setError("时间不能为空");
                } else if (!TextUtils.isDigitsOnly(inputTime) || StringUtils.toIntSafe(inputTime) <= 0) {
                    timeEdit.setError("时间设置过小");
                } else if (StringUtils.toIntSafe(inputTime) > 2000) {
                    timeEdit.setError("时间设置不能大于2000");
                } else if (inputTime.equals(oldTime)) {
                    finish();
                } else {
                    Intent i = new Intent();
                    i.putExtra("data", inputTime);
                    // The caller reads result code 72 and the "data" extra as a numeric string
                    // from 1 to 2000.
                    setResult(72, i);
                    finish();
                }
                break;
            case R.id.promptdialog_cancelBtn:
                finish();
                break;
            default:
                break;

        }
    }


}
