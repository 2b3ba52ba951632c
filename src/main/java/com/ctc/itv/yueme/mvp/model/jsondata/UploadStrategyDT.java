/*
 * Holds an upload-strategy reply: an upload URL, a result code, a message and a nested strategy
 * record. The nested record is mapped by LiteOrm to the UploadStrategy table.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

public class UploadStrategyDT extends BaseDT{
	public String uploadUrl;
	public int Result;
	public String msg;
	
	public StrategyDT strategy;
	@Table("UploadStrategy")
	public class StrategyDT implements Serializable{
		/**
		 * LiteOrm assigns this key when the row is stored; -1 is its value until then.
		 */
		@PrimaryKey(AssignType.AUTO_INCREMENT)
		public int _id=-1;
		public long Time;
		public long Timeed;
		public int Switch;
		public int Mode;
		public long Filesize;
		public int Filenum;
		public long Logtime;
		public int Logsize;
		public int Log1;
		public int Log2;
		public int Log3;
		public int Log4;
		public int Log5;
		public int Log6;
		public int Log7;
		public int Log8;
		public String Next;
		private static final long serialVersionUID = 1L;
	}
}
