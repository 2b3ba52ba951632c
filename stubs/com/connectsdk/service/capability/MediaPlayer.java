// Stand-in for Connect SDK's MediaPlayer launch listener and the launched media session.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaPlayer {
	class MediaLaunchObject {
		public final String url;

		public MediaLaunchObject(String url) {
			this.url = url;
		}
	}

	interface LaunchListener extends ResponseListener<MediaLaunchObject> {
		void handleLaunch(MediaLaunchObject mediaLaunchObject);
	}
}
