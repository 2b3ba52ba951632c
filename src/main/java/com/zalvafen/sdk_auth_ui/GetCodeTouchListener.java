/*
 * Touch feedback for the get-code button. Finger-down sets the getcode_up image, and finger-up or
 * an outside touch sets the getcode_down image, both read from the owner's context assets.
 */
package com.zalvafen.sdk_auth_ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

class GetCodeTouchListener implements View.OnTouchListener
{
	final LoginRegisterPage owner;

	GetCodeTouchListener(LoginRegisterPage loginregisterpage)
	{
		owner = loginregisterpage;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		switch (motionevent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				try {
					InputStream stream = owner.context.getAssets().open("getcode_up.png");
					view.setBackgroundDrawable(new BitmapDrawable(stream));
					stream.close();
				} catch (IOException e) {
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				try {
					InputStream stream_up = owner.context.getAssets().open("getcode_down.png");
					view.setBackgroundDrawable(new BitmapDrawable(stream_up));
					stream_up.close();
				} catch (IOException e) {
				}
		}
		// Returning false lets the button still receive its click after the image change.
		return false;
	}
}
