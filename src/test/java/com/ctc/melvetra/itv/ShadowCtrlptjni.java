package com.ctc.melvetra.itv;

import com.zalvafen.mihuatv.Ctrlptjni;
import com.zalvafen.mihuatv.ctrlpoint.NativeCtrlPoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Loads the control point's native library in tests: Ctrlptjni's natives go to the library's
 * stand-in (NativeCtrlPoint), as the JNI binding would on a phone.
 */
@Implements(Ctrlptjni.class)
public class ShadowCtrlptjni {

	/** The library is the stand-in: there is nothing to load. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int CtrlPointInit(String friendlyName, String modelName, String deviceUdn) {
		return NativeCtrlPoint.CtrlPointInit(friendlyName, modelName, deviceUdn);
	}

	@Implementation
	protected static int CtrlPointSetLocalAddress(String ip, int port, int protocol) {
		return NativeCtrlPoint.CtrlPointSetLocalAddress(ip, port, protocol);
	}

	@Implementation
	protected static int CtrlPointFinish() {
		return NativeCtrlPoint.CtrlPointFinish();
	}

	@Implementation
	protected static int CtrlPointSetBindDevice(String devname, String deviceip) {
		return NativeCtrlPoint.CtrlPointSetBindDevice(devname, deviceip);
	}

	@Implementation
	protected static String CtrlPointGetSearchedDevice(int index) {
		return NativeCtrlPoint.CtrlPointGetSearchedDevice(index);
	}

	@Implementation
	protected static int CtrlPointPlay(String contentURI, String mimetype, String contentfeature, int playstate, int playmode) {
		return NativeCtrlPoint.CtrlPointPlay(contentURI, mimetype, contentfeature, playstate, playmode);
	}

	@Implementation
	protected static int CtrlPointStop() {
		return NativeCtrlPoint.CtrlPointStop();
	}

	@Implementation
	protected static int CtrlPointPause(int playstate) {
		return NativeCtrlPoint.CtrlPointPause(playstate);
	}

	@Implementation
	protected static int CtrlPointSetMute(int mutestate) {
		return NativeCtrlPoint.CtrlPointSetMute(mutestate);
	}

	@Implementation
	protected static int CtrlPointGetMute() {
		return NativeCtrlPoint.CtrlPointGetMute();
	}

	@Implementation
	protected static int CtrlPointSetVolume(int volume) {
		return NativeCtrlPoint.CtrlPointSetVolume(volume);
	}

	@Implementation
	protected static int CtrlPointGetVolume() {
		return NativeCtrlPoint.CtrlPointGetVolume();
	}

	@Implementation
	protected static String CtrlPointGetPositionInfo() {
		return NativeCtrlPoint.CtrlPointGetPositionInfo();
	}

	@Implementation
	protected static String CtrlPointGetMediaInfo() {
		return NativeCtrlPoint.CtrlPointGetMediaInfo();
	}

	@Implementation
	protected static String CtrlPointGetProductInfo(String type) {
		return NativeCtrlPoint.CtrlPointGetProductInfo(type);
	}

	@Implementation
	protected static int CtrlPointGetTransportState() {
		return NativeCtrlPoint.CtrlPointGetTransportState();
	}

	@Implementation
	protected static String CtrlPointGeneralCtrl(String order, String paras) {
		return NativeCtrlPoint.CtrlPointGeneralCtrl(order, paras);
	}

	@Implementation
	protected static int CtrlPointOrder(String params) {
		return NativeCtrlPoint.CtrlPointOrder(params);
	}

	@Implementation
	protected static int CtrlPointGetDeviceConnectStatus(int mode) {
		return NativeCtrlPoint.CtrlPointGetDeviceConnectStatus(mode);
	}

	@Implementation
	protected static int CtrlPointHttpInit() {
		return NativeCtrlPoint.CtrlPointHttpInit();
	}

	@Implementation
	protected static String CtrlPointHttpSetFile(String path) {
		return NativeCtrlPoint.CtrlPointHttpSetFile(path);
	}

	@Implementation
	protected static int CtrlPointHttpFinish() {
		return NativeCtrlPoint.CtrlPointHttpFinish();
	}
}
