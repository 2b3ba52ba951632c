/*
 * Runs the speed-test screen. On start it checks a stored flag and, if testing is allowed, asks
 * SpeedTestPresenter for a test address. The test button then starts a test, and a Handler
 * advances a timed progress bar before requesting the result, which is drawn on a dashboard and a
 * rotating pin. The presenter callbacks onTestUrlResult, onStartTestResult, onSpeedResult,
 * onSpeedFailed and onErrorCode switch between the speed panel rl_speed and the no-data panel
 * mRlNoData. The flags testing, requesting and paused, together with progress, are shared by the
 * click handler, the Handler and the callbacks, and decide what the next button press does.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.customview.PanelView.DashboardView;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.SpeedTestPresenter;
import com.ctc.itv.yueme.mvp.view.SpeedTestView;

import java.text.DecimalFormat;

/**
 * 测速
 */
public class TestSpeedActivity extends MVPActivity implements SpeedTestView {

	@BindView(R.id.rl_text)
	RelativeLayout rl_text;

	@BindView(R.id.rl_progress)
	RelativeLayout rl_progress;

	@BindView(R.id.speed_ava)
	TextView speed_ava;

	@BindView(R.id.speed_max)
	TextView speed_max;
	
	@BindView(R.id.progressBar)
	ProgressBar progressBar;

	@BindView(R.id.progress_text)
	TextView progress_text;

	@BindView(R.id.test)
	TextView test;

	@BindView(R.id.img_pin)
	ImageView img_pin;

	@BindView(R.id.dashboardView)
	DashboardView dashboardView;

	@BindView(R.id.rl_speed)
	RelativeLayout rl_speed;

	// 无数据
	@BindView(R.id.rl_no_data)
	RelativeLayout mRlNoData;
	@BindView(R.id.tv_no_data_des)
	TextView mTvNodataDes;
	@BindView(R.id.tv_no_data_btn)
	TextView mTvNodataBtn;

	/**
	 * Percentage shown by the progress bar. The Handler adds 8 on each tick and clamps it to 100
	 * before it requests the result.
	 */
	private int progress = 0;
	private boolean testing;//是否正在测试
	private boolean requesting;//是否正在请求
	/**
	 * Set by pausing and read by the next button press, which then restarts the ticker instead of
	 * sending a new start request. It is cleared when the result is requested.
	 */
	private boolean paused;//是否暂停

	/**
	 * Message 0 is a one-second progress tick that posts itself again, and message 1 asks the
	 * presenter for the result. Example: ticks show 0, 8, … 96, then progress reaches 104, is
	 * clamped to 100, and message 1 is sent at once, about 13 seconds after the first tick.
	 */
	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// 每秒推进8%进度，超过100后获取测速结果
					if (progress > 100) {
						progress = 100;
						progressBar.setProgress(progress);
						progress_text.setText("正在检测 " + progress + "%");
						messageHandler.sendEmptyMessage(1);
					} else {
						progressBar.setProgress(progress);
						progress_text.setText("正在检测 " + progress + "%");
						progress += 8;
						// Only this branch schedules the next tick, so removing message 0 stops
						// the ticker.
						messageHandler.sendEmptyMessageDelayed(0, 1000);
					}
					break;
				case 1:
					paused = false;
					((SpeedTestPresenter) presenter).requestSpeedResult();
					break;
			}
		}
	};

	@Override
	protected BasePresenter createPresenter() {
		return openInstallSettings();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_testspeed;
	}

	@Override
	protected void initView() {
		setBackTitle("一键测速");
		Analytics.onEvent(this,"LB_SpeedTest_Click","测速进入");
	}

	@Override
	protected void initData() {
		//判断是否分省
		if (PrefUtil2.getInt("hasCeSu",-1) == 1){
			//分省，获取测速地址
			showLoading();
			((SpeedTestPresenter) presenter).requestTestUrl();
			// The panel is shown before the address reply arrives, and onTestUrlResult hides it
			// again if no address comes back.
			rl_speed.setVisibility(View.VISIBLE);
			mRlNoData.setVisibility(View.GONE);

			Analytics.onEvent(this,"LB_SpeedTest_Allow","分省可以测速");
		} else {
			rl_speed.setVisibility(View.GONE);
			mRlNoData.setVisibility(View.VISIBLE);
			mTvNodataBtn.setVisibility(View.GONE);
			mTvNodataDes.setText(getResources().getString(R.string.province_refuse));
		}

	}

	@Override
	protected void onErrorCode(int errorCode) {
		super.onErrorCode(errorCode);
		// Any error code reported by the base class replaces the speed panel with the no-data
		// panel. The text comes from StringUtil and the retry button is hidden.
		rl_speed.setVisibility(View.GONE);
		mRlNoData.setVisibility(View.VISIBLE);
		mTvNodataBtn.setVisibility(View.GONE);
		mTvNodataDes.setText(StringUtil.getErrorMessage(this, errorCode));
	}

	@OnClick(R.id.tv_no_data_btn)
	public void reDataClick(View view){
		// Repeats the address request. Its outcome arrives in onTestUrlResult, which also hides
		// the loading indicator.
		showLoading();
		((SpeedTestPresenter) presenter).requestTestUrl();
	}

	protected SpeedTestPresenter openInstallSettings() {
		return new SpeedTestPresenter(this);
	}

	@OnClick(R.id.test)
	public void confirmBtn(View view) {
		if (testing) {//正在测速 点击暂停测试
			// Removing queued tick messages freezes the bar. A result request already queued as
			// message 1 is not removed.
			messageHandler.removeMessages(0);
			test.setText("重新测速");
			testing = false;
			paused = true;
		} else {
			if(!requesting){//当前未请求
				requesting = true;
				// progress is reset before either branch, so resuming after a pause counts again
				// from 0%.
				progress = 0;
				if(paused){//暂停状态，点击继续
					// Resuming needs no server call, so requesting is released at once and the
					// ticker is restarted directly.
					requesting = false;
					test.setText("暂停测速");
					testing = true;
					Message message = messageHandler.obtainMessage();
					message.what = 0;
					message.arg1 = progress;
					messageHandler.sendMessage(message);
				} else {//未开始测速
					((SpeedTestPresenter) presenter).startSpeedTest();//发起测速请求
				}
			}

			Analytics.onEvent(this,"LB_SpeedTest_Start","点击测速");
		}
	}

	@Override
	public void onTestUrlResult(boolean hasUrl, int errorCode) {
		hideLoading();
		if(hasUrl){
			rl_speed.setVisibility(View.VISIBLE);
			mRlNoData.setVisibility(View.GONE);
		} else {
			// -1403 is reported as an empty address, -1400 as a failed delivery, and any other
			// code as a timeout.
			if(errorCode == -1403){
				mTvNodataDes.setText("测速地址为空");
				Analytics.onEvent(this,"LB_SpeedTestURL_Null","测速地址为空");
			}
			else if(errorCode == -1400){
				mTvNodataDes.setText("下发测速地址失败，请重试");
				Analytics.onEvent(this,"LB_SpeedTestURL_StatusFail","下发测速地址返回异常");
			}
			else {
				mTvNodataDes.setText("下发测速地址超时，请重试");
				Analytics.onEvent(this,"LB_SendSpeedTestURL_Failed","下发测速地址失败");
			}
			mRlNoData.setVisibility(View.VISIBLE);
			rl_speed.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStartTestResult(boolean isRequestSuccess , int code){
		// Cleared first so the button can start a request again whether or not this one succeeded.
		requesting = false;
		if(isRequestSuccess){
			test.setText("暂停测速");
			testing = true;
			rl_progress.setVisibility(View.VISIBLE);
			// The dial is reset to zero and the pin's earlier rotation is cleared before the
			// ticker starts with message 0.
			dashboardView.setPercent(0);
			img_pin.clearAnimation();
			Message message = messageHandler.obtainMessage();
			message.what = 0;
			message.arg1 = progress;
			messageHandler.sendMessage(message);
		} else {
			testing = false;
			ToastUtil.show(TestSpeedActivity.this,"发起测速请求失败");
			if(code == -1400){
				Analytics.onEvent(this,"LB_Speed_Start_StatusFail","发起测速请求返回异常");
			} else {
				Analytics.onEvent(this,"LB_Speed_Start_Fail","发起测速失败");
			}
		}
	}

	@Override
	public void onSpeedResult(String errorCode, double speed_ava_value, double speed_max_value) {
		testing = false;
		rl_progress.setVisibility(View.GONE);
		rl_text.setVisibility(View.VISIBLE);
		test.setText("重新测速");
		// An empty error code means success. Any non-empty code shows a toast, and only Error8,
		// Error1000, Error4 and ErrorNull get their own analytics event.
		if (TextUtils.isEmpty(errorCode)) {
			// #.00 keeps two decimals and drops a leading zero, so 0.5 prints as .50 and 57.834 as
			// 57.83.
			DecimalFormat df = new DecimalFormat("#.00");
			speed_ava.setText(df.format(speed_ava_value) + "Mbps");
			speed_max.setText(df.format(speed_max_value) + "Mbps");

			// The cast applies before the division, so 57.8 Mbps becomes 57 and then 5 by integer
			// division.
			int percent = (int)speed_ava_value / 10;
			LogUtil.log("percent = " + percent);
			dashboardView.setPercent(percent);
			rotatePin(percent);

			Analytics.onEvent(this,"LB_Speed_Result_Success","测速成功");
		} else {
			ToastUtil.show(TestSpeedActivity.this,"测速结果异常，请重试");
			if("Error8".equals(errorCode)) {
				Analytics.onEvent(this,"LB_Speed_Result_Error8","测速返回值小于8位");
			}
			else if ("Error1000".equals(errorCode)) {
				Analytics.onEvent(this,"LB_Speed_Result_Error1000","测速返回值大于1000M");
			}
			else if ("Error4".equals(errorCode)) {
				Analytics.onEvent(this,"LB_Speed_Result_Error4","测速返回值小于4M");
			}
			else if ("ErrorNull".equals(errorCode)) {
				Analytics.onEvent(this,"LB_Speed_Result_Null","测速返回空值");
			}
		}
	}

	@Override
	public void onSpeedFailed(int code) {
		// Unlike onSpeedResult, this leaves the gauge and speed texts at their old values. Only
		// the panels and the button label are reset, and no toast is shown.
		testing = false;
		rl_progress.setVisibility(View.GONE);
		rl_text.setVisibility(View.VISIBLE);
		test.setText("重新测速");
		if(code == -1400){
			Analytics.onEvent(this,"LB_Speed_Result_StatusFail","测速返回异常");
		} else {
			Analytics.onEvent(this,"LB_Speed_Result_Fail","测速失败");
		}
	}
	
	private void rotatePin(int percent) {

		// Turns the pin about its centre from 0 through percent hundredths of DURING_ARC. For
		// example, percent 5 turns it through 0.05 of that arc over 2000 ms.
		RotateAnimation anim = new RotateAnimation(0f, ((float) percent / 100)
				* dashboardView.DURING_ARC, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Keeps the pin at its final angle after the animation ends, until onStartTestResult
		// clears it.
		anim.setFillAfter(true);
		anim.setDuration(2000);
		anim.setInterpolator(new LinearInterpolator());
		img_pin.startAnimation(anim);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending ticks and any queued result request, so the Handler does not touch views
		// or the presenter after the activity is destroyed.
		messageHandler.removeCallbacksAndMessages(null);
	}
}
