/*
 * Runs on a Timer thread to advance the playback clock and progress bar of ProgramDetailActivity.
 * The timing fields are changed on the timer thread. A Runnable on the UI thread then turns them
 * into a 0 to 100 percentage and updates the labels. For non-live media, reaching 100 while the
 * user is not dragging the bar sends message 3 to refreshHandler.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.ProgramDetailActivity;

import android.os.Message;

import com.ctc.melvetra.itv.widget.Lunar;

import java.util.TimerTask;

public class ProgramDetailScheduleTask extends TimerTask {
	private ProgramDetailActivity activity;
	
	public ProgramDetailScheduleTask(ProgramDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// 直播每秒钟自己加1000毫秒增加时间点
		if (activity.isLive) {
			// For live content the start and end move forward with the clock, so the window slides
			// by one second on each tick.
			activity.currentStartMillis += 1000;
			activity.currentEndMillis += 1000;
		}
		// 暂停状态下进度条不更新
		if (!activity.playBtn.isSelected() || activity.currentSpeed != 1) {
			activity.currentMediaMillis = activity.currentMediaMillis + activity.currentSpeed * 1000;
		}
		
		if (activity.currentMediaMillis > activity.currentEndMillis) {
			// 不超过节目结束时间
			activity.currentMediaMillis = activity.currentEndMillis;
		}
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Example: with start 0, end 60000 and media 30000, the result is 30000 * 100
					// / 60000 = 50.
					activity.currentMediaPosition = (int) ((activity.currentMediaMillis - activity.currentStartMillis) * 100.0F / (activity.currentEndMillis - activity.currentStartMillis));
					activity.mediaPositionCache = activity.currentMediaPosition;
					activity.progressBar.setProgress(activity.currentMediaPosition);
					//更新开始时间和结束时间
					if(activity.isLive){
						activity.startTime.setText(Lunar.getTime(activity.currentStartMillis));
						activity.endTime.setText(Lunar.getTime(activity.currentEndMillis));
					}else{
						//更新当前播放时间点
						activity.startTime.setText(Lunar.getTime(activity.currentMediaMillis));
						//播放到结尾
						if(activity.mediaPositionCache == 100 && !activity.isProgressFromUser){
							Message msg = activity.refreshHandler.obtainMessage(3);
							activity.refreshHandler.sendMessage(msg);				
						}
					}
				}
			});
	}

}
