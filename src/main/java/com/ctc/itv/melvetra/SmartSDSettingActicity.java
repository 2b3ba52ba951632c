/*
 * Shows the settings page for the camera in the SDBean intent extra. bindView fills in the name
 * and id and draws both toggles as off. initData then opens a peer-to-peer MediaFetch with no
 * surface, whose handler only logs the replies, and onDestroy closes it. Both toggles only show a
 * short placeholder toast, and the left icon closes the page. initData reads cameraBean, which
 * bindView sets, so it relies on bindView running first.
 */
package com.ctc.itv.melvetra;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.base.camera.saida.bean.SDBean;
import com.melvetra.base.camera.saida.dex.MediaFetch;
import com.melvetra.base.camera.saida.dex.MediaFetchFactory;
import com.melvetra.base.camera.saida.dex.VideoInfo;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;

public class SmartSDSettingActicity extends BaseActivity {
	SDBean cameraBean;
	static String logTag = "SAIDA";
	VideoInfo videoInfo;
	TextView nameView, idView;
	ImageView alarmToggle, encryptToggle;
	MediaFetch mediaFetch;
	/**
	 * Every reply is logged. Only what 1 adds a second log line for a successful connection, and
	 * no message changes the page.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
                        LogUtils.warn(logTag, "what:"+msg.what+" obj:"+msg.obj);
			switch (msg.what) {
			case 1:
                                LogUtils.info("TAG", "摄像头连接成功");
				break;
			}
		}
	};

	@Override
	public void bindView() {
		super.bindView();
		// The camera bean is read here, and the text fields below and initData depend on it.
		cameraBean = (SDBean) getIntent().getSerializableExtra("CameraBean");
		nameView = (TextView) findViewById(R.id.ysname);
		idView = (TextView) findViewById(R.id.ysno);
		alarmToggle = (ImageView) findViewById(R.id.ys_tixing);
		encryptToggle = (ImageView) findViewById(R.id.ys_jiami);
		setTitle(R.drawable.ym_any_back, "设置", 0);
		nameView.setText(cameraBean.getName());
		idView.setText(cameraBean.getId());
		alarmToggle.setImageResource(R.drawable.ys_toggle_off);
		encryptToggle.setImageResource(R.drawable.ys_toggle_off);

	}

	@Override
	public void setListener() {
		super.setListener();
		alarmToggle.setOnClickListener(this);
		encryptToggle.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		videoInfo = new VideoInfo(cameraBean.getService(),
				cameraBean.getId(), cameraBean.getEquipadmin(),
				cameraBean.getEquippass());
		mediaFetch = new MediaFetch();
		// The surface argument is null, so this connection renders no video.
		mediaFetch.setObj(MediaFetchFactory.makeP2PMeidaFetch(handler, null,
				videoInfo.getObj()));
		mediaFetch.opencamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mediaFetch is assigned only in initData. This close relies on initData having run.
		mediaFetch.close();
	}

        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
            // Clicking a toggle does not change its image, so both keep the off state drawn in
            // bindView.
            case R.id.ys_jiami:
                toast_short("敬请期待");
                break;
            case R.id.ys_tixing:
                toast_short("敬请期待");
                break;
            case R.id.left_icon:
                finish();
                break;
            }
    }

	@Override
	protected int getLayoutId() {
		return R.layout.ld_setting;
	}
 
}
