/*
 * Shows a progress bar as a dialog that cannot be dismissed by back or outside touches, and starts
 * two background threads in onCreate, built from ProgressRunnable and TimeRunnable with a
 * reference to this activity. Its fields are package-visible, so classes in this package, such as
 * those runnables, can read and change them. running is cleared in onDestroy. requestData starts a
 * VersionChecker that reports through the same handler.
 */
package com.smart.router.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.smart.router.token.VersionChecker;
import com.smart.router.utils.DebugLog;

import java.util.Date;

public class LoadingBarDialog extends Activity implements View.OnClickListener {
	SeekBar progressBar;

	/**
	 * Created with the instance, so it already exists when onCreate starts the threads and when
	 * requestData hands it to VersionChecker.
	 */
	Handler handler = new LoadingHandler(this);
	
	boolean running = true;
	int progress = 0;
	
	private void startThreads() {
		new Thread(new ProgressRunnable(this)).start();
		new Thread(new TimeRunnable(this)).start();
	}

	boolean finished;

	public void requestData() {

		VersionChecker checker = new VersionChecker();
		checker.check(LoadingBarDialog.this, handler);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadingdialog);
		int screenwidth = AppConfig.screenWidth;
		int screenheigh = AppConfig.screenHeight;
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) linearLayout.getLayoutParams(); // 取控件linearLayout当前的布局参数
		linearParams.width = screenwidth / 5 * 4;// 控件的宽强制设成
		// For example, 1080/5*4 = 864 wide and 1920/3 = 640 tall.
		linearParams.height = screenheigh / 3;// 控件的高强制设成
		DebugLog.i("tags", linearParams.height + "========w="
				+ linearParams.width);
		progressBar = (SeekBar) findViewById(R.id.rectBar);
		// 启动滚动条
		startThreads();
		setFinishOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		 running = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed, so the key never closes the dialog while loading runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	long elapsedTime;
	long startTime;

	Date startDate;

}
