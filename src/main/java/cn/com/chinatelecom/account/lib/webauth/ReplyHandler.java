/*
 * Main-looper handler that stores a copy of each message in the waiter's reply under the waiter's
 * lock, then wakes waiting threads.
 */
package cn.com.chinatelecom.account.lib.webauth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ReplyHandler extends Handler {
	private final MessageWaiter waiter;

	ReplyHandler(MessageWaiter waiter, Looper looper) {
		super(looper);
		this.waiter = waiter;
	}

	@Override
	public final void handleMessage(Message reply) {
		synchronized (waiter) {
			// A copy is kept because the looper recycles the incoming message after handleMessage
			// returns.
			waiter.reply = new Message();
			waiter.reply.copyFrom(reply);
			waiter.handler.post(new MessageDelivery(this));
			waiter.notifyAll();
		}
	}

	final void wakeWaiter() {
		synchronized (waiter) {
			waiter.notifyAll();
		}
	}
}
