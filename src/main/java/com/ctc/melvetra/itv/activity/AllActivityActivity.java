/*
 * Shows every activity in a scalable list with one header row, and an image when the server
 * returns none. doInitFindView finds the views, doInit binds an ActivitiesAdapter to the
 * activities field and calls requestData, and the reply comes back to eventActivityList through an
 * ActivityCallback. doInit uses listView, so doInitFindView must have run before it.
 */
package com.ctc.melvetra.itv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.adapter.ActivitiesAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.ActivitiesInfo;
import com.ctc.melvetra.itv.http.callback.ActivityCallback;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.listener.OnActivityListListener;

import java.util.ArrayList;

/**
 * @Description 所有活动列表
 */
public class AllActivityActivity extends BaseActivity implements OnActivityListListener{

	private ListView listView;
	private TextView titleText;
	/**
	 * Passed to the adapter once in doInit and afterwards changed only in place, so the adapter
	 * and this field keep referring to the same list.
	 */
	private ArrayList<ActivitiesInfo> activities = new ArrayList<ActivitiesInfo>();
	private ActivitiesAdapter adapter;
	private ImageView noActivity;
	
	@Override
	public void eventActivityList(boolean success, ArrayList<ActivitiesInfo> activities){
		hiddeProgress();
		if(success){
			if(null != activities && activities.size()>0){
				this.activities.clear();
				this.activities.addAll(activities);
				adapter.notifyDataSetChanged();
			}else{
				noActivity.setVisibility(View.VISIBLE);
			}
		}else{
			showErrTip();
		}
	};

	@Override
	protected int getContentView() {
		return LayoutIds.tv_activity_all_activity;
	}
	
	@Override
	public void doInitFindView() {
		ScaleListView scaleListView = (ScaleListView)findViewById(ViewIds.tv_activity_list);
		listView = scaleListView.getScaleableView();
		titleText = (TextView) findViewById(ViewIds.tv_title_text);
		noActivity = (ImageView) findViewById(ViewIds.tv_no_activity);
		findViewById(ViewIds.tv_btn_back).setOnClickListener(this);
		// The header is added here, before doInit calls setAdapter, since older Android versions
		// reject addHeaderView after an adapter is set.
		View headerView = getLayoutInflater().inflate(LayoutIds.tv_include_listview_head,null);
		listView.addHeaderView(headerView);
	}
	
	@Override
	public void doInit(Bundle savedInstanceState) {
		
		adapter = new ActivitiesAdapter(this, activities);
		listView.setAdapter(adapter);
		
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(StringIds.tv_more_activity);
		
		findViewById(ViewIds.tv_btn_back).setVisibility(View.VISIBLE);
		
		requestData();
	}
	
	@Override
	public void requestData() {
		hiddeErrTip();
		showProgress();
		RequestController.activityRequest(false, new ActivityCallback(null, this));
	}
}
