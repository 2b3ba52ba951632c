package com.meldelin.app.lib.common.entity;

/**
 * 描述：平台版本类型。
 */
public enum PlatForm
{	
	/**
	 *	2014方案
	 */
	PLATFORM2014 ,
	
	/**
	 *	2015方案
	 */
	PLATFORM2015;
	
}
