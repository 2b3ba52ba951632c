package com.torsazo.itv.listener;

import com.torsazo.itv.data.Program;

import java.util.ArrayList;

/**
 * Program detail and "may like" results, each passed with its own success flag.
 */
public interface OnProgramDetailEventListener {

	/**
	 * 方法意义：节目详情获取接口
	 * @param result 查询结果
	 */
	public void eventProgramDetailGet(boolean result, Program p);
	
	/**
	 * 方法意义：猜你喜欢节目获取接口
	 * @param result 查询结果
	 */
	public void eventMayLikeGet(boolean result, ArrayList<Program> playbillAry);
	
}
