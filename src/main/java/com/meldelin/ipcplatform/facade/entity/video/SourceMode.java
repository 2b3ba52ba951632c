package com.meldelin.ipcplatform.facade.entity.video;

/**
 * 视频源模式
 * <p/>
 *
 */
public final class SourceMode {
	/**
	 * 本地模式
	 */
	public static final int MODE_LOCAL = 1;
	/**
	 * 点对点模式
	 */
	public static final int MODE_P2P = 2;

    /**
     * 默认模式
     */
    public static final int MODE_DEFAULT = MODE_P2P;
}
