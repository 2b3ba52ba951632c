package com.torsazo.itv.listener;

import com.torsazo.itv.data.Program;

import java.util.ArrayList;

/**
 * oTotal is reported alongside the returned sub-program list.
 */
public interface OnSubProgramListListener {

	/**
	 * 方法意义：获取子节目列表
	 * @param result 结果
	 * @param programs 列表
	 */
	public void eventGetSubProgramList(boolean result, ArrayList<Program> programs, int oTotal);
	
}
