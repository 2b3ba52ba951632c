/*
 * Shows one channel's program schedule one day at a time. requestData asks RequestController for
 * the schedule, and ChannelProgramCallback reports back through eventGetChannelProgram.
 * ChannelDetailTask then groups the programs into dateProgramLists with initData, picks today's
 * group and calls setCurrentData. The previous and next date buttons move the currentData index,
 * and the reminder menu adds or removes a program in both ProgramDao and the shared
 * AppData.remindList. doInit uses titleText, which doInitFindView sets, so doInitFindView must run
 * first.
 */
package com.ctc.melvetra.itv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.melvetra.itv.adapter.ChannelProgramAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.ProgramDao;
import com.ctc.melvetra.itv.http.callback.ChannelProgramCallback;
import com.ctc.melvetra.itv.http.json.ChannelProgramParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;
import com.ctc.melvetra.itv.listener.OnChannelDetailListener;
import com.ctc.melvetra.itv.service.LiveProgramRemindService;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;
import com.ctc.melvetra.itv.widget.Lunar;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChannelDetailActivity extends BaseActivity implements
		View.OnClickListener, OnChannelDetailListener {
	private ActionSlideExpandableListViewImpl asel;
	/**
	 * Inner list taken from asel through getRefreshableView; it receives the header view and the
	 * adapter.
	 */
	private ActionSlideExpandableListView listView;
	/**
	 * Kept so that finish can cancel it.
	 */
	BaseRequest<ChannelProgramParser> channelProgramRequest;
	private int channelId;
	private String channelName;
	private TextView titleText;
	private TextView noProgram;
	private TextView programDate;

	/**
	 * One list per date group, in the order the programs arrived; initData fills it.
	 */
	ArrayList<ArrayList<Program>> dateProgramLists = new ArrayList<ArrayList<Program>>();

	/**
	 * The adapter is bound to this list, so setCurrentData swaps its contents instead of replacing
	 * the list object.
	 */
	private ArrayList<Program> currentDatePrograms = new ArrayList<Program>();

	private ChannelProgramAdapter adapter;

	/**
	 * Input for initData; the ChannelDetailTask constructor fills it.
	 */
	ArrayList<Program> allPrograms = new ArrayList<Program>();

	@Override
	protected int getContentView() {
		return LayoutIds.tv_activity_channel_detail;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		adapter = new ChannelProgramAdapter(this, currentDatePrograms);
		// Besides the adapter, the list gets the ids of each row's expand icon and expanding
		// layout.
		if (listView != null)
			listView.setAdapter(adapter, ViewIds.tv_iv_mh_expand_icon,
					ViewIds.tv_rl_mh_expand_layout);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A default of -1 marks a missing channel, and the request is then skipped.
			channelId = extras.getInt("channelId", -1);
			channelName = extras.getString("channelName");
		}
		titleText.setText("" + channelName);
		titleText.setVisibility(View.VISIBLE);
		findViewById(ViewIds.tv_tv_status).setVisibility(View.VISIBLE);
		findViewById(ViewIds.tv_btn_back).setVisibility(View.VISIBLE);
		if (channelId != -1) {
			requestData();
		}
		// Loads saved reminders into the shared list, which the reminder branch of onClick keeps
		// in step with the database.
		AppData.remindList = new ProgramDao(this).findAll();
	}

	@Override
	public void doInitFindView() {
		titleText = (TextView) findViewById(ViewIds.tv_title_text);
		asel = (ActionSlideExpandableListViewImpl) findViewById(ViewIds.tv_channel_list);
		listView = asel.getRefreshableView();
		noProgram = (TextView) findViewById(ViewIds.tv_no_program);
		programDate = (TextView) findViewById(ViewIds.tv_program_date);
		View view = getLayoutInflater().inflate(
				LayoutIds.tv_include_listview_head, null);
		listView.addHeaderView(view);
		findViewById(ViewIds.tv_btn_back).setOnClickListener(this);
		findViewById(ViewIds.tv_date_before).setOnClickListener(this);
		findViewById(ViewIds.tv_date_future).setOnClickListener(this);
	}

	@Override
	public void requestData() {
		MobclickAgent.onEvent(this, "itvplus_live_epg", channelName);
		hiddeErrTip();
		showProgress();
		// Kept in a field so that finish can cancel it; the result comes back through
		// eventGetChannelProgram.
		channelProgramRequest = RequestController.channelProgram(channelId,
				new ChannelProgramCallback(this));
	}

	@Override
	public void eventGetChannelProgram(boolean succeed,
			ArrayList<Program> programList) {
		// The progress bar is hidden on both success and failure.
		hiddeProgress();
		if (succeed) {
			if (programList != null && programList.size() > 0) {
				// Grouping by date runs in ChannelDetailTask; a successful but empty list only
				// shows the empty-schedule text.
				new ChannelDetailTask(this, programList).execute();
			} else {
				noProgram.setVisibility(View.VISIBLE);
			}
		} else {
			showErrTip();
		}
	}

	/**
	 * nowData is the index of today's group, or -1 until ChannelDetailTask finds it; currentData
	 * is the index on screen; currentPosition is the row of the airing program within its day.
	 */
	int nowData = -1;
	int currentData = 0;
	private int currentPosition;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.tv_date_before) {
			// Steps back, then undoes the step if it passed 0: from 0 it goes to -1, returns to 0,
			// and nothing is redrawn.
			currentData--;
			if (currentData >= 0) {
				setCurrentData();
			} else {
				currentData = currentData + 1;
			}
		} else if (id == ViewIds.tv_date_future) {
			// Same bound at the top: with 3 groups, 2 becomes 3, fails the check and returns to 2.
			currentData++;
			if (currentData < dateProgramLists.size()) {
				setCurrentData();
			} else {
				currentData = currentData - 1;
			}
		} else if (id == ViewIds.tv_ll_menu_chase) {
			// Program, label view and adapter all come from tags on the clicked view; a non-null
			// unremind tag picks the delete path, otherwise the remind program is saved.
			Program unremindProgram = (Program) v
					.getTag(ViewIds.tv_tag_holder_unremind);
			Program remindProgram = (Program) v
					.getTag(ViewIds.tv_tag_holder_remind);
			ProgramDao remindDao = new ProgramDao(v.getContext());
			TextView tvMenuChaseText = (TextView) v
					.getTag(ViewIds.tv_tag_holder_tvmenuchase);
			ChannelProgramAdapter adapter = (ChannelProgramAdapter) v
					.getTag(ViewIds.tv_tag_holder_adapter);
			if (unremindProgram != null) {
				remindDao.delete(unremindProgram);
				AppData.remindList.remove(unremindProgram);
				// The label switches to the opposite action after each toggle.
				tvMenuChaseText.setText("预约");
				adapter.notifyDataSetChanged();
				Toast.makeText(v.getContext(), StringIds.tv_unremind_succeed,
						Toast.LENGTH_SHORT).show();
			} else {
				remindDao.save(remindProgram);
				AppData.remindList.add(remindProgram);
				tvMenuChaseText.setText("取消预约");
				adapter.notifyDataSetChanged();
				Toast.makeText(v.getContext(), StringIds.tv_remind_suuceed,
						Toast.LENGTH_SHORT).show();
				// The reminder service is started only if it is not already running; removing a
				// reminder never stops it.
				if (!CommonUtils.isServiceRunning(this,
						LiveProgramRemindService.class.getName())) {
					startService(new Intent(this, LiveProgramRemindService.class));
				}
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void finish() {
		// Cancels the schedule request stored by requestData before closing.
		RequestController.cancelRequest(channelProgramRequest);
		super.finish();
	}

	/**
	 * Copies the group at currentData into the adapter's list and sets the date header from the
	 * first program's start time.
	 */
	final void setCurrentData() {
		if (currentData != -1) {
			currentDatePrograms.clear();
			currentDatePrograms.addAll(dateProgramLists.get(currentData));
			adapter.notifyDataSetChanged();
			String startTime = currentDatePrograms.get(0).startTime;
			// Only start times longer than 10 characters are reformatted: the first 10, shaped
			// yyyy-MM-dd, split on "-" into three parts that are joined with 年, 月 and 日 plus the
			// weekday from Lunar.
			if (startTime != null && startTime.length() > 10) {
				startTime = startTime.substring(0, 10);
				String weekDay = Lunar.getWeekDay(startTime, 1);
				String[] split = startTime.split("-");
				if (split != null && split.length >= 3) {
					startTime = split[0] + "年" + split[1] + "月" + split[2]
							+ "日  " + weekDay;
				}
				programDate.setText(startTime);
			}
			// Today's group scrolls to the airing program; any other day scrolls to the top.
			if (currentData == nowData) {
				listView.setSelection(currentPosition);
			} else {
				listView.setSelection(0);
			}
		}
	}

	/**
	 * Starts a new group whenever a program's date differs from the previous program's date, so
	 * for dates A, A, B, A the result is [[A,A],[B],[A]].
	 */
	final void initData() {
		String lastDate = "";
		ArrayList<Program> programs = null;
		for (int i = 0; i < allPrograms.size(); i++) {
			Program program = allPrograms.get(i);
			String startDate = program.startTime;
			// Start times of 10 characters or fewer are compared whole.
			if (!StringUtils.isEmpty(startDate) && startDate.length() > 10) {
				startDate = startDate.substring(0, 10);
			}
			if (!lastDate.equals(startDate)) {
				// The null check covers the first program, when no group exists yet.
				if (programs != null && programs.size() > 0) {
					dateProgramLists.add(programs);
				}
				programs = new ArrayList<Program>();
				lastDate = startDate;
				programs.add(program);
			} else {
				programs.add(program);
			}
			// index of the currently airing program within its day's list
			if (program.timestatus == 1) {
				// Set from the last airing program seen, as its index inside its own day's group.
				currentPosition = programs.size() - 1;
			}
		}
		// The last group is added after the loop, since no date change follows it.
		dateProgramLists.add(programs);
	}

	@Override
	protected void onDestroy() {
		// Drops the list references before the base class tears down.
		if (asel != null)
			asel = null;
		if (listView != null)
			listView = null;
		super.onDestroy();
	}
}
