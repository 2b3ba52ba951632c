/*
 * Callback base whose methods are all empty, so a subclass overrides only the events it needs:
 * connect state, action changes, success, failure, disconnect, connection extension and the check
 * result.
 */
package com.ixradex.wifisdk.supplier;

public class WiFiConnectCallback
{

    /**
     * 联网操作过程，状态更新回报
     */
    public void onConnectStateChange(int state)
    {
    }

    /**
     * 联网失败回调
     */
    public void onConnectFail(int code, String desc, String error)
    {
    }

    /**
     * 联网结果回调
     */
    public void onConnectSuccess(String ssid, String name)
    {
    }

    /**
     * 断开联网结果回报
     */
    public void onDisconnectResult(boolean success)
    {
    }

    public void onConnectActionChange(int action, int state)
    {
    }

    public void onExtendConnectionSuccess(String url)
    {
    }

    public void onExtendConnectionfail(int errorCode, String url)
    {
    }

	public void onCheckChinaNetResult(int arg0) {
		
	}

}
