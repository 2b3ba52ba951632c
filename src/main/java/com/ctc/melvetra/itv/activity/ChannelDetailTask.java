/*
 * Builds ChannelDetailActivity's date groups off the UI thread, then picks the group whose date is
 * today and shows it.
 */
package com.ctc.melvetra.itv.activity;

import android.os.AsyncTask;

import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.widget.Lunar;

import java.util.ArrayList;

class ChannelDetailTask extends AsyncTask<Void, Void, String> {
	final ChannelDetailActivity activity;

	/**
	 * Copies the list into the activity on the calling thread, before execute starts the
	 * background work.
	 */
	public ChannelDetailTask(ChannelDetailActivity activity,
			ArrayList<Program> programList) {
		super();
		this.activity = activity;
		activity.allPrograms.clear();
		activity.allPrograms.addAll(programList);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// Exceptions are printed and swallowed, so onPostExecute still runs.
			activity.initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		AppLog.info(ChannelDetailActivity.class, "size: "
				+ activity.dateProgramLists.size());
		// Compares the first 10 characters of each group's first start time with today's date; a
		// later match replaces an earlier one, and with no match currentData keeps its value and
		// nowData stays -1.
		for (int i = 0; i < activity.dateProgramLists.size(); i++) {
			if (activity.dateProgramLists.get(i) != null
					&& activity.dateProgramLists.get(i).size() > 0) {
				String startTime = activity.dateProgramLists.get(i).get(0).startTime;
				startTime = startTime.substring(0, 10);
				if (Lunar.getCurrentDate().equals(startTime)) {
					activity.currentData = i;
					activity.nowData = i;
				}
			}
		}
		// Runs on the UI thread, so the adapter update happens there.
		activity.setCurrentData();
	}
}
