package com.melvetra.base.camera.util;

import com.hikvision.util.camera.BaseUtil;

import java.io.File;

/**
 * 摄像机的本地文件：SD卡/<type>/<uri>/ 下的封面、报警截图，以及 <前缀>PIC、<前缀>MOV 两个文件夹，
 * 前缀是 type 去掉 "File"，如 "DHFile" 对应 DHPIC 和 DHMOV
 */
public class CameraFile extends BaseUtil {

	public CameraFile(String type, String uri) {
		super(type, prefix(type) + "PIC", prefix(type) + "MOV", uri);
	}

	private static String prefix(String type) {
		return type.endsWith("File") ? type.substring(0, type.length() - "File".length()) : type;
	}

	/** 封面图片文件 */
	@Override
	public File getCover() {
		return new File(super.getCover(), "cover.jpg");
	}

	/** 新截图的文件，以当前时间命名 */
	public File getNewPic() {
		return new File(getPicDir(), System.currentTimeMillis() + ".jpg");
	}

	/** 新录像的文件，以当前时间命名 */
	public File getNewMov() {
		return new File(getMovDir(), System.currentTimeMillis() + ".mp4");
	}

	/** 某条报警消息的截图，以消息时间命名 */
	public File getMsgCapture(long time) {
		File dir = new File(super.getCover(), "MSG");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, time + ".jpg");
	}
}
