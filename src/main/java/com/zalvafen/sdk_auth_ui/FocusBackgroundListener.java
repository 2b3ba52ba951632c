/*
 * Focus listener that gives a field the pressed codebox image when it gains focus and the released
 * codebox image when it loses it. The PNG is loaded from assets each time, and an unreadable asset
 * leaves the background unchanged.
 */
package com.zalvafen.sdk_auth_ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

class FocusBackgroundListener implements View.OnFocusChangeListener
{
	final Context context;

	final LoginRegisterPage owner;

	FocusBackgroundListener(LoginRegisterPage loginregisterpage, Context context1)
	{
		owner = loginregisterpage;
		context = context1;
	}

	@Override
	public void onFocusChange(View view, boolean flag)
	{
		if (flag) {
			try {
				InputStream stream = context.getAssets().open("codebox_down.png");
				view.setBackgroundDrawable(new BitmapDrawable(stream));
				stream.close();

			} catch (IOException e) {
			}
		} else {
			try {
				InputStream stream1 = context.getAssets().open("codebox_up.png");
				view.setBackgroundDrawable(new BitmapDrawable(stream1));
				stream1.close();
			} catch (IOException e) {
			}
		}
	}
}
