/*
 * Holds a single text content field and has no behaviour.
 */
package com.ctc.melvetra.itv.data;

public class MissionInfo {
	public String content;
}
