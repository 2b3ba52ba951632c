/*
 * Runs a countdown on a Handler. start queues a COUNT_DOWN message, delayed by pauseTime, whose
 * Bundle holds the remaining time and the step. Each delivery calls process, which subtracts the
 * step and queues again while time remains, calling progressAction each round. Otherwise it calls
 * stop, which drops queued COUNT_DOWN messages and calls stopAction. For example, start(3000,1000)
 * gives progressAction at 1s and 2s (remaining 2000 and 1000), then stop at 3s, because 1000 is
 * not greater than 1000.
 */
package com.melvetra.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvetra.content.Constant;

public class SmartTimeCountDownUtil {
	
	private TimeCountDownListener mListener;
	//基于Handler来发送倒计时消息
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch (msg.what) {
			case Constant.COUNT_DOWN:
				bundle=(Bundle)msg.obj;
				long currentTime=bundle.getLong("currentTime");
				long pauseTime=bundle.getLong("pauseTime");
				process(currentTime, pauseTime);
				break;

			default:
				break;
			}
			
		}
	};
	
	
	public void process(long currentTimeMillis,long pauseTime){
		// Remaining time equal to the step ends the countdown rather than scheduling a zero-length
		// tick.
		if(currentTimeMillis>pauseTime)
		{
			//发消息
			Message msg=new Message();
			msg.what =Constant.COUNT_DOWN;
			Bundle bundle=new Bundle();
			bundle.putLong("currentTime", currentTimeMillis-pauseTime);
			bundle.putLong("pauseTime", pauseTime);
			msg.obj=bundle;
			mHandler.sendMessageDelayed(msg, pauseTime);
			//发消息
			if(mListener!=null)
			{
				mListener.progressAction();
			}
		}
		else {
			stop();
		}

	}
	
	
	
	public void setListener(TimeCountDownListener mListener) {
		this.mListener = mListener;
	}

	public void start(long currentTime,long pauseTime){
		// A non-positive time does nothing, and startAction is not called.
		if(currentTime>0)
		{
			Message msg=new Message();
			msg.what =Constant.COUNT_DOWN;
			Bundle bundle=new Bundle();
			bundle.putLong("currentTime", currentTime);
			bundle.putLong("pauseTime", pauseTime);
			msg.obj=bundle;
			mHandler.sendMessageDelayed(msg, pauseTime);
			//发消息
			if(mListener!=null)
			{
				mListener.startAction();
			}
		}
	}
	public void stop(){
		// Removes every queued COUNT_DOWN message on this handler.
		mHandler.removeMessages(Constant.COUNT_DOWN);
		//发消息
		if(mListener!=null)
		{
		  mListener.stopAction();
		}
	}

	public interface TimeCountDownListener{
		//倒计时开始，前认调用
		public void startAction();
		//倒计时料程，每隔多少时间调用一次
		public void progressAction();
		//倒计时结束，最后后调用
		public void stopAction();
	}
}
