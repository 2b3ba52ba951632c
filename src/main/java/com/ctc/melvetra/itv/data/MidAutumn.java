package com.ctc.melvetra.itv.data;

/**
 * 中秋活动信息
 * 
 *
 */
public class MidAutumn {

	public String msg;// 提示信息
	/**
	 * The like count is an int, so it reads zero when it has not been set.
	 */
	public int praise;// 赞数
	public String phone;// 电话号码
}
