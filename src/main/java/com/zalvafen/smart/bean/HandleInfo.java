/*
 * Mutable holder pairing an integer transport state with a position string, both read and written
 * only through plain accessors.
 */
package com.zalvafen.smart.bean;

public class HandleInfo {

	private int transportState;

	private String positionInfo;

	public int getTransportState() {
		return transportState;
	}

	public void setTransportState(int transportState) {
		this.transportState = transportState;
	}

	public String getPositionInfo() {
		return positionInfo;
	}

	public void setPositionInfo(String positionInfo) {
		this.positionInfo = positionInfo;
	}

}
