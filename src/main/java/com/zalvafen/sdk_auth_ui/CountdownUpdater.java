/*
 * Runs on the UI thread for each countdown tick. While seconds remain, it disables the button and
 * shows the count over the pressed image. Once the count is used up, it re-enables the button,
 * restores its label and released image, and cancels and clears the owner's timer and task.
 */
package com.zalvafen.sdk_auth_ui;

import com.zalvafen.sdk_auth_ui.crypto.DeviceUtils;

class CountdownUpdater implements Runnable
{
	final CountdownTask task;

	CountdownUpdater(CountdownTask countdowntask)
	{
		super();
		task = countdowntask;
	}

	@Override
	public void run()
	{
		if (task.secondsLeft > 0) {
			if (task.button != null) {
				task.button.setEnabled(false);
				task.button.setBackgroundDrawable(task.downDrawable);
				// The number is colour-formatted by DeviceUtils.colorText, and a unit suffix is
				// appended after it.
				task.button.setText(DeviceUtils.colorText((new StringBuilder(String.valueOf(task.secondsLeft))).append(
							" ").toString(), "blue", "12"));
				task.button.append("\u79d2");
			}
		} else {
			if (task.button != null) {
				task.button.setEnabled(true);
				task.button.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
				task.button.setBackgroundDrawable(task.upDrawable);
			}
			// cancel the timer task
			task.owner.countdownTask.cancel();
			task.owner.countdownTask = null;
			// cancel the timer thread
			task.owner.countdownTimer.cancel();
			task.downDrawable = null;
			task.upDrawable = null;
			task.owner.countdownTimer = null;
		}
	}
}
