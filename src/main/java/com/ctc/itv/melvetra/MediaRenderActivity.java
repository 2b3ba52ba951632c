package com.ctc.itv.melvetra;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.PreviewUrlUtil;

/**
 * Plays the file DLNApush chose on the renderer chosen there ("deviceId"): a home-storage file
 * ("fileType" 0, "path" its path on the gateway) from the gateway's address, a cloud file from
 * its download address ("path"); then play, pause and stop.
 */
public class MediaRenderActivity extends BaseActivity {
	private DLNAService renderer;
	private final ResponseListener<Object> answer = new ResponseListener<Object>() {
		@Override
		public void onSuccess(Object object) {
		}

		@Override
		public void onError(ServiceCommandError error) {
			toast("推送失败：" + error.getMessage());
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.media_render_layout;
	}

	@Override
	public void initData() {
		setTitle(R.drawable.ym_any_back, "推送", 0);
		String path = getIntent().getStringExtra("path");
		String url = getIntent().getIntExtra("fileType", 0) == 0 && path != null
				? PreviewUrlUtil.getPreviewUrl(Uri.encode(path)) : path;
		((TextView) findViewById(R.id.render_media)).setText(path);
		ConnectableDevice device = DiscoveryManager.getInstance().getAllDevices()
				.get(String.valueOf(getIntent().getSerializableExtra("deviceId")));
		if (device == null) {
			toast("推送设备已离开网络");
			return;
		}
		renderer = new DLNAService(device.getServiceDescription(), new ServiceConfig(device.getServiceDescription()));
		renderer.displayMedia(url, null, path, "", "", new MediaPlayer.LaunchListener() {
			@Override
			public void onSuccess(MediaPlayer.MediaLaunchObject launched) {
			}

			@Override
			public void handleLaunch(MediaPlayer.MediaLaunchObject launched) {
				toast("推送成功");
			}

			@Override
			public void onError(ServiceCommandError error) {
				answer.onError(error);
			}
		});
	}

	@Override
	public void setListener() {
		findViewById(R.id.render_play).setOnClickListener(this);
		findViewById(R.id.render_pause).setOnClickListener(this);
		findViewById(R.id.render_stop).setOnClickListener(this);
	}

	@Override
	public void leftIconAction(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (renderer == null) {
			toast("推送设备已离开网络");
		} else if (v.getId() == R.id.render_play) {
			renderer.play(answer);
		} else if (v.getId() == R.id.render_pause) {
			renderer.pause(answer);
		} else if (v.getId() == R.id.render_stop) {
			renderer.stop(answer);
		}
	}
}
