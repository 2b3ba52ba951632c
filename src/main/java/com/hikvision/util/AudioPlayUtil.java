package com.hikvision.util;

import android.app.Application;
import android.media.MediaActionSound;

/**
 * 截图和录像的提示音，用系统的相机声音
 */
public class AudioPlayUtil {
	public static final int CAPTURE_SOUND = 0;
	public static final int RECORD_SOUND = 1;
	private static AudioPlayUtil instance;
	private final MediaActionSound sound = new MediaActionSound();

	public static synchronized AudioPlayUtil getInstance(Application application) {
		if (instance == null) {
			instance = new AudioPlayUtil();
		}
		return instance;
	}

	public void playAudioFile(int type) {
		sound.play(type == CAPTURE_SOUND ? MediaActionSound.SHUTTER_CLICK : MediaActionSound.START_VIDEO_RECORDING);
	}
}
