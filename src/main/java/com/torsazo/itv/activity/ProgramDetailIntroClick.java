/*
 * Toggles the programme intro section of ProgramDetailActivity when its header is clicked.
 * Collapsing plays img_to_up on the clicked view and switches the title background to
 * program_child_bg. Expanding plays img_to_down and restores program_child_title.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.ProgramDetailActivity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.listener.OnClickListenerResponse;

public class ProgramDetailIntroClick extends OnClickListenerResponse {
	private ProgramDetailActivity activity;
	
	public ProgramDetailIntroClick(ProgramDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void execute(View v) {
		// Any state other than VISIBLE, including INVISIBLE, counts as collapsed, so the click
		// expands the body.
		if (activity.introBody.getVisibility() == View.VISIBLE) {
			v.startAnimation(AnimationUtils.loadAnimation(v.getContext(),
					R.anim.img_to_up));
			activity.introTitle.setBackgroundResource(R.drawable.program_child_bg);
			activity.introBody.setVisibility(View.GONE);
		} else {
			v.startAnimation(AnimationUtils.loadAnimation(v.getContext(),
					R.anim.img_to_down));
			activity.introTitle.setBackgroundResource(R.drawable.program_child_title);
			activity.introBody.setVisibility(View.VISIBLE);
		}
	}

}
