/*
 * LiteOrm table entity that stores a name given to a device's MAC, keyed by an auto-incremented
 * id.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("IntelNewNameDT")
public class IntelNewNameDT extends BaseDT {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns this on insert, so the constructor leaves it at 0.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	public int id;
	
	/**
	 * Not a key, so nothing here stops two rows holding the same MAC.
	 */
	public String MAC;
	public String newName;
	

	public IntelNewNameDT(String mAC, String newName) {
		super();
		MAC = mAC;
		this.newName = newName;
	}	
}
