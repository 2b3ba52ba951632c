/*
 * Mirror modes numbered 0 to 3, with 0 meaning no mirroring; getMirrorState returns the number.
 */
package com.meldelin.ipcplatform.facade.entity.video;

/**
 * 镜像返回的模式类型
 * <p/>
 *
 */
public enum MirrorType {
    /**
     * 正常类型
     */
	TYPE_ORIGINAL(0),
    /**
     * 水平镜像
     */
	TYPE_HORIZONTAL(1),
    /**
     * 垂直镜像
     */
	TYPE_VERTICAL(2),
    /**
     * 翻转
     */
	TYPE_HEADSTAND(3);
	
	/**
	 * Set once per constant by the constructor.
	 */
	private int mirrorState;
	
	private MirrorType(int state){
		this.mirrorState = state;
	}
	
	public int getMirrorState(){
		return this.mirrorState;
	}
}
