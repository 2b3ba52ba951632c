package com.meldelin.ipcplatform.facade;

/**
 * Both methods report success only through their boolean return values.
 */
public interface TWContextFacade {
	/**
	 * 系统初始化
	 */
	boolean init();


	/**
	 * 系统内核控制动态加载
	 * @param fpath 内核文件路径
	 * @return 是否加载成功
	 */
	public boolean loadJNIModule(String fpath);
}
