/*
 * Runs a guide of three step screens over a background image that drifts with the device's tilt
 * and slides a fixed gap vertically each time the user moves between steps. Steps are held in
 * views by index, and preStep and nextStep animate one step out and its neighbour in. Orientation
 * events, throttled to one per 100 ms and ignored while a step slide runs, move the background
 * through startAnimation; canAnimate is shared between the two kinds of motion. A scanned or typed
 * box code, reported through onActivityResult, advances the guide, and finishActivity reports
 * RESULT_OK only when AppData.stbId is set.
 */
package com.torsazo.itv.activity;

import android.app.Activity;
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

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements SensorEventListener {
	private static final int SPEED = 2;
	/**
	 * Gap in dp, about 53.3. At density 2 it becomes 53.3 * 2 + 0.5 ≈ 107.2 px per step slide.
	 */
	private static final float GAP_Y = 80.0f / 1.5f;

	private List<View> views = new ArrayList<View>();
	private SensorManager sm;
	private ImageView background;
	private AnimationSet enterNext, exitNext, exitPre, enterPre;
	private float baseX = 0, baseY = 0, lastX = 0, lastY = 0;
	private float scale, scaleX, scaleY;

	/**
	 * True when the activity was started without extras; only then does finishSplash open
	 * MainTabActivity.
	 */
	private boolean isAfterLoading = true;

	@Override
	public void doInitFindView() {
		background = (ImageView) findViewById(R.id.img_background);

		View guide_1 = findViewById(R.id.guide_step_1);
		View guide_2 = findViewById(R.id.guide_step_2);
		View guide_4 = findViewById(R.id.guide_step_4);

		views.add(guide_1);
		views.add(guide_2);
		views.add(guide_4);
	}

	@Override
	public void doInit(Bundle bundle) {
		Bundle b = getIntent().getExtras();
		isAfterLoading = b == null ? true : false;
		scale = getResources().getDisplayMetrics().density;
		// Pixels per degree, chosen so the clamped tilt maps to 90 dp. At density 2, roll gets
		// 180.5 / 30 ≈ 6.02 px per degree (±30° gives ±180.5 px) and pitch gets 180.5 / 60 ≈ 3.01
		// px per degree (±60°).
		scaleX = (90 * scale + 0.5f) / 30f;
		scaleY = (90 * scale + 0.5f) / 60f;
		enterNext = (AnimationSet) AnimationUtils.loadAnimation(this,
				R.anim.enter_next_step);
		exitNext = (AnimationSet) AnimationUtils.loadAnimation(this,
				R.anim.exit_next_step);
		exitPre = (AnimationSet) AnimationUtils.loadAnimation(this,
				R.anim.exit_pre_step);
		enterPre = (AnimationSet) AnimationUtils.loadAnimation(this,
				R.anim.enter_pre_step);
	}

	@Override
	public void requestData() {
	}

	@Override
	protected int getContentView() {
		// onResume and onPause use sm without a null check, so it is fetched here, once.
		if (sm == null) {
			sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		}
		return R.layout.activity_guide;
	}

	public void preStep(View v) {
		int from = 0;
		switch (v.getId()) {
		case R.id.pre_layout2:
			from = 1;
			break;
		case R.id.pre_layout3:
			from = 2;
			break;
		default:
			return;
		}
		translateDown(background);
		// Step index from-1 comes in and from goes out; the visibility changes apply at once while
		// the animations run.
		views.get(from - 1).startAnimation(enterPre);
		views.get(from).startAnimation(exitPre);

		views.get(from).setVisibility(View.INVISIBLE);
		views.get(from - 1).setVisibility(View.VISIBLE);
	}

	public void nextStep(View v) {
		int from = 0;
		switch (v.getId()) {
		case R.id.next_layout1:
			from = 0;
			break;
		case R.id.guide_modify_stb_name_btn:
		case R.id.next_layout3:
			from = 2;
			break;
		case R.id.next_layout2:
			from = 1;
			// Without a box id, this case falls through to next_layout4 and ends the guide instead
			// of advancing.
			if (!StringUtils.isEmpty(AppData.stbId)) {
				// 跳转向导
				translateUp(background);
				views.get(from).startAnimation(exitNext);
				views.get(from + 1).startAnimation(enterNext);

				views.get(from).setVisibility(View.INVISIBLE);
				views.get(from + 1).setVisibility(View.VISIBLE);
				return;
			}
		case R.id.next_layout4:
			finishSplash(v);
			return;
		default:
			return;
		}
		translateUp(background);
		views.get(from).startAnimation(exitNext);
		views.get(from + 1).startAnimation(enterNext);

		views.get(from).setVisibility(View.INVISIBLE);
		views.get(from + 1).setVisibility(View.VISIBLE);
	}

	public void getCode(View view) {
		// Request code 2; onActivityResult advances on RESULT_OK or opens BindByCodeActivity
		// otherwise.
		openActivity(CaptureActivity.class, null,
				2);
	}

	public void finishSplash(View v) {
		if (isAfterLoading) {
			openActivity(MainTabActivity.class, null, 4);
		}
		// Also runs when isAfterLoading is false, so the guide then only closes and returns its
		// result.
		finishActivity();
	}

	public void translateDown(View v) {
		TranslateAnimation anim = new TranslateAnimation(lastX, lastX, lastY, lastY
				+ (GAP_Y * scale + 0.5f));
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		// A 600 ms slide. onAnimationStart clears canAnimate, so tilt updates stop until
		// onAnimationEnd adds the gap to lastY.
		anim.setDuration(600);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				canAnimate = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				lastY += (GAP_Y * scale + 0.5f);
				canAnimate = true;
			}
		});
		v.startAnimation(anim);
	}

	public void translateUp(View v) {
		TranslateAnimation anim = new TranslateAnimation(lastX, lastX, lastY, lastY
				- (GAP_Y * scale + 0.5f));
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(600);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				canAnimate = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Mirrors translateDown: the gap is subtracted from lastY once the slide ends.
				lastY -= (GAP_Y * scale + 0.5f);
				canAnimate = true;
			}
		});
		v.startAnimation(anim);
	}

	@Override
	protected void onResume() {
		// SENSOR_DELAY_FASTEST delivers events as often as possible; onSensorChanged drops those
		// within UPDATE_INTERVAL.
		sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_FASTEST);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Unregistering while paused stops events from animating a hidden screen.
		sm.unregisterListener(this);
		super.onPause();
	}

	private static final float DIP_Y = 90;
	private static final float DIP_X = 90;

	private float pitch, roll, mLastPitch, mLastRoll;
	long mLastUpdateTime, mLastDiffTime;
	private boolean canAnimate = true;

	static final int UPDATE_INTERVAL = 100;// time to refresh screen

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// For orientation events, values[1] is pitch and values[2] is roll, in degrees.
			pitch = event.values[1];
			roll = event.values[2];
			long currentTime = System.currentTimeMillis();
			long diffTime = currentTime - mLastUpdateTime;
			if (diffTime < UPDATE_INTERVAL) {
				return;
			}
			// Returning here also leaves mLastUpdateTime unchanged, so the first update after a
			// step slide gets a duration covering the whole wait.
			if (!canAnimate) {
				return;
			}

			if (pitch > 60)
				pitch = 60;
			else if (pitch < -60)
				pitch = -60;
			if (roll > 30)
				roll = 30;
			else if (roll < -30)
				roll = -30;

			// Offsets are negated, so the background moves opposite to the tilt, and "from" uses
			// the last drawn angles. For example, roll going from 10 to 20 at 6.02 px per degree
			// moves X from -60.2 to -120.4.
			float fromX = baseX + (-mLastRoll * scaleX), toX = baseX + (-roll * scaleX), fromY = baseY
					+ (-mLastPitch * scaleY), toY = baseY + (-pitch * scaleY);

			startAnimation(fromX, toX, fromY, toY, diffTime);
			mLastRoll = roll;
			mLastPitch = pitch;

			// lastX and lastY record where the background now rests, so step slides start from
			// there.
			lastX = baseX + (-roll * scaleX);
			lastY = baseY + (-pitch * scaleY);

			mLastUpdateTime = currentTime;
			mLastDiffTime = diffTime;
		}
	}

	public void startAnimation(float fromX, float toX, float fromY, float toY, long diff) {
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setInterpolator(new LinearInterpolator());
		// The duration equals the time since the last drawn update, so each move lasts about as
		// long as the gap between events, at least 100 ms.
		anim.setDuration(diff);
		anim.setFillAfter(true);
		// Filling before and after keeps the image at the start and end positions instead of
		// snapping back to its layout spot.
		anim.setFillBefore(true);
		background.startAnimation(anim);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Code 1 comes from BindByCodeActivity; once a box id is set, performClick runs
			// next_layout2's click handler to move on.
			if (!StringUtils.isEmpty(AppData.stbId)) {
				findViewById(R.id.next_layout2).performClick();
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				findViewById(R.id.next_layout2).performClick();
			} else {
				openActivity(BindByCodeActivity.class, null,
						1);
			}

			break;
		default:
			break;
		}
	}

	public void finishActivity() {
		// RESULT_OK when a box id is known, otherwise RESULT_CANCELED, each with an empty Intent.
		setResult(StringUtils.isEmpty(AppData.stbId) ? Activity.RESULT_CANCELED
				: Activity.RESULT_OK, new Intent());
		finish();
	}

}
