/*
 * Opens MediaPlayerActivity for the programme shown in ProgramDetailActivity, using request code
 * 13 so the result returns to that activity.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.ProgramDetailActivity;

import android.os.Bundle;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.controller.DlnaCotroller;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.listener.OnClickListenerResponse;
import com.ctc.melvetra.itv.utils.StringUtils;

public class ProgramDetailPhonePlayClick extends OnClickListenerResponse {
	private ProgramDetailActivity activity;
	
	public ProgramDetailPhonePlayClick(ProgramDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void execute(View v) {
		Bundle mbundle = new Bundle();
		// Only the pull_play button stops DLNA playback and passes the progress bar value as
		// startTime. ProgramDetailScheduleTask sets that value as a percentage of the programme.
		if (v.getId() == R.id.pull_play) {
			DlnaCotroller.stop(activity);
			mbundle.putInt("startTime", activity.progressBar.getProgress());
		}

		// An empty live URL stops here with a toast, even after pull_play has already stopped DLNA
		// playback.
		if (StringUtils.isEmpty(AppData.tysxLiveUrl)) {
			activity.makeToast(activity.getString(R.string.url_invalid));
		} else {
			mbundle.putSerializable("program", activity.program);
			mbundle.putString("programDetail", "programDetail");
			activity.openActivity(MediaPlayerActivity.class, mbundle, 13);
		}
	}

}
