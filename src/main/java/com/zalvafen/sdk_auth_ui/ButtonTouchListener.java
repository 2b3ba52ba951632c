/*
 * Swaps a touched view's background between two asset images: the pressed image on finger-down,
 * and the released image on finger-up or an outside touch. The PNG is read again from assets on
 * every event.
 */
package com.zalvafen.sdk_auth_ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

class ButtonTouchListener implements View.OnTouchListener
{
	final Context context;

	final LoginRegisterPage owner;

	ButtonTouchListener(LoginRegisterPage loginregisterpage, Context context1)
	{
		owner = loginregisterpage;
		context = context1;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		switch (motionevent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				try {
					InputStream stream = context.getAssets().open("button_down.png");
					view.setBackgroundDrawable(new BitmapDrawable(stream));
					stream.close();
				} catch (IOException e) {
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				try {
					InputStream stream_up = context.getAssets().open("button_up.png");
					view.setBackgroundDrawable(new BitmapDrawable(stream_up));
					stream_up.close();
				} catch (IOException e) {
				}
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// after the background swap.
		return false;
	}
}
