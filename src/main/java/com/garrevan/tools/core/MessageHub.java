/*
 * Routes numbered messages through one shared BroadcastHandler and keeps process-wide state in
 * statics: the application Context, the current device name and a sequence counter. setContext
 * must run before getLocale, or getLocale throws on the null context.
 */
package com.garrevan.tools.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Message;

import java.util.Locale;

import com.garrevan.tools.cache.BroadcastHandler;

/**
 * 消息分发类。
 */
public class MessageHub {
	/**
	 * 单体对象。
	 */
	private static MessageHub instance;
	
	/**
	 * 程序上下文。
	 */
	public static Context context;
	
	/**
	 * 消息分发器，负责消息的分发。
	 */
	private static BroadcastHandler handler = new BroadcastHandler();
	
	public static int version;
	
	public static String name;
	
	/**
	 * 消息序号计数器。
	 */
	private static int sequence;
	
	
	private MessageHub() {
		
	}
	
	/**
	 * 设置消息分发器。
	 */
	public static void setHandler(BroadcastHandler h) {
		// The old handler is removed before the field is swapped, and the new one is added after
		// it.
		handler.removeSelf(handler);
		handler = h;
		handler.addSelf(handler);
	}
	
	
	/**
	 * 获取单体对象。
	 * 
	 * @return 消息分发对象。
	 */
	public static MessageHub getInstance() {
		if (instance == null) {
			instance = new MessageHub();
		}
		return instance;
	}
	
	
	/**
	 * 设置上下文。
	 */
	public void setContext(Context ctx) {
		context = ctx;
	}
	
	
	
	/**
	 * 获取下一个消息序号
	 * 
	 * @return 消息序号
	 */	
	public static String nextSequence() {
		// Pre-increment, so the first call returns "1".
		return String.valueOf(++sequence);
	}
	
	
	/**
	 * 清除当前打开的设备。
	 */
	public static void reset() {
		// Only the device name is cleared; version keeps its value.
		name = null;
	}

	/**
	 * 获取当前语言。
	 * @return 语言
	 */
	public static Locale getLocale() {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		return config.locale;
	}
	
	
	/**
	 * 分发消息。
	 * 
	 * @param msg 消息编号。
	 * @param obj 消息体。
	 */
	public static void sendMessage(int msg, Object obj) {
		// The handler builds the Message from the number and body, then dispatches it.
		handler.sendMsg(handler.obtainMessage(msg, obj));
	}
	
	/**
	 * 分发消息。
	 * 
	 * @param message 消息体
	 */
	public static void sendProcessMessage(Message message) {
		handler.sendProcessMsg(message);
	}
	
	/**
	 * 分发消息。
	 * 
	 * @param msg 消息编号。
	 */
	public static void sendMessageId(int msg) {
		handler.sendMsg(handler.obtainMessage(msg));
	}
	
}
