/*
 * Timer task that drives a countdown on a button. The constructor preloads the pressed and
 * released getcode images from the owner's assets. Each run posts a CountdownUpdater to the UI
 * thread and then lowers the remaining count by one.
 */
package com.zalvafen.sdk_auth_ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import java.io.IOException;
import java.io.InputStream;
import java.util.TimerTask;

class CountdownTask extends TimerTask
{
	Button button;

	Drawable downDrawable;

	final LoginRegisterPage owner;

	int secondsLeft;

	Drawable upDrawable;

	public CountdownTask(LoginRegisterPage page, Button button)
	{
		super();
		owner = page;
		this.button = button;
		// Sixty runs bring the count to zero, and then CountdownUpdater restores the button and
		// cancels the timer.
		secondsLeft = 60;
		try {
			InputStream streamDown = owner.context.getAssets().open("getcode_down.png");
			downDrawable = new BitmapDrawable(streamDown);
			streamDown.close();
			InputStream streamUp = owner.context.getAssets().open("getcode_up.png");
			upDrawable = new BitmapDrawable(streamUp);
			streamUp.close();
		} catch (IOException e) {
		}
	}

	@Override
    public void run()
    {
    	((Activity)owner.context).runOnUiThread(new CountdownUpdater(this));
    	secondsLeft = secondsLeft - 1;
    }
}
