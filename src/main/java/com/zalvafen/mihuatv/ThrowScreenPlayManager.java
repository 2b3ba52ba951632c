/*
 * Offers one shared object that forwards playback calls to the native control point and logs each
 * native result. Play always passes 0 as the play mode, stop is exposed as finish, and the
 * connection-status query always uses mode 0.
 */
package com.zalvafen.mihuatv;

import com.zalvafen.smart.utils.MyLogUtil;

public class ThrowScreenPlayManager {

	private static ThrowScreenPlayManager playManager;

	private ThrowScreenPlayManager() {
		
	}

	/**
	 * Created on the first call and reused afterwards; the null check takes no lock.
	 */
	public static ThrowScreenPlayManager getInstance() {
		if (playManager == null) {
			playManager = new ThrowScreenPlayManager();
		}
		return playManager;
	}
	
	public void play(String contentURI, String mimetype,String contentfeature,int playstate){
		int result = Ctrlptjni.CtrlPointPlay( contentURI,  mimetype, contentfeature, playstate,0);
		MyLogUtil.i("CtrlPointPlay()========= result = " + result);
	}
	
	/**
	 * The argument goes to CtrlPointPause as its play state.
	 */
	public void pause(int mutestate){
		int result =	Ctrlptjni.CtrlPointPause(mutestate);
		MyLogUtil.i("CtrlPointPause()========= result = " + result);
		
	}
	
	public void finish(){
		int result =Ctrlptjni.CtrlPointStop();
		MyLogUtil.i("CtrlPointStop()========= result = " + result);
		
	}

	/**
	 * Returns the native string unchanged after logging it.
	 */
	public String CtrlPointGetPositionInfo(){
		String result = Ctrlptjni.CtrlPointGetPositionInfo();
		MyLogUtil.i("CtrlPointGetPositionInfo()========= result = " + result);
		return result;
	}
	
	public int CtrlPointGetTransportState(){
		int result = Ctrlptjni.CtrlPointGetTransportState();
		MyLogUtil.i("CtrlPointGetTransportState()========= result = " + result);
		return result;
	}
	

	public int CtrlPointGetDeviceConnectStatus(){
		int result = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
		MyLogUtil.i("DeviceConnectStatus()========= result = " + result);
		return result;
	}
	
}
