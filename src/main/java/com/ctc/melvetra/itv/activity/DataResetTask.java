/*
 * Filters a list of live channels down to those whose current program is on air, then shows the
 * result in MovieActivity's live tab. doInBackground runs the check through
 * MovieActivity.isNotOnLive on a worker thread. onPostExecute runs on the UI thread: it refills
 * the activity's tvChannels, creates or notifies the TvAdapter, shows either the list or the "no
 * data" tip, and queues the next periodic refresh on the activity's handler.
 */
package com.ctc.melvetra.itv.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.adapter.TvAdapter;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.MenuType;
import com.ctc.melvetra.itv.data.Program;

import java.util.ArrayList;

class DataResetTask extends AsyncTask<ArrayList<Channel>, Void, ArrayList<Channel>> {
    /**
     * The task reads and writes the activity's package-private lists, adapter, views and handler
     * directly.
     */
    final MovieActivity activity;

    DataResetTask(MovieActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected ArrayList<Channel> doInBackground(ArrayList<Channel>... params) {

        // Only the first argument is read; eventAllLiveProgramGet passes a single list.
        ArrayList<Channel> channel = params[0];
        // The live channels are gathered here and tvChannels is refilled in place on the UI thread,
        // because TvAdapter holds that same list. Channels whose times can't be compared are kept.
        ArrayList<Channel> live = new ArrayList<Channel>();
        for (int i = 0; i < channel.size(); i++) {
            Channel currentChannel = channel.get(i);
            Program program = currentChannel.channelProgram;
            if (!activity.isNotOnLive(program)) {
                live.add(currentChannel);
            }
        }
        // The filtered list is returned; onPostExecute refills activity.tvChannels from it.
        return live;
    }

    @Override
    protected void onPostExecute(ArrayList<Channel> result) {
        // tvChannels is null before the first live result and after onDestroy; otherwise it is
        // emptied and reused rather than replaced.
        if (activity.tvChannels == null)
            activity.tvChannels = new ArrayList<Channel>();
        else
            activity.tvChannels.clear();
        activity.tvChannels.addAll(result);
        if (activity.tvChannels != null && activity.tvChannels.size() > 0) {
            // The adapter is built once, on the first non-empty result. Later results only need
            // notifyDataSetChanged because the adapter shares tvChannels.
            if (activity.tvAdapter == null) {
                activity.tvAdapter = new TvAdapter(activity, activity.tvChannels,
                        MenuType.fav);
                activity.tvList.setAdapter(activity.tvAdapter,
                        ViewIds.tv_iv_mh_expand_icon,
                        ViewIds.tv_rl_mh_expand_layout);
            } else {
                activity.tvAdapter.notifyDataSetChanged();
            }
            activity.tv_listview.setVisibility(View.VISIBLE);
            activity.tv_live_tip.setVisibility(View.GONE);
        } else {
            activity.tv_live_tip.setText(activity.getString(StringIds.tv_no_data));
            activity.tv_listview.setVisibility(View.GONE);
            activity.tv_live_tip.setVisibility(View.VISIBLE);
        }
        // Each finished pass schedules another live refresh 600,000 ms out; when the handler fires
        // a refresh it also removes other pending copies, so these do not accumulate.
        activity.handler.sendEmptyMessageDelayed(MovieActivity.MSG_REFRESH_DATA,
                MovieActivity.RATE_REFRESH_TV);
    }
}
