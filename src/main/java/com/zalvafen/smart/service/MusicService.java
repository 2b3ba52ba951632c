/*
 * Plays one music stream at a time in a background Service driven by start intents that carry
 * play_url and music_name extras. A start with a new URL stops the current track, starts the new
 * one through MediaManager and records it in preferences; any other start toggles between pause
 * and resume. Playback flags live in the shared CloudState, and changes are announced through
 * BroadcastUtil broadcasts. The adapter held by AdapterManager is updated when a track completes,
 * and a close_music broadcast stops and releases the player and then stops the service.
 */
package com.zalvafen.smart.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.zalvafen.smart.adapter.CloudContentAdapter;
import com.zalvafen.smart.adapter.CloudState;
import com.zalvafen.smart.constant.Constant;
import com.zalvafen.smart.manager.AdapterManager;
import com.zalvafen.smart.manager.MediaManager;
import com.zalvafen.smart.utils.BroadcastUtil;
import com.zalvafen.smart.utils.MyLogUtil;
import com.zalvafen.smart.utils.SharedPreferencesUtil;

public class MusicService extends Service {
	private Context context;
	private MediaPlayer player;
	/**
	 * URL of the track last started. A start intent with the same URL toggles pause and resume
	 * instead of restarting the track.
	 */
	private String currentPlayUrl;
	private CloseMusicBroadcastReceiver receiver;
	/**
	 * Set by stopPlayer and consumed by the completion listener, which then resets the adapter's
	 * play index to -1 and clears the flag.
	 */
	private boolean isForceStop = false;
	public MusicService() {
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		MyLogUtil.e("MusicService-----onCreate");
		context = getApplicationContext();
		register();
		player = new MediaPlayer();
		 player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
		        @Override  
		        public void onCompletion(MediaPlayer arg0) { 
		            CloudState.getInstance().setPlayingMusic(false);
		            CloudState.getInstance().setPlay(false);
		            BroadcastUtil.CLoseMusicPlayWindow(context);
		            AdapterManager adapterManager = AdapterManager.getInstance();
		            CloudContentAdapter currentContentAdapter = adapterManager.getCurrentAdapter();
		            if (currentContentAdapter != null) {
		            	currentContentAdapter.setLocalPlaying(false);
		            	if(isForceStop)
		            	{
		            		isForceStop = false;
		            		currentContentAdapter.setLocalPlayIndex(-1);
		            	}
		            	currentContentAdapter.notifyDataSetChanged();
					}
		        }  
		    });  
	}
	
	private void register() {
		MyLogUtil.i("register CloseMusicBroadcastReceiver()");
		receiver = new CloseMusicBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("close_music");
		// Registered on the application context and unregistered in onDestroy, so the receiver
		// lives as long as the service.
		context.registerReceiver(receiver, filter);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			String playUrl = intent.getStringExtra("play_url");
			String musicName = intent.getStringExtra("music_name");
			MyLogUtil.i("currentPlayUrl----------" + currentPlayUrl);
			MyLogUtil.i("playUrl----------" + playUrl);
			// A null URL, or the URL already loaded, falls through to the pause and resume
			// branches.
			if (playUrl != null && !playUrl.equals(currentPlayUrl)) {
				stopPlayer();
			    CloudState.getInstance().setPlayingMusic(false);
				// The music flag is cleared before playMusic and set after it. isPlaying then
				// waits for real playback before setting the play flag and broadcasting.
				MediaManager.playMusic(getApplicationContext(), player, playUrl);
				CloudState.getInstance().setPlayingMusic(true);
				currentPlayUrl = playUrl;
				SharedPreferencesUtil.save("music_url", playUrl);
				SharedPreferencesUtil.save("music_name", musicName);
				isPlaying();
			}else if(player.isPlaying()){
				MyLogUtil.i("暂停播放----------");
				player.pause();
				CloudState.getInstance().setPlayingMusic(false);
				BroadcastUtil.ChangeMusicState(context);
			}else{
				MyLogUtil.i("继续播放----------");
				player.start();
				CloudState.getInstance().setPlayingMusic(true);
				isPlaying();
			}
		
		}
	}
	
	// Polls every 500ms until the player actually plays, then broadcasts the state change
	private void isPlaying() {
		
		// The Handler binds to the calling thread's looper, which is the main thread for service
		// callbacks, so the polling Runnable and its MediaPlayer checks run there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Ends the polling chain once releacePlay has cleared the player.
				if (player == null) {
					return;
				}
				if (player.isPlaying()) {
					CloudState.getInstance().setPlay(true);
					BroadcastUtil.ChangeMusicState(context);
				}else {
					isPlaying();
				}
			}
		}, 500);
	}

	private void  stopPlayer(){
		player.stop();
		isForceStop = true;
		CloudState.getInstance().setPlay(false);
	}
	private void releacePlay(){
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			CloudState.getInstance().setPlay(false);
			CloudState.getInstance().setPlayingMusic(false);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		releacePlay();
		context.unregisterReceiver(receiver);
	}


	private class CloseMusicBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			MyLogUtil.e("----------CloseMusicBroadcastReceiver");
			// Only intents whose close_music extra equals PLAY_MUSIC_CLOSE shut playback down; any
			// other value is logged and ignored.
			int close_music = intent.getIntExtra("close_music", 0);
			if (close_music == Constant.PLAY_MUSIC_CLOSE) {
				MyLogUtil.e("----------关闭音乐清空播放");
				stopPlayer();
				releacePlay();
				// Stopping the service leads to onDestroy. Its releacePlay call then does nothing
				// because player is already null, and it unregisters this receiver.
				Intent i = new Intent(context, MusicService.class);
				context.stopService(i);
			}
		}
		
	}
	
}
