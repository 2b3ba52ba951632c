/*
 * Lets the user tick channels to add. doInit reads the channels already kept from the intent
 * extras and requests the full channel list. eventChannelListGet hands the reply to a
 * FilterExistChannelsTask that drops the channels already kept. The complete button starts a
 * CheckedChannelsTask that sends the ticked ids and closes the screen. Both tasks read and write
 * the package-visible channels, adapter and existChannels fields, and treat a null channels as the
 * screen having finished.
 */
package com.ctc.melvetra.itv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.adapter.ChannelCheckAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.http.callback.ChannelListCallback;
import com.ctc.melvetra.itv.http.json.ChannelListParser;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.http.request.BaseRequest;
import com.ctc.melvetra.itv.listener.OnChannelListGetListener;

import java.util.ArrayList;

/**
 * @Description 频道编辑列表
 */
public class AllChannelActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnChannelListGetListener {

	/**
	 * Sorts x ascending in place by bubble sort and returns the same array. Pass i leaves the i+1
	 * largest values at the end, so {3,1,2} becomes {1,2,3} after the first pass. Arrays of length
	 * 0 or 1 come back unchanged.
	 */
	public static int[] sort(int[] x) {
		for (int i = 0; i < x.length - 1; i++) {
			for (int j = 0; j < x.length - i - 1; j++) {
				if (x[j] > x[j + 1]) {
					int t = x[j];
					x[j] = x[j + 1];
					x[j + 1] = t;
				}
			}
		}
		return x;
	}
	private BaseRequest<ChannelListParser> channelListRequest;
	private ListView channelList;
	ArrayList<Channel> channels = new ArrayList<Channel>();
	ChannelCheckAdapter adapter;
	ArrayList<Channel> existChannels = null;

	@Override
	public void doInit(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			try {
				// Stays null when there are no extras or the lookup throws, and in that case
				// FilterExistChannelsTask keeps every channel.
				existChannels = (ArrayList<Channel>) bundle
						.getSerializable("backuped_channel");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		adapter = new ChannelCheckAdapter(this, channels);
		channelList.setAdapter(adapter);
		requestData();
	}

	@Override
	public void doInitFindView() {
		ScaleListView scaleListView = (ScaleListView)findViewById(ViewIds.tv_channel_list);
		channelList = scaleListView.getScaleableView();
		View headerView = getLayoutInflater().inflate(LayoutIds.tv_include_listview_head,null);
		channelList.addHeaderView(headerView);
		channelList.addFooterView(getLayoutInflater().inflate(LayoutIds.tv_include_listview_head,null));
		channelList.setOnItemClickListener(this);
		findViewById(ViewIds.tv_complete).setOnClickListener(this);
	}

	@Override
	public void eventChannelListGet(boolean success,
			ArrayList<Channel> channels) {
		hiddeProgress();
		if (success) {
			FilterExistChannelsTask task = new FilterExistChannelsTask(this, channels);
			task.execute();
		} else {
			showErrTip();
		}
	}

	@Override
	public void finish() {
		// Cancelling first and then nulling channels makes both tasks drop results that arrive
		// after the screen closes.
		RequestController.cancelRequest(channelListRequest);
		if (channels != null) {
			channels.clear();
			channels = null;
		}
		super.finish();
	}

	@Override
	protected int getContentView() {
		return LayoutIds.tv_activity_all_channel;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.tv_complete) {
			CheckedChannelsTask task = new CheckedChannelsTask(this);
			task.execute();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header and footer rows report id -1 through the header-wrapping adapter and are ignored.
		// The item is looked up by id because position also counts the header row.
		if (id < 0) {
			return;
		}
		Channel c = adapter.getItem((int) id);
		c.isLabel = !c.isLabel;
		// The row's check image is kept as a view tag and updated directly, without notifying the
		// adapter.
		ImageView iv = (ImageView) view
				.getTag(ViewIds.tv_tag_holder_position);
		iv.setSelected(c.isLabel);
	}

	@Override
	public void requestData() {
		showProgress();
		hiddeErrTip();
		channelListRequest = RequestController
				.channelList(new ChannelListCallback(this));
	}
}
