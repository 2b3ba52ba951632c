package com.meldelin.ipcplatform.facade.entity.push;

import com.meldelin.ipcplatform.facade.entity.device.RecordInfo;

/**
 * 一条报警推送：报警录下的录像，创建时间即录像的 ctime，视频地址即录像的 video_path
 */
public class PushMessageModel extends RecordInfo {

	private static final long serialVersionUID = 1L;

	public long getCreateTime() {
		return getCtime();
	}

	public String getVideoURL() {
		return getVideo_path();
	}
}
