/*
 * Opens a screen for a clicked item based on the tag its view carries, checked in order: channel,
 * then program, then activity. A channel opens its detail screen and an activity opens
 * ActivityActivity. A program is first checked for availability, then opens either a web page
 * screen or its detail screen. Views with none of these tags are ignored.
 */
package com.torsazo.itv.listener;

import android.os.Bundle;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.activity.ActivityActivity;
import com.torsazo.itv.activity.BaseActivity;
import com.torsazo.itv.activity.ChannelDetailActivity;
import com.torsazo.itv.activity.ProgramDetailActivity;
import com.torsazo.itv.data.ActivitiesInfo;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.Channel;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.widget.AppLog;

public class BodyClick extends OnClickListenerResponse {

	private BaseActivity activity;

	public BodyClick(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute(View v) {

		if (v.getTag(R.id.tag_holder_channel) != null) {
			Channel channel = (Channel) v.getTag(R.id.tag_holder_channel);
			Bundle bundle = new Bundle();
			bundle.putInt("channelId", channel.channelId);
			bundle.putString("channelName", channel.channelName);
			activity.openActivity(ChannelDetailActivity.class, bundle, 0);
		} else if (v.getTag(R.id.tag_holder_program) != null) {
			Program program = (Program) v.getTag(R.id.tag_holder_program);
			// Both availability checks apply only when flag is 0. For example, flag 0 with
			// tvodStatus 1 and timestatus 0 passes the first check and opens the program.
			if (program.flag == 0 && program.tvodStatus != 1
					&& program.timestatus == 0)// 节目已过期
				activity.makeToast(R.string.program_overdue_tip);
			else if (program.flag == 0 && program.timestatus == 2)// 节目尚未上线
				activity.makeToast(R.string.program_not_online);
			else {
				AppLog.info("BodyClick", "item isInteraction:"
						+ program.isInteraction + ";linkurl:"
						+ program.linkUrl);
				// Programs marked AppData.WEBVIEW open ActivityActivity with their link URL. All
				// others open ProgramDetailActivity with the whole program and isThrow set to
				// notThrow.
				if (program.isInteraction == AppData.WEBVIEW) {

					Bundle bundle = new Bundle();
					bundle.putInt("isInterAction", AppData.WEBVIEW);
					bundle.putString("webviewLinkUrl", program.linkUrl);
					bundle.putString("programName", program.pointName);
					activity.openActivity(ActivityActivity.class, bundle, 0);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("currentProgram", program);
					bundle.putString("isThrow", "notThrow");
					activity.openActivity(ProgramDetailActivity.class, bundle, 0);
				}
			}

		} else if (v.getTag(R.id.tag_holder_activity) != null) {
			ActivitiesInfo activity_info = (ActivitiesInfo) v
					.getTag(R.id.tag_holder_activity);
			Bundle bundle = new Bundle();
			bundle.putSerializable("activityInfo", activity_info);
			activity.openActivity(ActivityActivity.class, bundle, 0);
		}

	}

}
