/*
 * Abstract base whose only method, setDebug, does nothing here.
 */
package com.ixradex.wifisdk.supplier;

public abstract class WiFiSdkBase
{
	/**
	 * 是否调试模式
	 */
	public void setDebug(boolean isDebug)
	{
	}

}
