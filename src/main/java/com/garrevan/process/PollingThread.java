/*
 * Base loop thread that calls tick every interval milliseconds (500 by default) while running is
 * true. Subclasses override tick, and exceptions are printed without ending the loop.
 */
package com.garrevan.process;

public class PollingThread extends Thread {

	private static final String TAG = "a";
	protected volatile boolean running = true;
	protected int interval = 500;

	public void stopPolling() {
		this.running = false;
	}

	public void startPolling() {
		this.running = true;
	}

	@Override
	public void run() {
		while (this.running) {
			try {
				tick();
				Thread.sleep(this.interval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void tick() throws InterruptedException {}
}
