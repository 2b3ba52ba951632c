/*
 * Shows a camera's alarm messages from the past year, grouped by day, month or year. onCreate
 * first makes sure the SDK class loader and API objects exist, then builds the views and listeners
 * and calls initDate. initDate reads the camera from the intent, builds a request object by
 * reflection and fetches the alarms on a background thread. The result is posted to the handler,
 * which on the main thread calls setAdapterType. That method regroups `list` into `fileList` and
 * hands it, with the delete-mode flag, to a fresh YSMessageAdapter.
 */
package com.hikvision.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.hikvision.YingShiInit;
import com.hikvision.adapter.YSMessageAdapter;
import com.hikvision.bean.MessageListBean;
import com.hikvision.bean.YSAlarmBean;
import com.hikvision.bean.YSCameraBean;
import com.melvetra.base.camera.yingshi.NotifierUtils;
import com.melvetra.content.Constant;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.SmartLoadJar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YSMessageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Codes the fetch thread posts to the handler: SUCCESS for a non-empty list, NODATE for an
	 * empty one, FAIL when the fetch returned null.
	 */
	private static final int	SUCCESS		= 10000;
	private static final int	FAIL		= 10001;
	private static final int	NODATE		= 10002;

	/**
	 * Grouping modes for setAdapterType; the chosen one is kept in nowType so leaving delete mode
	 * can rebuild with the same grouping.
	 */
	private static final int	DAY		= 1;
	private static final int	MONTH	= 2;
	private static final int	YEAR	= 3;

	ImageView			back;
	LinearLayout		back_layout;
	TextView			title;
	ImageView			arrow_imageview;
	ImageView			dateSelect;

	View				change;
	View				delect;
	View				cancel;

	View				day_line;
	View				day;
	View				month;
	View				year;

	ListView			listView;

	/**
	 * Public and static, so it outlives a single instance; here it is only cleared or logged, and
	 * onCreate replaces it with a new empty list.
	 */
	public static List<String>	delectList	= new ArrayList<String>();

	/**
	 * While true, the day/month/year buttons are ignored and each new adapter is created in delete
	 * mode.
	 */
	boolean						isDelect	= false;

	int							nowType;

	/**
	 * Groups produced by the getAllDateBy* methods; cleared and refilled on every setAdapterType
	 * call, and the same list instance is passed to each new adapter.
	 */
	List<MessageListBean>		fileList	= new ArrayList<MessageListBean>();
	public static Class<?>		mAlarmBean;
	/**
	 * Request class loaded in GetAlarmInfoList; setAlarmInfoList and ysGetAlarmInfoList look up
	 * methods on it, so GetAlarmInfoList has to run first.
	 */
	Class<?> getAlarmInfoList;

	/**
	 * Written by the fetch thread and read on the main thread only after the handler receives
	 * SUCCESS.
	 */
	List<YSAlarmBean>			list;

	/**
	 * Static, set from the intent extra in initDate and read when the request's camera id is
	 * filled in.
	 */
	public static YSCameraBean	cameraInfo;

	YSMessageAdapter			listAdapter;

	@SuppressLint("HandlerLeak")
	Handler						handler		= new Handler () {
		// Runs on the thread that created the handler. SUCCESS always starts with day grouping (1
		// equals DAY); the other two outcomes toast and close the screen.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case SUCCESS:
					YSMessageActivity.this.setAdapterType(1);
					break;
				case FAIL:
					toast_short("查询消息失败");
					finish();
					break;
				case NODATE:
					toast_short("没有查询到消息");
					finish();
					break;
			}
		}
	};

	/**
	 * Parser for alarm start strings. The grouping code also slices the same text by position:
	 * year at 0–4, month at 5–7, day at 8–10.
	 */
	SimpleDateFormat			dateFormat	= new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.getDefault ());
	/**
	 * Start date of the group being filled; reset to null at the start of each grouping pass so
	 * the first parsed alarm opens a new group.
	 */
	Date						lastDate	= null;

	// Builds the SDK request for the alarms of the past year via reflection
	@SuppressLint("NewApi")
	private Object GetAlarmInfoList() {
		// The window runs from the current time minus one calendar year up to now. The request
		// asks for one page of 20 entries starting at page 0, and no later pages are requested
		// here. Any reflection failure is printed and null is returned, and initDate passes that
		// null on as the request.
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.getDefault ());
			Calendar calendar = Calendar.getInstance ();
			calendar.setTime (new Date ());
			calendar.add (Calendar.YEAR, -1);

			Date date = calendar.getTime ();

			// Loaded through the shared dex class loader and kept in the field for the later
			// getMethod lookups.
			getAlarmInfoList = Constant.YingShi_dexClassLoader.loadClass ("com.videogo.openapi.bean.req.GetAlarmInfoList");
			Object mGetAlarmInfoList = getAlarmInfoList.getConstructor ().newInstance ();

			setAlarmInfoList (mGetAlarmInfoList, String.class, cameraInfo.getCameraId (), "setCameraId");
			setAlarmInfoList (mGetAlarmInfoList, String.class, dateFormat.format (date), "setStartTime");
			setAlarmInfoList (mGetAlarmInfoList, String.class, dateFormat.format (System.currentTimeMillis ()), "setEndTime");
			setAlarmInfoList (mGetAlarmInfoList, int.class, -1, "setAlarmType");
			setAlarmInfoList (mGetAlarmInfoList, int.class, 0, "setStatus");
			setAlarmInfoList (mGetAlarmInfoList, int.class, 20, "setPageSize");
			setAlarmInfoList (mGetAlarmInfoList, int.class, 0, "setPageStart");

			return mGetAlarmInfoList;
		} catch (ClassNotFoundException e) {
			e.printStackTrace ();
		} catch (NoSuchMethodException e) {
			e.printStackTrace ();
		} catch (IllegalArgumentException e) {
			e.printStackTrace ();
		} catch (InstantiationException e) {
			e.printStackTrace ();
		} catch (IllegalAccessException e) {
			e.printStackTrace ();
		} catch (InvocationTargetException e) {
			e.printStackTrace ();
		}

		return null;
	}

	/**
	 * Compares year, month and day-of-month from the deprecated Date accessors, which use the
	 * default time zone; the time of day is ignored.
	 */
	private boolean isSameDay(Date a, Date b) {
		return a.getYear () == b.getYear () && a.getMonth () == b.getMonth () && a.getDate () == b.getDate ();
	}

	/**
	 * Walks `list` in its given order and starts a new group whenever an alarm's day differs from
	 * the current group's day. Trace for alarms on days A, A, B: i=0 opens group A; i=1 joins it;
	 * i=2 closes A and opens B, and because it is the last index, B is added too, giving two
	 * groups. Same-day alarms that are not adjacent form separate groups. An empty list leaves
	 * fileList empty, and an entry that fails to parse is skipped.
	 */
	private void getAllDateByDay() {
		fileList.clear ();

		// Placeholders only; the first parsed alarm always replaces both in the lastDate == null
		// branch.
		MessageListBean messageListBean = new MessageListBean ();
		List<YSAlarmBean> beanList = new ArrayList<YSAlarmBean> ();

		lastDate = null;
		for (int i = 0; i < list.size (); i++) {
			try {
				Date date = dateFormat.parse (list.get (i).getAlarmStart ());
				if (lastDate == null) {
					lastDate = date;

					messageListBean = new MessageListBean ();
					beanList = new ArrayList<YSAlarmBean> ();

					messageListBean.setYear (list.get (i).getAlarmStart ().substring (0, 4));
					messageListBean.setMonth (list.get (i).getAlarmStart ().substring (5, 7));
					messageListBean.setDay (list.get (i).getAlarmStart ().substring (8, 10));
					messageListBean.setLine1 (list.get (i).getAlarmStart ().substring (8, 10) + "日");
					messageListBean.setLine2 (list.get (i).getAlarmStart ().substring (0, 4) + "年" + list.get (i).getAlarmStart ().substring (5, 7) + "月");
					beanList.add (list.get (i));

					// There is no flush after the loop, so each branch adds the open group itself
					// when it handles the last index; this also covers a one-element list.
					if (i == list.size () - 1) {
						messageListBean.setBeanList (beanList);
						fileList.add (messageListBean);
					}

				}
				else if (lastDate != null && isSameDay (date, lastDate)) {
					beanList.add (list.get (i));

					if (i == list.size () - 1) {
						messageListBean.setBeanList (beanList);
						fileList.add (messageListBean);
					}

				}
				else if (lastDate != null && !isSameDay (date, lastDate)) {
					// The day changed, so the finished group gets its beans and is stored before
					// the new group replaces the local references.
					messageListBean.setBeanList (beanList);
					fileList.add (messageListBean);

					lastDate = date;

					messageListBean = new MessageListBean ();
					beanList = new ArrayList<YSAlarmBean> ();

					messageListBean.setYear (list.get (i).getAlarmStart ().substring (0, 4));
					messageListBean.setMonth (list.get (i).getAlarmStart ().substring (5, 7));
					messageListBean.setDay (list.get (i).getAlarmStart ().substring (8, 10));
					messageListBean.setLine1 (list.get (i).getAlarmStart ().substring (8, 10) + "日");
					messageListBean.setLine2 (list.get (i).getAlarmStart ().substring (0, 4) + "年" + list.get (i).getAlarmStart ().substring (5, 7) + "月");
					beanList.add (list.get (i));

					if (i == list.size () - 1) {
						messageListBean.setBeanList (beanList);
						fileList.add (messageListBean);
					}

				}
			} catch (ParseException e) {
				e.printStackTrace ();
			}
		}
	}

	/**
	 * Same walk as getAllDateByDay, but it compares only Date.getMonth, the month of the year, and
	 * not the year.
	 */
	private void getAllDateByMonth() {
		fileList.clear ();

		MessageListBean messageListBean = new MessageListBean ();
		List<YSAlarmBean> beanList = new ArrayList<YSAlarmBean> ();

		lastDate = null;
		for (int i = 0; i < list.size (); i++) {
			try {
				Date date = dateFormat.parse (list.get (i).getAlarmStart ());
				if (lastDate == null) {
					lastDate = date;

					messageListBean = new MessageListBean ();
					beanList = new ArrayList<YSAlarmBean> ();

					messageListBean.setYear (list.get (i).getAlarmStart ().substring (0, 4));
					messageListBean.setMonth (list.get (i).getAlarmStart ().substring (5, 7));
					messageListBean.setDay (list.get (i).getAlarmStart ().substring (8, 10));
					messageListBean.setLine1 (list.get (i).getAlarmStart ().substring (5, 7) + "月");
					messageListBean.setLine2 (list.get (i).getAlarmStart ().substring (0, 4) + "年");
					beanList.add (list.get (i));

					if (i == list.size () - 1) {
						messageListBean.setBeanList (beanList);
						fileList.add (messageListBean);
					}

				}
				else if (lastDate != null && date.getMonth () == lastDate.getMonth ()) {
					beanList.add (list.get (i));

					if (i == list.size () - 1) {
						messageListBean.setBeanList (beanList);
						fileList.add (messageListBean);
					}

				}
				else if (lastDate != null && date.getMonth () != lastDate.getMonth ()) {
					messageListBean.setBeanList (beanList);
					fileList.add (messageListBean);

					lastDate = date;

					messageListBean = new MessageListBean ();
					beanList = new ArrayList<YSAlarmBean> ();

					messageListBean.setYear (list.get (i).getAlarmStart ().substring (0, 4));
					messageListBean.setMonth (list.get (i).getAlarmStart ().substring (5, 7));
					messageListBean.setDay (list.get (i).getAlarmStart ().substring (8, 10));
					messageListBean.setLine1 (list.get (i).getAlarmStart ().substring (5, 7) + "月");
					messageListBean.setLine2 (list.get (i).getAlarmStart ().substring (0, 4) + "年");
					beanList.add (list.get (i));

					if (i == list.size () - 1) {
						messageListBean.setBeanList (beanList);
						fileList.add (messageListBean);
					}

				}
			} catch (ParseException e) {
				e.printStackTrace ();
			}
		}
	}

	/**
	 * Same walk, with groups broken only when Date.getYear changes.
	 */
	private void getAllDateByYear() {
		fileList.clear ();

		MessageListBean messageListBean = new MessageListBean ();
		List<YSAlarmBean> beanList = new ArrayList<YSAlarmBean> ();

		lastDate = null;
		for (int i = 0; i < list.size (); i++) {
			try {
				Date date = dateFormat.parse (list.get (i).getAlarmStart ());
				if (lastDate == null) {
					lastDate = date;

					messageListBean = new MessageListBean ();
					beanList = new ArrayList<YSAlarmBean> ();

					messageListBean.setYear (list.get (i).getAlarmStart ().substring (0, 4));
					messageListBean.setMonth (list.get (i).getAlarmStart ().substring (5, 7));
					messageListBean.setDay (list.get (i).getAlarmStart ().substring (8, 10));
					messageListBean.setLine1 (list.get (i).getAlarmStart ().substring (0, 4) + "年");
					messageListBean.setLine2 ("");
					beanList.add (list.get (i));

					if (i == list.size () - 1) {
						messageListBean.setBeanList (beanList);
						fileList.add (messageListBean);
					}

				}
				else if (lastDate != null && date.getYear () == lastDate.getYear ()) {
					beanList.add (list.get (i));

					if (i == list.size () - 1) {
						messageListBean.setBeanList (beanList);
						fileList.add (messageListBean);
					}

				}
				else if (lastDate != null && date.getYear () != lastDate.getYear ()) {
					messageListBean.setBeanList (beanList);
					fileList.add (messageListBean);

					lastDate = date;

					messageListBean = new MessageListBean ();
					beanList = new ArrayList<YSAlarmBean> ();

					messageListBean.setYear (list.get (i).getAlarmStart ().substring (0, 4));
					messageListBean.setMonth (list.get (i).getAlarmStart ().substring (5, 7));
					messageListBean.setDay (list.get (i).getAlarmStart ().substring (8, 10));
					messageListBean.setLine1 (list.get (i).getAlarmStart ().substring (0, 4) + "年");
					messageListBean.setLine2 ("");
					beanList.add (list.get (i));

					if (i == list.size () - 1) {
						messageListBean.setBeanList (beanList);
						fileList.add (messageListBean);
					}

				}
			} catch (ParseException e) {
				e.printStackTrace ();
			}
		}
	}

	/**
	 * A missing camera extra shows a toast and finishes. Otherwise the request is built on the
	 * calling thread and the blocking SDK call runs on a new thread. The outcome goes back through
	 * the handler because Android views may only be touched on the main thread.
	 */
	private void initDate() {
		cameraInfo = (YSCameraBean) getIntent ().getParcelableExtra ("cameraInfo");
		if (cameraInfo == null) {
			toast_short ("报警列表获取失败");
			finish ();
		}
		else {
			final Object temp = GetAlarmInfoList ();

			new Thread (new Runnable () {
				public void run() {
					// Assigns the shared field from the background thread; the handler message
					// sent next is what lets the main thread read it.
					list = ysGetAlarmInfoList (temp);

					if (list != null) {
						if (list.size () > 0) {
							handler.sendEmptyMessage (SUCCESS);
						}
						else {
							handler.sendEmptyMessage (NODATE);
						}
					}
					else {
						handler.sendEmptyMessage (FAIL);
					}
				};
			}).start ();
		}
	}

	// Calls the named one-argument setter on the request object by reflection
	Object
			setAlarmInfoList(Object temp, Class<?> argClass, Object value, String seterName) throws IllegalAccessException,
					NoSuchMethodException, InvocationTargetException {
		// getMethod needs the exact parameter type, so the int setters are looked up with
		// int.class, and invoke unboxes the Integer value passed in. The same object is returned,
		// not a copy.
		Class<?>[] argsClass = new Class<?>[] { argClass };
		getAlarmInfoList.getMethod (seterName, argsClass).invoke (temp, value);
		return temp;
	}

	final
		void
			setAdapterType(int type) {
		// Stored before grouping so that cancel and delete can rebuild with the current mode.
		nowType = type;
		switch (type)
			{
			case YSMessageActivity.DAY:// 日排序
				getAllDateByDay ();
				break;
			case YSMessageActivity.MONTH:// 月排序
				getAllDateByMonth ();
				break;
			case YSMessageActivity.YEAR:// 年排序
				getAllDateByYear ();
				break;
			// An unknown type leaves fileList as it was; the adapter is still rebuilt from it.
			default:
				break;
			}

		// A new adapter is made on every call so the current isDelect value is passed in at
		// construction.
		listAdapter = new YSMessageAdapter (getBaseContext (), fileList, isDelect);
		listView.setAdapter (listAdapter);
	}

	final
		List<YSAlarmBean>
			ysGetAlarmInfoList(Object request) {
		try {
			// Finds getAlarmInfoList, taking the request class, on YingShiInit.mOblatixAPI and
			// invokes it on YingShiInit.YingShi_OblatixAPI. The raw result is converted by
			// ysGetAlarmList. Any reflection failure, including ClassNotFoundException from that
			// conversion, returns null, which initDate reports as FAIL.
			Class<?>[] argsClass = new Class<?>[] { getAlarmInfoList };
			Method registMethod = YingShiInit.mOblatixAPI.getMethod ("getAlarmInfoList", argsClass);
			Object[] object = new Object[] { request };
			List<Object> list = (List) registMethod.invoke (YingShiInit.YingShi_OblatixAPI, object);

			return ysGetAlarmList (list);
		} catch (NoSuchMethodException e) {
			e.printStackTrace ();
		} catch (IllegalArgumentException e) {
			e.printStackTrace ();
		} catch (IllegalAccessException e) {
			e.printStackTrace ();
		} catch (InvocationTargetException e) {
			e.printStackTrace ();
		} catch (ClassNotFoundException e) {
			e.printStackTrace ();
		}
		return null;
	}

	/**
	 * Copies each SDK alarm object into a YSAlarmBean, one field at a time through its getter
	 * found by reflection. The class is looked up again on every iteration and stored in the
	 * static mAlarmBean. An empty input gives an empty list, which leads to NODATE.
	 */
	@SuppressLint("NewApi")
	private
		List<YSAlarmBean>
			ysGetAlarmList(List<Object> resource) throws ClassNotFoundException, IllegalAccessException,
					NoSuchMethodException, InvocationTargetException {
		List<YSAlarmBean> toDate = new ArrayList<YSAlarmBean> ();

		for (int i = 0; i < resource.size (); i++) {
			YSAlarmBean toRes = new YSAlarmBean ();

			mAlarmBean = Constant.YingShi_dexClassLoader.loadClass ("com.videogo.openapi.bean.resp.AlarmInfo");

			toRes.setAlarmCloud ((Boolean) mAlarmBean.getMethod ("getAlarmCloud").invoke (resource.get (i)));
			toRes.setAlarmEncryption ((Boolean) mAlarmBean.getMethod ("getAlarmEncryption").invoke (resource.get (i)));

			toRes.setAlarmId ((String) mAlarmBean.getMethod ("getAlarmId").invoke (resource.get (i)));
			toRes.setAlarmName ((String) mAlarmBean.getMethod ("getAlarmName").invoke (resource.get (i)));
			toRes.setAlarmPicUrl ((String) mAlarmBean.getMethod ("getAlarmPicUrl").invoke (resource.get (i)));
			toRes.setAlarmStart ((String) mAlarmBean.getMethod ("getAlarmStart").invoke (resource.get (i)));
			toRes.setAlarmType ((Integer) mAlarmBean.getMethod ("getAlarmType").invoke (resource.get (i)));

			toRes.setCheckSum ((String) mAlarmBean.getMethod ("getCheckSum").invoke (resource.get (i)));

			toRes.setDeviceSerial ((String) mAlarmBean.getMethod ("getDeviceSerial").invoke (resource.get (i)));

			toDate.add (toRes);
		}

		return toDate;
	}

	public
		void
			addListener() {
		// Uses the views found in initView, so initView must run first, as onCreate does.
		back_layout.setOnClickListener (this);
		change.setOnClickListener (this);
		delect.setOnClickListener (this);
		cancel.setOnClickListener (this);

		day.setOnClickListener (this);
		month.setOnClickListener (this);
		year.setOnClickListener (this);
	}

	public
		void
			initView() {
		back = (ImageView) findViewById (R.id.more_icon);
		back.setVisibility (View.VISIBLE);
		back.setImageResource (R.drawable.ym_any_back);
		back_layout = (LinearLayout) findViewById (R.id.back_layout);
		title = (TextView) findViewById (R.id.title_text);
		title.setText ("消息");

		arrow_imageview = (ImageView) findViewById (R.id.arrow_imageview);

		dateSelect = (ImageView) findViewById (R.id.date_select);

		change = findViewById (R.id.change);
		delect = findViewById (R.id.delect);
		cancel = findViewById (R.id.ys_cancel);

		day_line = findViewById (R.id.day_line);
		day = findViewById (R.id.ys_screenshot_day);
		month = findViewById (R.id.ys_screenshot_month);
		year = findViewById (R.id.ys_screenshot_year);

		listView = (ListView) findViewById (R.id.ys_screenshot_lv);

		// Hidden at start; it is made visible again only in the cancel and delete handlers.
		change.setVisibility (View.GONE);

	}

	@Override
	public
		void
			onClick(View view) {
		// All seven registered views share this handler and are told apart by their view id.
		switch (view.getId ())
			{
			case R.id.back_layout:
				finish ();
				break;
			case R.id.ys_cancel:
				// Leaves delete mode: restores the normal buttons, rebuilds the adapter with
				// isDelect false and drops any selections.
				back.setVisibility (View.VISIBLE);
				change.setVisibility (View.VISIBLE);
				delect.setVisibility (View.GONE);
				cancel.setVisibility (View.GONE);

				isDelect = false;
				setAdapterType (nowType);

				delectList.clear ();
				break;
			case R.id.change:
				// Enters delete mode by switching the flag on the existing adapter instead of
				// rebuilding it, and starts with no selections.
				back.setVisibility (View.GONE);
				change.setVisibility (View.GONE);
				delect.setVisibility (View.VISIBLE);
				cancel.setVisibility (View.VISIBLE);

				isDelect = true;

				listAdapter.setDel (isDelect);

				delectList.clear ();
				break;
			case R.id.delect:
				// Leaves delete mode, logs each selected entry, then rebuilds the list in normal
				// mode. delectList is not cleared here.
				back.setVisibility (View.VISIBLE);
				change.setVisibility (View.VISIBLE);
				delect.setVisibility (View.GONE);
				cancel.setVisibility (View.GONE);

				isDelect = false;
				for (int i = 0; i < delectList.size (); i++) {
					Log.e ("TAG", delectList.get (i).toString ());
				}

				setAdapterType (nowType);
				break;
			case R.id.ys_screenshot_day:
				// Grouping switches are ignored in delete mode; otherwise the list is regrouped
				// and the date icon changed to match.
				if (!isDelect) {
					setAdapterType (DAY);
					dateSelect.setImageResource (R.drawable.ys_date_day);
				}
				break;
			case R.id.ys_screenshot_month:
				if (!isDelect) {
					setAdapterType (MONTH);
					dateSelect.setImageResource (R.drawable.ys_date_month);
				}
				break;
			case R.id.ys_screenshot_year:
				if (!isDelect) {
					setAdapterType (YEAR);
					dateSelect.setImageResource (R.drawable.ys_date_year);
				}
				break;
			default:
				break;
			}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.ys_list_screenshot;
	}

	@Override
	protected
		void
			onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);

		// If the dex class loader or either API object is missing, the SDK jar is checked and
		// YingShiInit is initialised before any reflection call in this screen uses them.
		if ((Constant.YingShi_dexClassLoader == null) || (YingShiInit.mOblatixAPI == null) || (YingShiInit.YingShi_OblatixAPI == null)) {
			new SmartLoadJar (getApplicationContext ()).checkYSjar ();

			YingShiInit.init (this);
		}

		// A new list each time, so no selections carry over from an earlier instance.
		delectList = new ArrayList<String> ();

		this.initView ();
		this.addListener ();

		// Order matters: the views and listeners must exist before the handler can call
		// setAdapterType.
		initDate ();

		// Clears all pending notifications when this screen opens.
		NotifierUtils.clearAllNotification ();
	}
}
