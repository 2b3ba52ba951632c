/*
 * Builds the app's tab screen: four tabs, each hosting an activity started from an intent and
 * shown with an image indicator. It also keeps a receiver for connectivity changes registered for
 * its lifetime, and holds a static reference to itself that other code reaches through
 * getInstance.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.MovieActivity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TabHost;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.service.CheckNetworkStatusReceiver;

public class MainTabActivity extends TabActivity {
	
	private TabHost tabHost;
	private CheckNetworkStatusReceiver netReceiver;
	
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns the newest live instance,
	 * or null when none exists.
	 */
	private static MainTabActivity mInstance;
	
	public static MainTabActivity getInstance() {
		return mInstance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		setContentView(R.layout.activity_tab);

		Intent radio = new Intent(this, RadioActivity.class);
		Intent movie = new Intent(this, MovieActivity.class);
		Intent family = new Intent(this, MelvetraFamilyActivity.class);
		Intent more = new Intent(this, NewMoreActivity.class);

		tabHost = getTabHost();

		// Each indicator is an ImageView with R.drawable.d_null as its image and the tab's own
		// drawable as its background, so the background gives each tab its look.
		ImageView rd = new ImageView(this);
		rd.setImageResource(R.drawable.d_null);
		rd.setBackgroundResource(R.drawable.tab_radio_bg);
		tabHost.addTab(tabHost.newTabSpec("radio").setIndicator(rd).setContent(radio));

		ImageView tv = new ImageView(this);
		tv.setImageResource(R.drawable.d_null);
		tv.setBackgroundResource(R.drawable.tab_tv_bg);
		// The tab tagged "tv" shows MelvetraFamilyActivity. The tab order is radio, tv, movie, more.
		tabHost.addTab(tabHost.newTabSpec("tv").setIndicator(tv).setContent(family));

		ImageView mv = new ImageView(this);
		mv.setImageResource(R.drawable.d_null);
		mv.setBackgroundResource(R.drawable.tab_movie_bg);
		tabHost.addTab(tabHost.newTabSpec("movie").setIndicator(mv).setContent(movie));

		ImageView mre = new ImageView(this);
		mre.setImageResource(R.drawable.d_null);
		mre.setBackgroundResource(R.drawable.tab_more_bg);
		tabHost.addTab(tabHost.newTabSpec("more").setIndicator(mre).setContent(more));
		
		netReceiver = new CheckNetworkStatusReceiver();
		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver listens for ConnectivityManager.CONNECTIVITY_ACTION until onDestroy
		// unregisters this same instance.
		registerReceiver(netReceiver, netFilter);
	}

	@Override
	public void finish() {

		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(netReceiver);
		// If a newer instance was created before this one is destroyed, mInstance already points
		// to it and is left unchanged.
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}
}
