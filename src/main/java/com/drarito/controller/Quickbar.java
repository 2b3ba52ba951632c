/*
 * Shows a button bar for the remote controller. The app button opens AppMan, and the toggle button
 * closes this screen and returns a result to its caller. It uses the same orientation source as
 * AppMan.
 */
package com.drarito.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class Quickbar extends Activity {
	private String TAG = Quickbar.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "controller_quickbar"));
		Log.d(TAG, "onCreate");
		this.setRequestedOrientation(Controller.serverOrientation);
		final Button btnApp = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "controller_btnApp"));
		btnApp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the installed-app list, from which APKs can be pushed to the server.
				Intent intent = new Intent(Quickbar.this, AppMan.class);
				startActivity(intent);
			}
		});
		
		final Button btnScreenshot = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "controller_btnScreenshot"));
		btnScreenshot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		
		final Button btnCastpic = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "controller_btnCastPic"));
		btnCastpic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		
		final Button btnToggle = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "controller_btnToggle"));
		btnToggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Result code 0 equals Activity.RESULT_CANCELED, and the caller receives it with
				// an empty intent.
				setResult(0, intent);
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
