// Stand-in for Connect SDK's DLNAService: a renderer that takes the media and play controls and keeps their state.
package com.connectsdk.service;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

public class DLNAService {
	private final ServiceDescription mDescription;
	private MediaControl.PositionListener mPositionListener;

	public DLNAService(ServiceDescription description, ServiceConfig config) {
		mDescription = description;
	}

	public void displayMedia(String url, String mimeType, String title, String description, String iconSrc,
			MediaPlayer.LaunchListener listener) {
		if (mDescription == null || url == null) {
			listener.onError(new ServiceCommandError("no renderer or no media"));
			return;
		}
		mDescription.mediaUrl = url;
		mDescription.playing = true;
		mDescription.position = 0;
		MediaPlayer.MediaLaunchObject launched = new MediaPlayer.MediaLaunchObject(url);
		listener.onSuccess(launched);
		listener.handleLaunch(launched);
	}

	public void play(ResponseListener<Object> listener) {
		mDescription.playing = mDescription.mediaUrl != null;
		answer(listener);
	}

	public void pause(ResponseListener<Object> listener) {
		mDescription.playing = false;
		answer(listener);
	}

	public void stop(ResponseListener<Object> listener) {
		mDescription.playing = false;
		mDescription.position = 0;
		answer(listener);
		mDescription.mediaUrl = null;
	}

	public void seek(long position, ResponseListener<Object> listener) {
		mDescription.position = position;
		if (mPositionListener != null && mDescription.mediaUrl != null) {
			mPositionListener.updatePosition(position);
		}
		answer(listener);
	}

	public void getDuration(MediaControl.DurationListener listener) {
		if (mDescription.mediaUrl == null) {
			listener.onError(new ServiceCommandError("no media"));
			return;
		}
		listener.onSuccess(0L);
		listener.handleDuration(0L);
	}

	public void regestPositionListener(MediaControl.PositionListener listener) {
		mPositionListener = listener;
	}

	public void unRegestPositionListener() {
		mPositionListener = null;
	}

	private void answer(ResponseListener<Object> listener) {
		if (mDescription.mediaUrl == null) {
			listener.onError(new ServiceCommandError("no media"));
		} else {
			listener.onSuccess(null);
		}
	}
}
