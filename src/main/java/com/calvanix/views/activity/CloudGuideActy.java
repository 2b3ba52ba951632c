/*
 * Runs a tap-driven cloud guide on a single image view. Each tap on the view advances guideStep
 * and swaps in the next picture from guideImages. After the last step it records that the guide
 * was seen and moves on to CalvaNixActy. initData resets the step to 0 and fills the image table,
 * and setListener registers the click on the view that bindView bound.
 */
package com.calvanix.views.activity;

import android.view.View;
import android.widget.ImageView;

import com.ctc.itv.melvetra.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.SharePrefUtils;

@NBSInstrumented
public class CloudGuideActy extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cloud_guide;
	}

	private ImageView backView;
	/**
	 * Starts at 0 in initData. A tap increments it before it is used as an index, so taps one and
	 * two show guideImages[1] and guideImages[2].
	 */
	private int guideStep;
	private int[] guideImages;
	
	@Override
	public void bindView() {
		super.bindView();
		setContentView(R.layout.activity_cloud_guide);
		backView = (ImageView) findViewById(R.id.acg_tv_back);
	}

	@Override
	public void initData() {
		guideStep = 0;
		guideImages = new int[] {R.drawable.glide_cloud_1,R.drawable.glide_cloud_2,R.drawable.glide_cloud_3,R.drawable.glide_cloud_4,R.drawable.glide_cloud_5};
	}

	@Override
	public void setListener() {
		backView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.acg_tv_back:
			guideStep++;
			if (guideStep <=2) {
				backView.setImageResource(guideImages[guideStep]);
			} else {
				// The third tap stores false under cloud_guide_show, then opens CalvaNixActy and
				// closes this page.
				SharePrefUtils.putBoolean3("cloud_guide_show", false);
				doActivity(CalvaNixActy.class);
				finish();
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
