package com.torsazo.itv.data;

import java.io.Serializable;
import java.util.List;

/**
 * One recommended song list on the karaoke home: its type (the id its songs are loaded by), name,
 * picture and a few "song-actor-count" lines describing it.
 */
public class KaLaOkRecommendData implements Serializable {

	private static final long serialVersionUID = 1L;
	private int typeId;
	private String typeName;
	private String photoUrl;
	private List<String> recommendDes;

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public List<String> getRecommendDes() {
		return recommendDes;
	}
}
