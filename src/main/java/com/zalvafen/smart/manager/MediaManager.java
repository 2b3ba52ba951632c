package com.zalvafen.smart.manager;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zalvafen.smart.utils.MyLogUtil;

/**
 * 在手机上播放云盘的视频（交给系统的播放器）和音乐（MusicService 的播放器）
 */
public class MediaManager {

	public static void playVideo(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 准备好后开始播放；地址打不开时不播放 */
	public static void playMusic(Context context, MediaPlayer player, String url) {
		try {
			player.reset();
			player.setDataSource(context, Uri.parse(url));
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			MyLogUtil.e("playMusic " + e);
		}
	}
}
