/*
 * Holds one public content string and has no behaviour of its own.
 */
package com.torsazo.itv.data;

/**
 * 提示信息
 * 
 *
 */
public class MissionInfo {

	public String content;// (#shared##earn##used#);
}
