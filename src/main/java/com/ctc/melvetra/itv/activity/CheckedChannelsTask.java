/*
 * Collects the channels ticked in AllChannelActivity on a background thread. On the main thread it
 * then sends their ids in one favourite-add request and closes the screen, with progress shown
 * from onPreExecute until onPostExecute.
 */
package com.ctc.melvetra.itv.activity;

import android.os.AsyncTask;

import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.http.callback.BackupCallback;
import com.ctc.melvetra.itv.widget.AppLog;

import java.util.ArrayList;

class CheckedChannelsTask extends AsyncTask<Void, Void, ArrayList<Integer>> {
	final AllChannelActivity activity ;
	private ArrayList<Channel> checkedChannels;
	
	CheckedChannelsTask(AllChannelActivity activity){
		this.activity = activity;
	}

	@Override
	protected ArrayList<Integer> doInBackground(Void... params) {
		
		// channels is null once the activity has finished, so the task returns null and nothing is
		// sent.
		if (activity.channels != null) {
			ArrayList<Integer> cids = new ArrayList<Integer>();
			checkedChannels = new ArrayList<Channel>();
			for (int i = 0; i < activity.channels.size(); i++) {
				Channel c = activity.channels.get(i);
				if (c.isLabel) {
					AppLog.error(AllChannelActivity.class, "channelName:  " + c.channelName);
					// Ids keep the order of the channel list. isLabel is the tick flag toggled by
					// onItemClick.
					cids.add(c.channelId);
					checkedChannels.add(c);
				}
			}
			return cids;
		} else {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<Integer> result) {
		activity.hiddeProgress();
		// The ticked channels become the user's favourite channels; the screen closes either way.
		if (result != null && result.size() > 0) {
			RequestController.channelFavAdd(result, new BackupCallback(null, true, true));
		}
		activity.finish();
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress();
	}
	
}
