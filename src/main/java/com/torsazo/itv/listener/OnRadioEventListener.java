package com.torsazo.itv.listener;

import com.torsazo.itv.data.Channel;
import com.torsazo.itv.data.MyFamilyAppInfo;
import com.torsazo.itv.data.Program;

import java.util.ArrayList;
import java.util.Map;

/**
 * Radio page callbacks. Today's highlights arrive as a flat list, a map of lists keyed by string,
 * and a separate list named eventNodata.
 */
public interface OnRadioEventListener {

	/**
	 * 方法意义：我喜欢的频道获取是否成功接口
	 * @param result 查询结果
	 */
	public void eventChannelFavGet(boolean result, ArrayList<Channel> channels);
	
	/**
	 * 方法意义：我喜欢的节目获取是否成功接口
	 * @param result 查询结果
	 */
	public void eventProgramFavGet(boolean result, int total, ArrayList<Program> programs);
	
	/**
	 * 方法意义：今日看点获取接口
	 * @param result 查询结果
	 */
	public void eventTodayPointGet(boolean result, ArrayList<Program> eventAry, Map<String, ArrayList<Program>> eventMapAry, ArrayList<Program> eventNodata);
	
	/**
	 * 方法意义：其他应用市场我的应用列表
	 * @param result 查询结果
	 */
	public void myFamilyAppListGet(boolean result, ArrayList<MyFamilyAppInfo> oList);
}
