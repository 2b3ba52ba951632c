package com.ctc.itv.yueme.mvp.model.jsondata;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Push message record stored through LiteOrm; its extend field carries a payload of whatever type
 * T the caller chooses.
 */
public class PushMsgDT<T> extends BaseDT {
	
	public String category;
	
	/**
	 * BY_MYSELF means the id must be set before saving; the database does not generate it.
	 */
	@PrimaryKey(AssignType.BY_MYSELF)
	public String id;
	public int type;
	public String title;
	public long time;
	public String content;
	public int isRead;
	public T extend;
	public String user;
	
}
