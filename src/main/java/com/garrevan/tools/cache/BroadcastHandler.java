/*
 * Keeps one process-wide list of subscriber Handlers and broadcasts messages to all of them.
 * Subscribers join with addSelf and leave with removeSelf, and both send methods walk the list
 * while holding its lock, so changes from other threads wait.
 */
package com.garrevan.tools.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Vector;

public class BroadcastHandler extends Handler {
	protected Context context;

	//静态的，全局唯一的
	private static final List<Handler> handlers = new Vector<Handler>();

	public BroadcastHandler() {
		super();
	}

	public BroadcastHandler(Context context) {
		super();
		this.context = context;
	}

	// 用于订阅的Hanlder可以自行加入
	public void addSelf(Handler msgHandler) {
		// The list is static, so every instance shares it, and a Handler added twice gets each
		// broadcast twice.
		synchronized (handlers) {
			handlers.add(msgHandler);
		}
	}

	// 用于取消订阅的Hanlder自行移除，多次对同一个handler移除，不会导致异常。返回值表示成功移除
	public boolean removeSelf(Handler msgHandler) {
		boolean ret = false;
		synchronized (handlers) {
			if (handlers.size() > 0) {
				ret = handlers.remove(msgHandler);
			}
		}
		return ret;
	}

	// 消息的订阅方处理消息
	public void sendMsg(Message msg) {
		// Each subscriber gets its own Message that carries only what and obj, because a Message
		// that has already been sent cannot be sent again.
		if (handlers.size() > 0) {
			Message msgCopy = Message.obtain();
			synchronized (handlers) {
				for (Handler msgHandler : handlers) {
					msgCopy.what = msg.what;
					msgCopy.obj = msg.obj;
					msgHandler.sendMessage(msgCopy);
					msgCopy = msgHandler.obtainMessage();
				}
			}
		}
	}

	// 消息的订阅方处理消息
	public void sendProcessMsg(Message msg) {
		if (handlers.size() > 0) {
			synchronized (handlers) {
				for (Handler msgHandler : handlers) {
					msgHandler.sendMessage(msg); // 处理订阅的消息
				}
			}
		}
	}

	// 清空订阅者
	public void clear() {
		synchronized (handlers) {
			handlers.clear();
		}
	}

}
