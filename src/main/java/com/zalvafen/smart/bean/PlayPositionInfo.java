/*
 * Carries three playback times twice: as long values and as strings, each pair with its own getter
 * and setter. The long and string fields are independent, so setting one never updates its
 * counterpart.
 */
package com.zalvafen.smart.bean;

public class PlayPositionInfo {
	private long trackDuration;
	private long relTime;
	private long absTime;
	
	/**
	 * Text forms of the three long fields above; callers must fill both sides themselves to keep
	 * them in step.
	 */
	private String s_trackDuration;
	private String s_relTime;
	private String s_absTime;
	
	
	public String getS_trackDuration() {
		return s_trackDuration;
	}

	public void setS_trackDuration(String s_trackDuration) {
		this.s_trackDuration = s_trackDuration;
	}

	public String getS_relTime() {
		return s_relTime;
	}

	public void setS_relTime(String s_relTime) {
		this.s_relTime = s_relTime;
	}

	public String getS_absTime() {
		return s_absTime;
	}

	public void setS_absTime(String s_absTime) {
		this.s_absTime = s_absTime;
	}

	public long getTrackDuration() {
		return trackDuration;
	}
	
	public void setTrackDuration(long trackDuration) {
		this.trackDuration = trackDuration;
	}

	public long getRelTime() {
		return relTime;
	}

	public void setRelTime(long relTime) {
		this.relTime = relTime;
	}

	public long getAbsTime() {
		return absTime;
	}

	public void setAbsTime(long absTime) {
		this.absTime = absTime;
	}

}
