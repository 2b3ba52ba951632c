/*
 * Day, night and automatic modes numbered 1 to 3; getModeType returns the number for a constant.
 */
package com.meldelin.ipcplatform.facade.entity.video;

/**
 * 模式类型
 * <p/>
 *
 */
public enum ModeType {
    /**
     * 白天模式
     */
	TYPE_DAY(1),
    /**
     * 夜晚模式
     */
	TYPE_NIGHT(2),
    /**
     * 自动
     */
	TYPE_AUTO(3);
	
	private int modeType;
	
	private ModeType(int type){
		this.modeType = type;
	}
	
	public int getModeType(){
		return this.modeType;
	}
}
