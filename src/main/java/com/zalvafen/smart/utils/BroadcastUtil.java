/*
 * Sends the app's music and control broadcasts. Each is an implicit intent whose action names the
 * event and whose extra carries a Constant value for receivers to check.
 */
package com.zalvafen.smart.utils;

import android.content.Context;
import android.content.Intent;

import com.zalvafen.smart.adapter.CloudState;
import com.zalvafen.smart.constant.Constant;

public class BroadcastUtil {

	//关闭音乐
	public static void CloseMusic(Context context) {
		// Nothing is sent unless CloudState reports playback. MusicService's receiver matches this
		// action and this extra value before it releases the player.
		if(CloudState.getInstance().isPlay()){
			Intent intent = new Intent();  
			intent.setAction("close_music");  
			intent.putExtra("close_music", Constant.PLAY_MUSIC_CLOSE);  
			context.sendBroadcast(intent); 
		}
	}
	
	//关闭音乐控制界面
	public static void CloseControl(Context context) {
		// Shares the manager_control_play action with sendBroadCastControlPlay, so receivers tell
		// the two apart only by the play_control extra.
		Intent intent = new Intent();  
		intent.setAction("manager_control_play");  
		intent.putExtra("play_control", Constant.PLAY_CONTROL_CLOSE);  
		context.sendBroadcast(intent); 
	}

	//发送控制界面广播
	public static void sendBroadCastControlPlay(Context context) {
		Intent intent = new Intent();  
		intent.setAction("manager_control_play");  
		intent.putExtra("play_control", Constant.PLAY_CONTROL_HIDE);  
		context.sendBroadcast(intent); 
	}
	
	//关闭音乐播放窗口
	public static void CLoseMusicPlayWindow(Context context) {
		Intent intent = new Intent();  
		intent.setAction("close_music_window");  
		intent.putExtra("close_music_window", Constant.PLAY_MUSIC_CLOSE_WINDOW);  
		context.sendBroadcast(intent); 
	}
	
	//改变音乐播放状态
	public static void ChangeMusicState(Context context) {
		Intent intent = new Intent();  
		intent.setAction("change_state");  
		intent.putExtra("change_state", Constant.PLAY_MUSIC_CHANGE_STATE);  
		context.sendBroadcast(intent); 
	}
}
