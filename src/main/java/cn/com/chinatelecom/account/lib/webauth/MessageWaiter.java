/*
 * Lets one thread block until a Message reaches the Messenger from getMessenger. Its handler runs
 * on the main looper, so awaitReply must not run there.
 */
package cn.com.chinatelecom.account.lib.webauth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public final class MessageWaiter {

	Handler handler;
	Message reply;

	public MessageWaiter() {
		super();
		this.handler = new ReplyHandler(this, Looper.getMainLooper());
	}

	public final Messenger getMessenger() {
		return new Messenger(handler);
	}

	// Blocks until the handler has stored a reply and notified this object.
	public final Message awaitReply() {
		synchronized (this) {
			while (reply == null) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
			Message result = reply;
			// Clearing reply makes the next call wait for a new message.
			reply = null;
			return result;
		}
	}
}
