/*
 * Intro screen before scanning a camera code. It shows a hint to scan the QR code on the back
 * label to get the device UID, and a "scan QR code" button. The button opens MipcaActivityCapture
 * with CaptureStyle 1 and CaptureFrom 4 and closes this screen. The close icon only finishes.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvetra.root.BaseActivity;

public class SmartSDCodeActivity extends BaseActivity implements View.OnClickListener{

    static String TAG = "SAIDA";
    TextView hintView, nextButton;

    @Override
    protected int getLayoutId() {
        return R.layout.acticity_sd_code;
    }

    @Override
    public void bindView() {
        super.bindView();
        // The close image takes the place of a back arrow, and the title text is empty.
        setTitle(R.drawable.ld_close, "", 0);
        nextButton = (TextView) findViewById(R.id.next);
        hintView = (TextView) findViewById(R.id.text);

        nextButton.setText("扫描二维码");
        hintView.setText("请扫描设备背部标签上的二维码，\n扫描后获得设备UID。");
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
        leftIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.next:
                Intent intent = new Intent();
                intent.setClass(this, MipcaActivityCapture.class);
                // These two extras tell the capture screen which style and which caller to use.
                intent.putExtra("CaptureStyle", 1);
                intent.putExtra("CaptureFrom", 4);
                startActivity(intent);
                // Finishing after the start means that leaving the scanner does not return here.
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
