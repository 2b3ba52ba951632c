/*
 * Does the same codebox background swap on focus change. On focus loss it also decides whether the
 * owner's clear button is shown.
 */
package com.zalvafen.sdk_auth_ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.zalvafen.sdk_auth_ui.crypto.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;

class FocusUpBackgroundListener implements View.OnFocusChangeListener
{
	final Context context;

	final LoginRegisterPage owner;

	FocusUpBackgroundListener(LoginRegisterPage loginregisterpage, Context context1)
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
				// The clear button is hidden (8, View.GONE) only when the view losing focus has id
				// 1000024 and the owner's trimmed code field is empty. Any other case shows it (0,
				// View.VISIBLE), so a view with a different id always makes it visible.
				if (1000024 == view.getId() && DeviceUtils.isEmpty(owner.codeEdit.getText().toString().trim())) {
					owner.clearButton.setVisibility(8);
				} else {
					owner.clearButton.setVisibility(0);
				}
				InputStream stream = context.getAssets().open("codebox_up.png");
				view.setBackgroundDrawable(new BitmapDrawable(stream));
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}
