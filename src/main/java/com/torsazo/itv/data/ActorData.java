/*
 * Serializable bean for one actor record: type, info id, pinyin name, display name and area ids,
 * held in private fields behind plain getter and setter pairs with no validation.
 */
package com.torsazo.itv.data;

import java.io.Serializable;

public class ActorData implements Serializable {

	private static final long serialVersionUID = 1L;

    private int actorType;
    private int actorInfoId;
    private String actorPy;
    private String actorName;
	/**
	 * Area ids are kept as a single string; any splitting into separate ids is left to callers.
	 */
	private String areaIds;

	public int getActorType() {
		return actorType;
	}

	public void setActorType(int actorType) {
		this.actorType = actorType;
	}

	public int getActorInfoId() {
		return actorInfoId;
	}

	public void setActorInfoId(int actorInfoId) {
		this.actorInfoId = actorInfoId;
	}

	public String getActorPy() {
		return actorPy;
	}

	public void setActorPy(String actorPy) {
		this.actorPy = actorPy;
	}

	public String getAreaIds() {
		return areaIds;
	}

	public void setAreaIds(String areaIds) {
		this.areaIds = areaIds;
	}

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

}
