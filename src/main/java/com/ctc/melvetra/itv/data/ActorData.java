/*
 * Serializable actor record holding an id, name, Py, area ids and type. The fields are reached
 * only through plain getters and setters that do no checking. Numbers default to 0 and strings to
 * null until set.
 */
package com.ctc.melvetra.itv.data;

import java.io.Serializable;

public class ActorData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int actorInfoId;
	private String actorName;
	private String actorPy;
	private String areaIds;
	private int actorType;


	public int getActorInfoId() {
		return actorInfoId;
	}

	public String getActorName() {
		return actorName;
	}

	public String getActorPy() {
		return actorPy;
	}

	public int getActorType() {
		return actorType;
	}

	public String getAreaIds() {
		return areaIds;
	}
	
	public void setActorInfoId(int actorInfoId) {
		this.actorInfoId = actorInfoId;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public void setActorPy(String actorPy) {
		this.actorPy = actorPy;
	}
	
	public void setActorType(int actorType) {
		this.actorType = actorType;
	}

	public void setAreaIds(String areaIds) {
		this.areaIds = areaIds;
	}
	
	
}
