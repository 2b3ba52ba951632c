/*
 * Holds one channel's listing data in public fields, with its program list kept behind a getter
 * and setter; being Serializable, instances can be written out as bytes.
 */
package com.ctc.melvetra.itv.data;

import java.io.Serializable;
import java.util.ArrayList;

public class Channel implements Serializable {

	private static final long serialVersionUID = 1L;

	public int channelId;
	public String channelName;
	public String channelCode;
	public String channelLogoUrl;
	public int categoryId;
	public String categoryName;
	public String mixno;
	public Program channelProgram;
	public int favId;
	public String introShort;
	public String mark;

	public boolean isLabel = false;
	/**
	 * Null until setPrograms is called. isLabel defaults to false.
	 */
	private ArrayList<Program> programs;

	public ArrayList<Program> getPrograms() {
		return programs;
	}

	/**
	 * Stores the caller's list reference itself, not a copy, so later edits to that list show
	 * through getPrograms.
	 */
	public void setPrograms(ArrayList<Program> programs) {
		this.programs = programs;
	}

}
