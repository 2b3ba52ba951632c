// Stand-in for Connect SDK's MediaControl listeners (position and duration of the playing media).
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaControl {
	interface PositionListener extends ResponseListener<Long> {
		void updatePosition(Long positionInMillis);
	}

	interface DurationListener extends ResponseListener<Long> {
		void handleDuration(Long durationInMillis);
	}
}
