package com.ctc.melvetra.itv.listener;

/**
 * Told the results of the control point's commands to the TV box: each command's result comes in
 * as a message (sendDlnaMessage, on the control thread), which the screen turns into the event
 * of that command on its own thread.
 */
public interface OnDlnaEventListener {

	void sendDlnaMessage(int order, int position, String url);

	void eventDlnaPlay(boolean isOk, String result);

	void eventDlnaPause(boolean isOk, String errorMessage);

	void eventDlnaStop(boolean isOk, String errorMessage);

	void eventDlnaSeek(boolean isOk, String errorMessage);

	void eventDlnaSetMute(boolean isOk, String errorMessage);

	void eventDlnaGetMute(boolean isOk, String errorMessage);

	void eventDlnaSetVolume(boolean isOk, String errorMessage);

	void eventDlnaGetVolume(boolean isOk, String errorMessage);

	void eventDlnaSetTransportUrl(boolean isOk, String result);

	void eventDlnaOrder(boolean isOk, String errorMessage);

	void eventDlnaGetPositionInfo(boolean isOk, String absTime, String currentDuration, String trackDuration);

	void eventDlnaGetProductInfo(boolean isOk, String adPageLinks);

	void eventDlnaGetTransportInfo(boolean isOk, String playStatus);
}
