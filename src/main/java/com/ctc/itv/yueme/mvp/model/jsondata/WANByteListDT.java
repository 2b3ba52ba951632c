/*
 * A command type plus a list of WAN byte samples.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

/**
 * 获取实时 WAN 口传输数据
 * 
 *
 */
public class WANByteListDT extends Base3DT{

	 public String CmdType;
	 public ArrayList<WANByteDT> Info;
}
