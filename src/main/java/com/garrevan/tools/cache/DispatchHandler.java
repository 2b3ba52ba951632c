package com.garrevan.tools.cache;

/**
 * 服务进程的消息分发器：MessageHub 的消息经它送到界面进程注册的回调。
 */
public class DispatchHandler extends BroadcastHandler {
}
