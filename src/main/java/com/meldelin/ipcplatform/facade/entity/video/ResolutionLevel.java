/*
 * Resolution levels numbered 1 to 4, from highest quality to automatic, with parse turning a
 * number back into a level.
 */
package com.meldelin.ipcplatform.facade.entity.video;

/**
 * 分辨率模式
 * <p/>
 *
 */
public enum ResolutionLevel {
    /**
     * 高清分辨率
     */
	LEVEL_HIGH(1),
    /**
     * 中等分辨率
     */
    LEVEL_MIDDLE(2),
    /**
     * 流畅分辨率
     */
    LEVEL_LOW(3),
    /**
     * 自动
     */
    LEVEL_AUTO(4);
	
	/**
	 * The cases follow the constructor numbers; any other value, such as 0 or 7, yields LEVEL_AUTO
	 * just as 4 does.
	 */
	public static ResolutionLevel parse(int level){
		switch(level){
		case 1:
			return LEVEL_HIGH;
		case 2:
			return LEVEL_MIDDLE;
		case 3:
			return LEVEL_LOW ;
		case 4:
			return LEVEL_AUTO;
		default:
			return LEVEL_AUTO;
		}
	}
	
	private int resolutionLever;
	
	public int getResolutionLever(){
		return this.resolutionLever;
	}
	
	private ResolutionLevel(int resolutionLever){
		this.resolutionLever = resolutionLever;
	}
}
