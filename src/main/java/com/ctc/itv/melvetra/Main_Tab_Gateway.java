/*
 * Tab-host screen for the gateway part of the app, with a bottom radio bar and one TV tab.
 * setupTabs adds the tab showing MovieActivity only when BaseApplication.proxyTVService is set;
 * otherwise it shows a failure toast and leaves the host with no tabs. The radio listener switches
 * to that tab only when a tab exists. Back opens a confirm dialog whose positive button calls the
 * application's exit and finishes this screen.
 */
package com.ctc.itv.melvetra;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.ctc.melvetra.itv.activity.MovieActivity;
import com.melvetra.root.BaseApplication;

public class Main_Tab_Gateway extends TabActivity {

	/**
	 * The field is static, so the listener classes read it directly; it holds the TabHost of the
	 * most recently created screen.
	 */
	static TabHost tabHost;
	NotificationManager notificationManager;
	private RadioGroup tabRadioGroup;

	private void setupTabs() {

		tabHost = getTabHost();
		tabRadioGroup = (RadioGroup) findViewById(R.id.mHomeRadioGroup);

		Log.i("tags", "proxyTVService--" + BaseApplication.proxyTVService);
		if (BaseApplication.proxyTVService == null) {
			Toast.makeText(Main_Tab_Gateway.this, "TV服务启动失败！", Toast.LENGTH_SHORT).show();
		} else {
			tabHost.addTab(tabHost.newTabSpec("tv_radio").setIndicator("tv_radio")
					.setContent(new Intent(Main_Tab_Gateway.this, MovieActivity.class)));
		}

		tabRadioGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Only the first ACTION_DOWN of Back opens the exit dialog; key repeats do not. Every
		// other key event is passed on to super.dispatchKeyEvent.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			new AlertDialog.Builder(this).setMessage("确定退出吗").setPositiveButton("确定", new ExitClickListener(this))
					.setNegativeButton("取消", null).show();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_main_tab_host);
		setupTabs();
	}

	/** The bottom bar's TV button shows the TV tab (there only when the TV service is bound). */
	static class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		private final Main_Tab_Gateway screen;

		CheckedChangeListener(Main_Tab_Gateway screen) {
			this.screen = screen;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The tab-count check keeps setCurrentTabByTag from running when the TV tab was never
			// added because the TV service was missing.
			if (checkedId == R.id.tv_radio && tabHost.getTabWidget().getTabCount() > 0) {
				tabHost.setCurrentTabByTag("tv_radio");
			}
		}
	}

	/** Confirming the exit question closes the app's screens. */
	static class ExitClickListener implements DialogInterface.OnClickListener {
		private final Main_Tab_Gateway screen;

		ExitClickListener(Main_Tab_Gateway screen) {
			this.screen = screen;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			BaseApplication.getInstance().exit();
			screen.finish();
		}
	}
}
