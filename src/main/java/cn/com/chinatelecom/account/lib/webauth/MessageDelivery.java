package cn.com.chinatelecom.account.lib.webauth;

/** Run on the reply's looper once a reply is stored: wakes whoever still waits for it. */
final class MessageDelivery implements Runnable {
	private final ReplyHandler handler;

	MessageDelivery(ReplyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.wakeWaiter();
	}
}
