/*
 * Shows a history list screen. The layout is inflated, and both back controls finish the screen. A
 * SimpleAdapter binds each row map's "title" and "time" strings into the two text views of the
 * history_item row layout. The rows come from initData, which builds a fixed list in memory rather
 * than reading stored history.
 */
package com.garrevan.lib.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.garrevan.lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryView extends BaseContainer implements View.OnClickListener {
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.history_page);
		
		LinearLayout pageLayout = (LinearLayout) findViewById(R.id.history_layout);
		android.widget.ListView listView = (android.widget.ListView) pageLayout.findViewById(R.id.history_content);
		ImageButton btn_history_back = (ImageButton) pageLayout.findViewById(R.id.btn_history_back);
		android.widget.TextView text_history_back = (android.widget.TextView) pageLayout.findViewById(R.id.text_history_back);
		
		btn_history_back.setOnClickListener(this);
		text_history_back.setOnClickListener(this);
		
		// The key array and the id array pair up by position: "title" fills hostory_item_title and
		// "time" fills hostory_item_time. Both arrays must keep the same order and length.
		SimpleAdapter adapter = new SimpleAdapter(this, initData(),
				R.layout.history_item, new String[] { "title", "time" }, new int[] { R.id.hostory_item_title,
						R.id.hostory_item_time });
		
		listView.setAdapter(adapter);
	}
	
	/**
	 * Returns three row maps in display order, each holding only the two keys the adapter reads. A
	 * map lacking one of those keys leaves that text view as the layout defines it.
	 */
	private List<Map<String, Object>> initData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> hostory1 = new HashMap<String, Object>();
		hostory1.put("title", "item1");
		hostory1.put("time", "2014-11-26 11:12:30");
		data.add(hostory1);
		Map<String, Object> hostory2 = new HashMap<String, Object>();
		hostory2.put("title", "item2");
		hostory2.put("time", "2014-11-26 11:12:30");
		data.add(hostory2);
		Map<String, Object> hostory3 = new HashMap<String, Object>();
		hostory3.put("title", "item2");
		hostory3.put("time", "2014-11-26 11:12:30");
		data.add(hostory3);
		return data;
	}
	
	/**
	 * Either back control ends the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
	
}
