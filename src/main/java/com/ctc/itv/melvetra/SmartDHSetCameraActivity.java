/*
 * Shows the first pairing step for a camera as an instruction text and an image. When next is
 * tapped, it forwards the camera id from the GetCameraId extra to SmartDHAddActivity. The left
 * icon closes the screen.
 */
package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.root.BaseActivity;

public class SmartDHSetCameraActivity extends BaseActivity {
    String cameraId;
    TextView titleText;
    ImageView centerImage;
    TextView nextText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_dh_set_carema;
    }

    @Override
    public void bindView() {
        super.bindView();
        cameraId = getIntent().getStringExtra("GetCameraId");
        setTitle(R.drawable.ld_close,"",0);
        titleText = (TextView) findViewById(R.id.tv_text);
        centerImage = (ImageView) findViewById(R.id.iv_center);
        nextText = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Both views route to onClick, which picks the action by view id.
        leftIcon.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        titleText.setText("请长按机侧面的配对键5秒，\n直至绿灯闪烁。");
        centerImage.setImageResource(R.drawable.image_dh_set_tc1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.tv_next:
                Bundle smartBundle = new Bundle();
                // The same extra key is reused, so the next screen reads the id the same way this
                // one did.
                smartBundle.putString("GetCameraId", cameraId);
                skipActivity(SmartDHAddActivity.class, smartBundle);
                break;
            case R.id.left_icon:
                finish();
                break;
        }
    }
}
