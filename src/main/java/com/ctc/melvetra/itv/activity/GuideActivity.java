/*
 * Runs a guide of three pages: step1, step2 and step4, held in views at indexes 0 to 2. nextStep
 * and preStep switch pages with enter and exit animations. The background image moves with device
 * tilt: onSensorChanged turns clamped pitch and roll into a translation, at most once per
 * UPDATE_INTERVAL. Each page change also shifts the background by one vertical gap through
 * translateUp or translateDown, which pause tilt handling through canAnimate and move baseY. The
 * sensor listener is registered in onResume and removed in onPause, and finishSplash decides
 * whether MovieActivity opens before the guide closes.
 */
package com.ctc.melvetra.itv.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.ctc.itv.melvetra.AnimResIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements SensorEventListener {
	/**
	 * Largest tilt offset in dp: scaleX spreads it over roll ±30 and scaleY over pitch ±60.
	 */
	private static final float DIP_X = 90f;
	private static final float DIP_Y = 90f;
	private ImageView background;
	private AnimationSet enterNext;
	private AnimationSet exitNext;
	private AnimationSet exitPre;
	private AnimationSet enterPre;
	private List<View> views = new ArrayList<View>();
	float scale;
	/**
	 * baseX and baseY are the rest position; lastX and lastY are the last tilted position, where
	 * page shifts start.
	 */
	private float baseX = 0;
	private float baseY = 0;
	private float lastX = 0;
	float lastY = 0;
	private SensorManager sensorManager;
	private float pitch;
	private float roll;
	private float mLastRoll;
	private float mLastPitch;
	long mLastUpdateTime;
	long mLastDiffTime;
	static final int UPDATE_INTERVAL = 100;
	private float scaleX;
	private float scaleY;
	boolean canAnimate = true;
	/**
	 * Vertical shift per page in dp, converted to pixels as GAP_Y * scale + 0.5.
	 */
	private static final float GAP_Y = 160f / 3f;
	private static final int SPEED = 2;
	/**
	 * True when the guide is launched without extras; only then does finishSplash open
	 * MovieActivity.
	 */
	private boolean isAfterLoading = true;

	@Override
	protected int getContentView() {
		if (sensorManager == null) {
			// Fetched here; onResume and onPause rely on it being set.
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		}
		return LayoutIds.tv_activity_guide;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		isAfterLoading = (getIntent().getExtras() == null);
		scale = getResources().getDisplayMetrics().density;
		// With density 2, scaleX = (180 + 0.5) / 30 ≈ 6.02, so roll 30 gives about 180.5 px of
		// offset.
		scaleX = (DIP_X * scale + 0.5f) / 30;
		scaleY = (DIP_Y * scale + 0.5f) / 60;
		enterNext = (AnimationSet) AnimationUtils.loadAnimation(this,
				AnimResIds.tv_enter_next_step);
		exitNext = (AnimationSet) AnimationUtils.loadAnimation(this,
				AnimResIds.tv_exit_next_step);
		exitPre = (AnimationSet) AnimationUtils.loadAnimation(this,
				AnimResIds.tv_exit_pre_step);
		enterPre = (AnimationSet) AnimationUtils.loadAnimation(this,
				AnimResIds.tv_enter_pre_step);
	}

	@Override
	public void doInitFindView() {
		background = (ImageView) findViewById(ViewIds.tv_img_background);
		View step1 = findViewById(ViewIds.tv_guide_step_1);
		View step2 = findViewById(ViewIds.tv_guide_step_2);
		View step4 = findViewById(ViewIds.tv_guide_step_4);
		views.add(step1);
		views.add(step2);
		views.add(step4);
	}

	@Override
	public void requestData() {
	}

	public void nextStep(View v) {
		int id = v.getId();
		int index = 0;
		// layout1 moves from page 0 and layout2 from page 1, or finishes at once when stbId is
		// empty; the finishing buttons return early and unknown ids do nothing.
		if (id == ViewIds.tv_next_layout1) {
			index = 0;
		} else if (id == ViewIds.tv_next_layout2) {
			index = 1;
			if (StringUtils.isEmpty(AppData.stbId)) {
				finishSplash(v);
				return;
			}
		} else if (id == ViewIds.tv_guide_modify_stb_name_btn
				|| id == ViewIds.tv_next_layout3) {
			finishSplash(v);
			return;
		} else if (id == ViewIds.tv_next_layout4) {
			finishSplash(v);
			return;
		} else {
			return;
		}
		// Moves the background up one gap; index is at most 1, so index + 1 stays within views.
		translateUp(background);
		views.get(index).startAnimation(exitNext);
		views.get(index + 1).startAnimation(enterNext);
		views.get(index).setVisibility(View.INVISIBLE);
		views.get(index + 1).setVisibility(View.VISIBLE);
	}

	public void preStep(View v) {
		int id = v.getId();
		int index = 0;
		// pre_layout2 goes back from page 1 and pre_layout3 from page 2, so index - 1 never goes
		// below 0.
		if (id == ViewIds.tv_pre_layout2) {
			index = 1;
		} else if (id == ViewIds.tv_pre_layout3) {
			index = 2;
		} else {
			return;
		}
		translateDown(background);
		views.get(index - 1).startAnimation(enterPre);
		views.get(index).startAnimation(exitPre);
		views.get(index).setVisibility(View.INVISIBLE);
		views.get(index - 1).setVisibility(View.VISIBLE);
	}

	public void finishSplash(View v) {
		// Request code 4 is used only when the guide was launched without extras.
		if (isAfterLoading)
			openActivity(MovieActivity.class, null, 4);
		finishActivity();
	}

	public void finishActivity() {
		// Reports success only when a set-top box id is known.
		setResult(StringUtils.isEmpty(AppData.stbId) ? RESULT_CANCELED
				: RESULT_OK, new Intent());
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Once an id is available, a simulated click moves past page two. If request 2 fails,
		// NewGuideActivity (bind by box number) is opened with request code 1, which returns here.
		case REQUEST_BINDBYCODE:
			if (!StringUtils.isEmpty(AppData.stbId)) {
				findViewById(ViewIds.tv_next_layout2).performClick();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				findViewById(ViewIds.tv_next_layout2).performClick();
			} else {
				openActivity(NewGuideActivity.class, null, REQUEST_BINDBYCODE);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Fastest delivery rate; onSensorChanged drops events itself to limit the rate.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_FASTEST);
		super.onResume();
	}

	public void getCode(View v) {

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			pitch = event.values[1];// Y轴
			roll = event.values[2];// X轴
			long currentUpdateTime = System.currentTimeMillis();
			long timeInterval = currentUpdateTime - mLastUpdateTime;
			// Events within 100 ms of the last accepted one are dropped, and the timestamp stays
			// unchanged.
			if (timeInterval < UPDATE_INTERVAL)
				return;
			// During a page shift, tilt is ignored and the last roll and pitch are not updated.
			if (!canAnimate)
				return;
			if (pitch > 60) {
				pitch = 60;
			} else if (pitch < -60) {
				pitch = -60;
			}
			if (roll > 30) {
				roll = 30;
			} else if (roll < -30) {
				roll = -30;
			}
			// X
			float rollFrom = baseX - mLastRoll * scaleX;
			float rollTo = baseX - roll * scaleX;
			// Y
			float pitchFrom = baseY - mLastPitch * scaleY;
			float pitchTo = baseY - pitch * scaleY;
			startAnimation(rollFrom, rollTo, pitchFrom, pitchTo, timeInterval);
			mLastRoll = roll;
			mLastPitch = pitch;
			// Records the new position so that page shifts start from it.
			lastX = baseX - roll * scaleX;
			lastY = baseY - pitch * scaleY;
			mLastUpdateTime = currentUpdateTime;
			mLastDiffTime = timeInterval;
		}

	}

	public void startAnimation(float fromX, float toX, float fromY, float toY,
			long duration) {
		TranslateAnimation translateAnimation = new TranslateAnimation(fromX,
				toX, fromY, toY);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setDuration(duration);
		// Fill before and after keep the image at the animation's ends instead of jumping back.
		translateAnimation.setFillAfter(true);
		translateAnimation.setFillBefore(true);
		background.startAnimation(translateAnimation);
	}

	public void translateDown(View v) {
		// Moves from lastY down one gap over 600 ms; with density 2 that gap is about 107.2 px.
		TranslateAnimation translateAnimation = new TranslateAnimation(lastX,
				lastX, lastY, lastY + (GAP_Y * scale + 0.5f));
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimation.setDuration(600);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				canAnimate = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Shifts both the last and the rest position so later tilt animations work around
				// the new row.
				lastY += GAP_Y * scale + 0.5f;
				baseY += GAP_Y * scale + 0.5f;
				canAnimate = true;
			}
		});
		v.startAnimation(translateAnimation);
	}

	public void translateUp(View v) {
		// Mirror of translateDown, moving up one gap.
		TranslateAnimation translateAnimation = new TranslateAnimation(lastX,
				lastX, lastY, lastY - (GAP_Y * scale + 0.5f));
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimation.setDuration(600);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				canAnimate = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Reverses the shift that translateDown makes.
				lastY -= GAP_Y * scale + 0.5f;
				baseY -= GAP_Y * scale + 0.5f;
				canAnimate = true;
			}
		});
		v.startAnimation(translateAnimation);
	}
}
