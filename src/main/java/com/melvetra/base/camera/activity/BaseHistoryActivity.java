/*
 * Lists a camera's saved history in one of two page modes, picked by the "pageType" intent extra.
 * PIC shows pictures grouped by day, month or year through three tabs. MOV shows the recordings of
 * one day, chosen in a year/month/day wheel dialog opened from the title. Subclasses supply all
 * data through the abstract getters, and setAdapterType loads fileList for the current mode and
 * rebinds the single HistoryAdapter. In delete mode, the files and covers of the items in the
 * static delectList are removed from disk and the list is reloaded. groupList and groupListToBean
 * turn flat HistoryBean lists into date-keyed HistoryListBean groups.
 */
package com.melvetra.base.camera.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.base.camera.adapter.HistoryAdapter;
import com.melvetra.base.camera.bean.HistoryBean;
import com.melvetra.base.camera.bean.HistoryListBean;
import com.melvetra.base.camera.util.CameraFile;
import com.melvetra.base.camera.view.timepicker.scroll.ScrollableView;
import com.melvetra.base.camera.view.timepicker.wheel.WheelView;
import com.melvetra.base.camera.view.timepicker.wheel.adapter.ListWheelAdapter;
import com.melvetra.root.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseHistoryActivity extends BaseActivity {
	/**
	 * DAY, MONTH and YEAR are grouping modes. PIC and MOV are page types, and MOV is also passed
	 * to the adapter as a grouping mode.
	 */
	public static final int DAY = 1;
	public static final int MONTH = 2;
	public static final int YEAR = 3;
	public static final int PIC = 4;
	public static final int MOV = 5;
	/**
	 * PAGETYPE is fixed from the intent. NOWTYPE holds the current grouping, so cancel and delete
	 * can reload the list the same way.
	 */
	int PAGETYPE, NOWTYPE;

	/**
	 * Being static, the list is shared by every instance. initData replaces it and mode switches
	 * clear it.
	 */
	public static List<HistoryBean> delectList = new ArrayList<HistoryBean>();// 多选删除的数据

	/**
	 * In MOV mode the last entry is the day shown when the page opens.
	 */
	List<Date> movList = new ArrayList<Date>();
	List<String> movYearList = new ArrayList<String>();
	List<HistoryListBean> fileList = new ArrayList<HistoryListBean>();

	boolean isDelete = false;

	boolean isPopShow = false;
	boolean haveMov = false;

	protected SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
	protected SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.getDefault());
	protected SimpleDateFormat ymFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
	protected SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());

	protected CameraFile util;

	ListWheelAdapter yearAdapter, monthAdapter, dayAdapter;

	List<String> movMonthList = new ArrayList<String>();
	List<String> movDayList = new ArrayList<String>();

	// layout
	View change, delete, cancel;
	View day_line;
	ImageView dateSelect;
	View yearAction, monthAction, dayAction;
	ImageView arrowImageView;
	ListView listView;

	HistoryAdapter listAdapter;
	Dialog movSelectTime;

	@Override
	protected int getLayoutId() {
		return R.layout.ys_list_screenshot;
	}

	@Override
	public void bindView() {
		super.bindView();
		leftIcon = (ImageView) findViewById(R.id.more_icon);
		leftIcon.setImageResource(R.drawable.ym_any_back);
		titleText = (TextView) findViewById(R.id.title_text);
		arrowImageView = (ImageView) findViewById(R.id.arrow_imageview);
		dateSelect = (ImageView) findViewById(R.id.date_select);
		change = findViewById(R.id.change);
		delete = findViewById(R.id.delect);
		cancel = findViewById(R.id.ys_cancel);
		day_line = findViewById(R.id.day_line);
		dayAction = findViewById(R.id.ys_screenshot_day);
		monthAction = findViewById(R.id.ys_screenshot_month);
		yearAction = findViewById(R.id.ys_screenshot_year);
		listView = (ListView) findViewById(R.id.ys_screenshot_lv);
	}

	@Override
	public void initData() {
		super.initData();
		// PIC--相册 MOV--历史录像
		PAGETYPE = getIntent().getExtras().getInt("pageType");
		// getExtra runs before the first setAdapterType call, so anything it sets is in place
		// before the data getters run.
		getExtra();
		switch (PAGETYPE) {
		case PIC:
			titleText.setText("我的相册");
			setAdapterType(DAY);
			dateSelect.setImageResource(R.drawable.ys_date_day);
			break;
		case MOV:
			titleText.setText("历史录像");
			setAdapterType(MOV);
			// setDialog reads element 0 of the year list, so the picker is built only when at
			// least one year exists.
			if (movYearList.size() > 0) {
				setDialog();
			}
			break;
		}
		delectList = new ArrayList<HistoryBean>();
	}

	public abstract void getExtra();

	@Override
	public void setListener() {
		super.setListener();
		leftIcon.setOnClickListener(this);
		change.setOnClickListener(this);
		delete.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// PIC wires the three grouping tabs. MOV hides the day line, shows the arrow and makes the
		// title open and close the picker.
		switch (PAGETYPE) {
		case PIC:
			dayAction.setOnClickListener(this);
			monthAction.setOnClickListener(this);
			yearAction.setOnClickListener(this);
			break;
		case MOV:
			day_line.setVisibility(View.GONE);
			titleText.setOnClickListener(this);
			arrowImageView.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 设置适配器
	private void setAdapterType(int type) {
		// NOWTYPE is stored before loading, so later reloads from cancel or delete use this same
		// mode.
		NOWTYPE = type;
		switch (type) {
		case DAY:
			fileList = getAllDateByDay();
			break;
		case MONTH:
			fileList = getAllDateByMonth();
			break;
		case YEAR:
			fileList = getAllDateByYear();
			break;
		case MOV:
			movList = getAllDateByMov();
			if (movList.size() > 0) {
				// 取最后一条数据
				Date date = movList.get(movList.size() - 1);
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				fileList = getFileList(date);
				titleText.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月"
						+ c.get(Calendar.DAY_OF_MONTH) + "日");
			} else {
				// Clears the current list in place so the adapter shows nothing.
				fileList.clear();
				titleText.setText("历史录像");
			}
			movYearList = getYearListByMov();
			// A picker built earlier holds the previous year list, so it is built again here.
			if (movSelectTime != null) {
				// The picker is rebuilt only if one already existed. If the new year list is empty
				// it stays null, and title clicks then do nothing.
				movSelectTime = null;
				if (movYearList.size() > 0) {
					setDialog();
				}
			}
			break;
		default:
		}
		// One adapter is created and reused. setData also passes the delete flag, so the rows
		// match the current mode.
		if (listAdapter == null) {
			listAdapter = new HistoryAdapter(this);
		}
		listAdapter.setData(fileList, NOWTYPE, isDelete);
		listView.setAdapter(listAdapter);
	}

	public abstract List<Date> getAllDateByMov();

	public abstract List<String> getYearListByMov();

	public abstract List<HistoryListBean> getAllDateByDay();

	public abstract List<HistoryListBean> getAllDateByMonth();

	public abstract List<HistoryListBean> getAllDateByYear();

	public abstract List<HistoryListBean> getFileList(Date date);

	public abstract List<String> getMonthListByMov(String year);

	public abstract List<String> getDayListByMov(String year, String month);

	/**
	 * Builds the MOV date picker. Its wheels start on the first year, that year's first month and
	 * that month's days, so the year and month lists it reads must be non-empty. Scrolling the
	 * year reloads the months and the days of that year's first month. Scrolling the month reloads
	 * only the days. The dialog is not shown here; a title click shows it.
	 */
	void setDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.ys_timepicker, null);
		final WheelView wvYear = (WheelView) view.findViewById(R.id.wheel_view_year);
		final WheelView wvMonth = (WheelView) view.findViewById(R.id.wheel_view_month);
		final WheelView wvDay = (WheelView) view.findViewById(R.id.wheel_view_day);
		TextView btnNo = (TextView) view.findViewById(R.id.ys_date_no);
		TextView btnOk = (TextView) view.findViewById(R.id.ys_date_ok);
		yearAdapter = new ListWheelAdapter(movYearList, "年");
		movMonthList = getMonthListByMov(movYearList.get(0));
		monthAdapter = new ListWheelAdapter(movMonthList, "月");
		movDayList = getDayListByMov(movYearList.get(0), movMonthList.get(0));
		dayAdapter = new ListWheelAdapter(movDayList, "日");
		wvYear.setAdapter(yearAdapter);
		wvMonth.setAdapter(monthAdapter);
		wvDay.setAdapter(dayAdapter);
		wvYear.setScrollListener(new ScrollableView.ScrollListener() {

			@Override
			public void onScrollEnd(View view) {
				movMonthList = getMonthListByMov(movYearList.get(wvYear.getCurrentValue()));
				movDayList = getDayListByMov(movYearList.get(wvYear.getCurrentValue()), movMonthList.get(0));
				monthAdapter = new ListWheelAdapter(movMonthList, "月");
				dayAdapter = new ListWheelAdapter(movDayList, "日");
				wvMonth.setAdapter(monthAdapter);
				wvDay.setAdapter(dayAdapter);
				wvMonth.refresh();
				wvDay.refresh();
			}
		});

		wvMonth.setScrollListener(new ScrollableView.ScrollListener() {

			@Override
			public void onScrollEnd(View view) {
				movDayList = getDayListByMov(movYearList.get(wvYear.getCurrentValue()),
						movMonthList.get(wvMonth.getCurrentValue()));
				dayAdapter = new ListWheelAdapter(movDayList, "日");
				wvDay.setAdapter(dayAdapter);
				wvDay.refresh();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				movSelectTime.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
					// The chosen year, month and day strings are joined and parsed as yyyyMMdd. A
					// parse or lookup failure is caught and printed, leaving the list and title as
					// they were, and the dialog is still dismissed.
					fileList = getFileList(dateFormat.parse(movYearList.get(wvYear.getCurrentValue()) + movMonthList
							.get(wvMonth.getCurrentValue()) + movDayList.get(wvDay.getCurrentValue())));
					if (listAdapter == null) {
						// Falls back to the application context if no adapter was created yet.
						listAdapter = new HistoryAdapter(getApplicationContext());
					}
					listAdapter.setData(fileList, NOWTYPE, isDelete);
					listView.setAdapter(listAdapter);
					titleText.setText(movYearList.get(wvYear.getCurrentValue()) + "年"
							+ movMonthList.get(wvMonth.getCurrentValue()) + "月"
							+ movDayList.get(wvDay.getCurrentValue()) + "日");
				} catch (Exception e) {
					e.printStackTrace();
				}
				movSelectTime.dismiss();
			}
		});

		movSelectTime = new Dialog(this, R.style.ys_select_time);
		movSelectTime.setContentView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_icon:
			finish();
			break;
		// Cancel leaves delete mode, reloads the list without selection boxes and drops any
		// selections.
		case R.id.ys_cancel:
			leftIcon.setVisibility(View.VISIBLE);
			change.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			isDelete = false;
			setAdapterType(NOWTYPE);
			delectList.clear();
			break;
		// Entering delete mode only switches the adapter's flag; the list is not reloaded, and
		// earlier selections are dropped.
		case R.id.change:
			leftIcon.setVisibility(View.GONE);
			change.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			isDelete = true;
			listAdapter.setDel(isDelete);
			delectList.clear();
			break;
		// Files are deleted before the reload, so the reloaded list comes from the data getters
		// after the files are gone.
		case R.id.delect:
			leftIcon.setVisibility(View.VISIBLE);
			change.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			isDelete = false;
			// 删除已选择的列表
			delectList();
			// 刷新页面
			setAdapterType(NOWTYPE);
			break;
		case R.id.ys_screenshot_day:
			// The grouping tabs are ignored while delete mode is on.
			if (!isDelete) {
				setAdapterType(DAY);
				dateSelect.setImageResource(R.drawable.ys_date_day);
			}
			break;
		case R.id.ys_screenshot_month:
			if (!isDelete) {
				setAdapterType(MONTH);
				dateSelect.setImageResource(R.drawable.ys_date_month);
			}
			break;
		case R.id.ys_screenshot_year:
			if (!isDelete) {
				setAdapterType(YEAR);
				dateSelect.setImageResource(R.drawable.ys_date_year);
			}
			break;
		case R.id.title_text:
			if (movSelectTime != null) {
				if (movSelectTime.isShowing()) {
					movSelectTime.dismiss();
				} else {
					movSelectTime.show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * For each selected item, removes its file and cover when they are non-null. The results of
	 * File.delete are not checked, and the selection is emptied afterwards.
	 */
	private void delectList() {
		for (int i = 0; i < delectList.size(); i++) {
			// 删除对应的文件
			File file = delectList.get(i).getFile();
			if (file != null) {
				file.delete();
			}
			// 删除封面图片
			File cover = delectList.get(i).getCover();
			if (cover != null) {
				cover.delete();
			}
		}
		// 清空选择的列表
		delectList.clear();
	}

	/**
	 * Returns true only for a non-empty string made of ASCII digits; for example "0123" gives true
	 * and "12a" gives false.
	 */
	public boolean checkMath(String mathExpression) {
		if (mathExpression == null || "".equals(mathExpression)) {
			return false;
		}
		Pattern pat = Pattern.compile("^[0-9]*$");
		Matcher mat = pat.matcher(mathExpression);
		if (!mat.matches()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Looks only at the direct children of dir, not subfolders. Returns true on the first regular
	 * file whose name ends with filter, and false when the listing is null, as it is for a path
	 * that is not a directory.
	 */
	public boolean haveFile(File dir, String filter) {
		File temp;
		File list[] = dir.listFiles();
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				temp = list[i];
				if (temp.isFile() && temp.getName().endsWith(filter)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Each group from groupList holds at least one item, so get(0) is always present; its date
	 * becomes the group's date. The group order follows groupList's map order, not date order.
	 */
	public static List<HistoryListBean> groupListToBean(List<HistoryBean> list, int type) {
		List<HistoryListBean> beanList = new ArrayList<HistoryListBean>();
		List<List<HistoryBean>> lists = groupList(list, type);
		HistoryListBean bean = new HistoryListBean();
		for (int i = 0; i < lists.size(); i++) {
			bean = new HistoryListBean();
			bean.setDate(lists.get(i).get(0).getDate());
			bean.setFileList(lists.get(i));
			beanList.add(bean);
		}
		return beanList;
	}

	/**
	 * Buckets items by their date formatted per type: DAY by year-month-day, MONTH by year-month,
	 * YEAR by year, and unknown types by day. MOV keys on the hour of the day. Null input gives an
	 * empty list.
	 */
	@SuppressLint("SimpleDateFormat")
	public static List<List<HistoryBean>> groupList(List<HistoryBean> list, int type) {
		if (list == null)
			return new ArrayList<List<HistoryBean>>();
		SimpleDateFormat format = null;
		switch (type) {
		case DAY:
			format = new SimpleDateFormat("yyyyMMdd");
			break;
		case MONTH:
			format = new SimpleDateFormat("yyyyMM");
			break;
		case YEAR:
			format = new SimpleDateFormat("yyyy");
			break;
		case MOV:
			format = new SimpleDateFormat("HH");
			break;
		default:
			format = new SimpleDateFormat("yyyyMMdd");
			break;
		}
		// Within a group, items keep their input order. For example, with MONTH, items dated in
		// two different months form two lists.
		Map<String, List<HistoryBean>> maps = new HashMap<String, List<HistoryBean>>();
		for (int i = 0; i < list.size(); i++) {
			String strTime = format.format(list.get(i).getDate());
			if (maps.get(strTime) == null) {
				List<HistoryBean> newItems = new ArrayList<HistoryBean>();
				newItems.add(list.get(i));
				maps.put(strTime, newItems);
			} else {
				List<HistoryBean> newItems = maps.get(strTime);
				newItems.add(list.get(i));
				maps.put(strTime, newItems);
			}
		}
		// Groups come out in HashMap iteration order, which has no set relation to the dates.
		Iterator<String> iter = maps.keySet().iterator();
		List<List<HistoryBean>> newLists = new ArrayList<List<HistoryBean>>();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (null != obj) {
				newLists.add(maps.get(obj));
			}
		}
		return newLists;
	}
}
