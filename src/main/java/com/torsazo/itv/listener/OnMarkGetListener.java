/*
 * Single callback delivering an integer success code and a star count.
 */
package com.torsazo.itv.listener;

public interface OnMarkGetListener {

	public void eventGetMark(int success,int stars);
}
