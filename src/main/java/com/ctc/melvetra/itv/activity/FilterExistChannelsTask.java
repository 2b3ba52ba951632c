/*
 * Drops from a freshly loaded channel list every channel whose channelId is already in
 * existChannels. It then appends the rest to the activity's channels and refreshes the adapter on
 * the main thread.
 */
package com.ctc.melvetra.itv.activity;

import android.os.AsyncTask;

import com.ctc.melvetra.itv.data.Channel;

import java.util.ArrayList;

class FilterExistChannelsTask extends AsyncTask<Void, Void, Void> {
	final AllChannelActivity activity ;
	private ArrayList<Channel> channel;
	
	public FilterExistChannelsTask(AllChannelActivity activity , ArrayList channel) {
		this.activity = activity;
		this.channel = channel;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (activity.existChannels != null) {
			for (int i = 0; i < channel.size(); i++) {
				for (int j = 0; j < activity.existChannels.size(); j++) {
					if (channel.get(i).channelId == activity.existChannels.get(j).channelId) {
						// Removing shifts later items left, so i is stepped back to revisit the
						// same index. For example, ids [1,2,3] with [2] already kept leave [1,3].
						channel.remove(i);
						i--;
						break;
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.channels != null) {
			activity.channels.addAll(channel);
			channel.clear();
			activity.adapter.notifyDataSetChanged();
		}
	}
	
}
