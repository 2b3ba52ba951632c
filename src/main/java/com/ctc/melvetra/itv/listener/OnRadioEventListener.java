package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.Program;
import com.torsazo.itv.data.MyFamilyAppInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Each callback carries its own success flag. Only program favourites carry a count, named
 * maxPage, which the doc calls the total record count.
 */
public interface OnRadioEventListener {
    /**
     * 今日热点事件
     * @param isSuccess 是否成功
     * @param programs 热点节目
     * @param map 热点节目列表map
     * @param currentPrograms 等待播出节目列表
     */
    void eventTodayPointGet(boolean isSuccess, ArrayList<Program> programs, Map<String, ArrayList<Program>> map, ArrayList<Program> currentPrograms);
   
    /**
     * 栏目收藏事件
     * @param isSuccess 是否成功
     * @param maxPage 收藏总记录数
     * @param programs 栏目列表
     */
    void eventProgramFavGet(boolean isSuccess, int maxPage, ArrayList<Program> programs);
    
    /**
     * 频道收藏事件
     * @param isSuccess 是否成功
     * @param channels 频道列表
     */
    void eventChannelFavGet(boolean isSuccess, ArrayList<Channel> channels);
	
	/**
	 * 方法意义：其他应用市场我的应用列表
	 * @param result 查询结果
	 */
	public void myFamilyAppListGet(boolean result, ArrayList<MyFamilyAppInfo> oList);
}
