/*
 * Shows settings for one camera received as a QGBean under "CameraBean": the name and id as text,
 * and both the alarm and encryption toggles drawn off. Tapping either toggle only shows a short
 * "coming soon" toast and the back icon finishes the screen, so nothing is written back to the
 * bean.
 */
package com.ctc.itv.melvetra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.base.camera.qingguo.bean.QGBean;
import com.melvetra.root.BaseActivity;

public class SmartQGSettingActivity extends BaseActivity {

    static final String TAG = "SmartQGSettingActivity";
    QGBean cameraBean;
    ImageView alarmToggle, encryptToggle;
    TextView nameView, idView;


    @Override
    protected int getLayoutId() {
        return R.layout.ld_setting;
    }

    @Override
    public void bindView() {
        super.bindView();

        // The extra is required: if it is missing, cameraBean is null and getName() below throws.
        cameraBean = (QGBean) getIntent().getSerializableExtra("CameraBean");

        nameView = (TextView) findViewById(R.id.ysname);
        idView = (TextView) findViewById(R.id.ysno);
        alarmToggle = (ImageView) findViewById(R.id.ys_tixing);
        encryptToggle = (ImageView) findViewById(R.id.ys_jiami);

        setTitle(R.drawable.ym_any_back, "设置", 0);

        nameView.setText(cameraBean.getName());
        idView.setText(cameraBean.getId());
        // Both toggles always start in the off image, whatever the camera's state is.
        alarmToggle.setImageResource(R.drawable.ys_toggle_off);
        encryptToggle.setImageResource(R.drawable.ys_toggle_off);
    }

    @Override
    public void setListener() {
        super.setListener();
        alarmToggle.setOnClickListener(this);
        encryptToggle.setOnClickListener(this);
        // leftIcon is the back icon set up by the BaseActivity title; without this listener the
        // left_icon case below would never fire.
        leftIcon.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, and the switch then handles this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.ys_jiami:
                toast_short("敬请期待");
                break;
            case R.id.ys_tixing:
                toast_short("敬请期待");
                break;
        }
    }

}
