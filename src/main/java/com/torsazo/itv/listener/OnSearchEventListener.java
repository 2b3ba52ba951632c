package com.torsazo.itv.listener;

import com.torsazo.itv.data.Program;

import java.util.ArrayList;

/**
 * Both program searches pass a total alongside the list. The hot key search returns plain keyword
 * strings.
 */
public interface OnSearchEventListener {

	/**
	 * 方法意义：频道下节目关键字查询是否成功接口
	 * @param result 查询结果
	 */
	public void eventProgramTvSearch(boolean result, ArrayList<Program> programAry, int total);
	
	/**
	 * 方法意义：点播节目关键字查询是否成功接口
	 * @param result 查询结果
	 */
	public void eventProgramMovieSearch(boolean result, ArrayList<Program> programAry, int total);
	
	/**
	 * 方法意义：热门关键字搜索接口
	 * @param result 查询结果
	 */
	public void eventHotKeySearch(boolean result, ArrayList<String> keyAry);
	
}
