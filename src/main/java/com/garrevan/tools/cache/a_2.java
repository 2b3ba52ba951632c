package com.garrevan.tools.cache;

/**
 * 添加设备界面订阅云窗消息时使用的名称，即 BroadcastHandler。
 */
public class a_2 extends BroadcastHandler {
}
