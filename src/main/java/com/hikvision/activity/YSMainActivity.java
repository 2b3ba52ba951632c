/*
 * Shows the home screen for one camera whose description arrives as a parcelable in the launching
 * intent. All camera calls go through reflection on an SDK class and instance held in YingShiInit
 * statics, loaded through a dex class loader kept in Constant. onCreate makes sure those three
 * handles exist, then reads the camera, binds the views, and fills the cover image. The cover
 * first shows a cached snapshot, then a background thread captures a fresh one and posts the
 * result to the UI thread. If that fails, it falls back to the first jpg found under a local YSPic
 * folder.
 */
package com.hikvision.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.hikvision.YingShiInit;
import com.hikvision.bean.YSAlarmBean;
import com.hikvision.bean.YSCameraBean;
import com.hikvision.receiver.dexclass.AlarmLogInfoManager;
import com.hikvision.util.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melvetra.content.Constant;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ImageLoaderUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.SmartLoadJar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every button routes through onClick, keyed by view id; the settings screen is the only one
 * started for a result, and its returned camera bean replaces cameraInfo.
 */
@SuppressLint("NewApi")
public class YSMainActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Read from the intent in init() and replaced in onActivityResult; each SDK call and child
	 * screen uses its camera id or the whole bean.
	 */
	YSCameraBean cameraInfo;

	/**
	 * Written on the snapshot worker thread and read only inside the runnable that the same thread
	 * posts to the UI thread afterwards.
	 */
	Bitmap snapshotBitmap;
	ImageView mainIv, jiankong, historyIcon, message, setting, albumIcon,
			refreshCoverIcon, left_icon;
	TextView message_num, load;

	/**
	 * The loader singleton and display options are fetched in onCreate before any view work.
	 */
	protected ImageLoader imageLoaders;
	protected DisplayImageOptions options;

	final static String TAG = "YSMainActivity";

	@Override
	protected int getLayoutId() {
		return R.layout.ys_main;
	}

	/**
	 * The SDK check runs twice: once to decide whether to load the jar and call YingShiInit.init,
	 * and once to confirm that loading produced all three handles.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageLoaders = ImageLoader.getInstance();
		options = Options.getpernalOptions();
		SharePrefUtils.putBoolean3("YingShi", true);
		if (Constant.YingShi_dexClassLoader == null
				|| YingShiInit.mOblatixAPI == null
				|| YingShiInit.YingShi_OblatixAPI == null)
		{
			// Runs only when at least one handle is still null, so a process that already loaded
			// the SDK skips the jar check.
			new SmartLoadJar(this.getApplicationContext()).checkYSjar();
			YingShiInit.init(this);
		}
		if (Constant.YingShi_dexClassLoader != null
				&& YingShiInit.mOblatixAPI != null
				&& YingShiInit.YingShi_OblatixAPI != null)
		{
			// The order matters: initView needs cameraInfo for the title, and initDatas needs
			// mainIv and load to be bound.
			init();
			initView();
			initDatas();
		} else
		{
			// Without the SDK no camera call can work, so the user gets a toast and the activity
			// closes instead of showing an empty screen.
			toast_short("萤石加载失败，请重启应用或清除应用数据");
			finish();
		}
	}

	public static Class<?> mAlarmBean;// com.videogo.openapi.bean.resp.AlarmInfo类
	boolean needText = false;

	/**
	 * The cover is filled in two stages: a cached snapshot on the UI thread, then a fresh capture
	 * on a worker thread that overwrites it.
	 */
	public void initDatas()
	{
		mainIv.setBackgroundResource(R.drawable.ys_logo);
		mainIv.setScaleType(ImageView.ScaleType.FIT_XY);
		load.setVisibility(View.VISIBLE);
		load.setText("正在获取封面");
		try
		{
			// Any reflection failure here is only logged, and the code still falls through to the
			// live capture below.
			String snapshotPath = ysGetSnapshotPath(cameraInfo.getCameraId());
			File file = new File(snapshotPath);
			Log.w(TAG, "snapshotPath:" + snapshotPath + " exists:"
					+ file.exists());
			if (file.exists())
			{
				ImageLoaderUtils.loadImage(this, "file://" + snapshotPath,
						mainIv);
				load.setVisibility(View.GONE);
			} else
			{
				needText = true;
			}
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// The capture runs off the UI thread because the SDK call blocks; every view update from
		// here is wrapped in runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				try
				{
					String fm = ysGetCameraSnapshot(cameraInfo.getCameraId());
					Log.w(TAG, "fm:" + fm);
					// A null path and a path that no longer exists both fall back to the logo plus
					// showPic.
					if (fm != null)
					{
						File f = new File(fm);
						if (f.exists())
						{
							snapshotBitmap = BitmapFactory.decodeFile(fm);
							YSMainActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run()
								{
									mainIv.setImageBitmap(snapshotBitmap);
									load.setVisibility(View.GONE);
								}
							});
						} else
						{
							YSMainActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run()
								{
									mainIv.setImageResource(R.drawable.ys_logo);
									showPic();
								}
							});
						}
					} else
					{
						YSMainActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run()
							{
								mainIv.setImageResource(R.drawable.ys_logo);
								showPic();
							}
						});
					}
				} catch (IllegalArgumentException e)
				{
					e.printStackTrace();
					showFail();
				} catch (NoSuchMethodException e)
				{
					e.printStackTrace();
					showFail();
				} catch (IllegalAccessException e)
				{
					e.printStackTrace();
					showFail();
				} catch (InvocationTargetException e)
				{
					e.printStackTrace();
					// The SDK error code is taken from the text after the last colon of the cause
					// message. For example, "something:2003" gives err 2003. "IO Error" has no
					// colon, so the whole message fails to parse and err stays 10000. Both
					// branches below end in showPic.
					String msg = String.valueOf(e.getCause().getMessage()).trim();
					int err = -1;
					if (msg.equals("IO Error"))
					{
						err = 10000;
					}
					msg = msg.substring(msg.lastIndexOf(":") + 1);
					Log.e(TAG, "|" + msg + "|");
					try
					{
					err = Integer.parseInt(msg);
					}catch(NumberFormatException e1){}
					if (err == 10000)
					{
						YSMainActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run()
							{
								showPic();
							}
						});
					} else
					{
						showFail(err);
					}
				}
			}
		}).start();
	}

	public void initView()
	{

		// cameraInfo must already be set by init(), or getCameraName throws.
		setTitle(R.drawable.ym_any_back, cameraInfo.getCameraName(), 0);

		mainIv = (ImageView) findViewById(R.id.ys_main_iv);
		jiankong = (ImageView) findViewById(R.id.jiankong);
		historyIcon = (ImageView) findViewById(R.id.lslx);
		message = (ImageView) findViewById(R.id.message);
		message_num = (TextView) findViewById(R.id.message_num);
		setting = (ImageView) findViewById(R.id.setting);
		albumIcon = (ImageView) findViewById(R.id.wdxc);
		refreshCoverIcon = (ImageView) findViewById(R.id.sxfm);
		load = (TextView) findViewById(R.id.load);
		left_icon = (ImageView) findViewById(R.id.left_icon);
		left_icon.setVisibility(View.VISIBLE);
		left_icon.setOnClickListener(this);
		jiankong.setOnClickListener(this);
		historyIcon.setOnClickListener(this);
		message.setOnClickListener(this);
		setting.setOnClickListener(this);
		albumIcon.setOnClickListener(this);
		refreshCoverIcon.setOnClickListener(this);
	}

	private void init()
	{
		// Reads the bean under the key "CameraInfo"; a missing extra leaves it null, and the log
		// call below then throws.
		cameraInfo = (YSCameraBean) getIntent().getParcelableExtra("CameraInfo");
		Log.e(TAG, cameraInfo.toString());
	}

	/**
	 * The refresh button reuses initDatas' capture and error handling, but skips the
	 * cached-snapshot step and the logo reset on the no-file paths.
	 */
	private void initCover()
	{
		toast_short("正在刷新封面");
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				try
				{
					String fm = ysGetCameraSnapshot(cameraInfo.getCameraId());
					Log.w(TAG, "fm:" + fm);
					if (fm != null)
					{
						File f = new File(fm);
						if (f.exists())
						{
							snapshotBitmap = BitmapFactory.decodeFile(fm);
							YSMainActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run()
								{
									mainIv.setImageBitmap(snapshotBitmap);
									load.setVisibility(View.GONE);
								}
							});
						} else
						{
							YSMainActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run()
								{
									showPic();
								}
							});
						}
					} else
					{
						YSMainActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run()
							{
								showPic();
							}
						});
					}
				} catch (InvocationTargetException e)
				{
					e.printStackTrace();
					String msg = String.valueOf(e.getCause().getMessage()).trim();
					int err = -1;
					if (msg.equals("IO Error"))
					{
						err = 10000;
					}
					msg = msg.substring(msg.lastIndexOf(":") + 1);
					Log.e(TAG, "|" + msg + "|");
					try
					{
						err = Integer.parseInt(msg);
					} catch (NumberFormatException e1)
					{
					}
					if (err == 10000)
					{
						YSMainActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run()
							{
								showPic();
							}
						});
					} else
					{
						showFail(err);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					showFail();
				}
			}
		}).start();
	}

	/**
	 * The switch is on resultCode rather than requestCode, so it accepts 10001 from any child that
	 * returns it, with a non-null "CameraBean" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
		case 10001:
			if (data != null)
			{
				YSCameraBean cb = data.getParcelableExtra("CameraBean");
				if (cb != null)
				{
					cameraInfo = cb;
				}
			}
			break;
		default:
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.left_icon:
			finish();
			break;
		case R.id.jiankong:
			// The live-view screen reads the key "CameraInfo", while the other screens get
			// "cameraInfo" in lower camel case.
			intent = new Intent(this, YSMediaActivity.class);
			intent.putExtra("CameraInfo", cameraInfo);
			startActivity(intent);
			break;
		case R.id.lslx:
			intent = new Intent(this, YSScreenshotActivity.class);
			intent.putExtra("cameraInfo", cameraInfo);
			// One screenshot activity serves two buttons; pageType 5 and pageType 4 choose the
			// mode on the receiving side.
			intent.putExtra("pageType", 5);
			startActivity(intent);
			break;
		case R.id.sxfm:
			initCover();
			break;
		case R.id.wdxc:
			intent = new Intent(this, YSScreenshotActivity.class);
			intent.putExtra("cameraInfo", cameraInfo);
			intent.putExtra("pageType", 4);
			startActivity(intent);
			break;
		case R.id.message:
			intent = new Intent(this, YSMessageActivity.class);
			intent.putExtra("cameraInfo", cameraInfo);
			startActivity(intent);
			break;
		case R.id.setting:
			intent = new Intent(this, YSSettingActivity.class);
			intent.putExtra("cameraInfo", cameraInfo);
			// The request code 10001 matches the resultCode that onActivityResult checks.
			startActivityForResult(intent, 10001);
			break;
		default:
			break;
		}
	}

	/**
	 * The error code is accepted but not used, so every failure ends in the same local-picture
	 * fallback.
	 */
	void showFail(int err)
	{
		YSMainActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				showPic();
			}
		});

	}

	void showFail()
	{
		YSMainActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				showPic();
			}
		});
	}

	/**
	 * Must run on the UI thread because it loads straight into mainIv; when no jpg is found, the
	 * current image is left as it is.
	 */
	void showPic()
	{
		String fm = getPic();
		if (fm != null)
		{
			ImageLoaderUtils.loadImage(YSMainActivity.this, "file://" + fm,
					mainIv);
		}
	}

	/**
	 * Returns null when the YSPic folder on external storage is missing, or when getBitmap finds
	 * no jpg in it.
	 */
	String getPic()
	{
		String fm = null;
		File file = new File(Environment.getExternalStorageDirectory()
				.toString() + File.separator + "YSPic" + File.separator);
		if (file.exists())
		{
			fm = getBitmap(file);
		}
		return fm;
	}

	/**
	 * Holds the request class loaded by GetAlarmInfoList; setAlarmInfoList and ysGetAlarmInfoList
	 * both look up methods on it, so that method must run first.
	 */
	Class<?> getAlarmInfoList;

	/**
	 * Looks up a public one-argument method by name and parameter type. Passing int.class matches
	 * primitive setters, and invoke unboxes the Integer value.
	 */
	Object setAlarmInfoList(Object obj, Class<?> cls, Object value,
			String methodName) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException
	{
		Class<?>[] cs = { cls };
		Method m = getAlarmInfoList.getMethod(methodName, cs);
		m.invoke(obj, value);
		return obj;
	}

	/**
	 * Builds a request covering the year up to now: start is the current time minus one calendar
	 * year, and end is the current time. It uses fixed values of -1, 0, 100 and 0 for alarm type,
	 * status, page size and page start. Any reflection failure is logged and null is returned.
	 */
	private Object GetAlarmInfoList()
	{
		Object obj = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.YEAR, -1);
			Date end = calendar.getTime();
			getAlarmInfoList = Constant.YingShi_dexClassLoader
					.loadClass("com.videogo.openapi.bean.req.GetAlarmInfoList");
			Constructor<?> cons = getAlarmInfoList.getConstructor();
			obj = cons.newInstance();
			setAlarmInfoList(obj, String.class, cameraInfo.getCameraId(),
					"setCameraId");
			setAlarmInfoList(obj, String.class, sdf.format(end),
					"setStartTime");
			setAlarmInfoList(obj, String.class,
					sdf.format(System.currentTimeMillis()), "setEndTime");
			setAlarmInfoList(obj, int.class, -1, "setAlarmType");
			setAlarmInfoList(obj, int.class, 0, "setStatus");
			setAlarmInfoList(obj, int.class, 100, "setPageSize");
			setAlarmInfoList(obj, int.class, 0, "setPageStart");
			return obj;
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (InstantiationException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Recounting here means the badge updates each time the screen comes back to the front, for
	 * example after the message screen.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		getAlarmInfoList();
	}

	/**
	 * Only the count of the manager's list is shown. Zero hides the badge, and any positive size
	 * is shown as its decimal text.
	 */
	private void getAlarmInfoList()
	{
		int len = AlarmLogInfoManager.getInstance().getAllOutsideAlarmList()
				.size();
		if (len > 0)
		{
			message_num.setText(new StringBuilder(String.valueOf(len))
					.toString());
			message_num.setVisibility(View.VISIBLE);
		} else
		{
			message_num.setVisibility(View.GONE);
		}
	}

	/*** 获取报警列表 **/
	private List<YSAlarmBean> ysGetAlarmInfoList(Object obj)
	{
		// The parameter type is the request class stored by GetAlarmInfoList, so the lookup fails
		// if that field is still null.
		Class<?>[] cs = { getAlarmInfoList };
		Object[] obs = { obj };
		try
		{
			Method m = YingShiInit.mOblatixAPI.getMethod("getAlarmInfoList", cs);
			return ysGetAlarmList((List<Object>) m.invoke(
					YingShiInit.YingShi_OblatixAPI, obs));
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies nine getters from each SDK alarm object into a YSAlarmBean, keeping list order; an
	 * empty list gives an empty ArrayList. The class is loaded again on each iteration and stored
	 * in the static mAlarmBean.
	 */
	private List<YSAlarmBean> ysGetAlarmList(List<Object> list)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException
	{
		List<YSAlarmBean> data = new ArrayList<YSAlarmBean>();
		for (int i = 0; i < list.size(); i++)
		{
			YSAlarmBean alarm = new YSAlarmBean();
			mAlarmBean = Constant.YingShi_dexClassLoader
					.loadClass("com.videogo.openapi.bean.resp.AlarmInfo");
			// A null getter result would throw when unboxed by the Boolean or Integer setters, so
			// these rely on the SDK filling them.
			alarm.setAlarmCloud((Boolean) mAlarmBean
					.getMethod("getAlarmCloud").invoke((list.get(i))));
			alarm.setAlarmEncryption((Boolean) mAlarmBean.getMethod(
					"getAlarmEncryption").invoke((list.get(i))));
			alarm.setAlarmId((String) mAlarmBean.getMethod("getAlarmId")
					.invoke((list.get(i))));
			alarm.setAlarmName((String) mAlarmBean.getMethod("getAlarmName")
					.invoke((list.get(i))));
			alarm.setAlarmPicUrl((String) mAlarmBean.getMethod(
					"getAlarmPicUrl").invoke((list.get(i))));
			alarm.setAlarmStart((String) mAlarmBean.getMethod("getAlarmStart")
					.invoke((list.get(i))));
			alarm.setAlarmType((Integer) mAlarmBean.getMethod("getAlarmType")
					.invoke((list.get(i))));
			alarm.setCheckSum((String) mAlarmBean.getMethod("getCheckSum")
					.invoke((list.get(i))));
			alarm.setDeviceSerial((String) mAlarmBean.getMethod(
					"getDeviceSerial").invoke((list.get(i))));
			data.add(alarm);
		}
		return data;
	}

	/**
	 * Creates VideoGo and VideoGo/CameraSnapshot on external storage if they are missing; it runs
	 * before each capture.
	 */
	private void setFloder()
	{
		File file = new File(Environment.getExternalStorageDirectory()
				.toString() + File.separator + "VideoGo" + File.separator);
		if (!file.exists())
		{
			file.mkdirs();
		}
		file = new File(Environment.getExternalStorageDirectory().toString()
				+ File.separator + "VideoGo" + File.separator
				+ "CameraSnapshot");
		if (!file.exists())
		{
			file.mkdirs();
		}
	}

	/**
	 * Searches depth-first and returns the first file whose name ends in "jpg", in the order that
	 * File.list gives. Returns null for empty or unreadable folders, because list() may return
	 * null.
	 */
	private static String getBitmap(File file)
	{
		if (file.isDirectory())
		{
			String[] paths = file.list();
			for (int i = 0; paths != null && i < paths.length; i++)
			{
				final String temp = getBitmap(new File(file, paths[i]));
				if (temp != null)
				{
					return temp;
				}
			}
		} else if (file.getName().endsWith("jpg"))
		{
			return file.getAbsolutePath();
		}
		return null;
	}

	/** 获取摄像机快照路径 **/
	String ysGetSnapshotPath(String mCameraId) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException
	{
		Class<?>[] cs = { String.class };
		Object[] obs = { mCameraId };
		// Exceptions thrown inside the SDK reach the caller wrapped in InvocationTargetException.
		Method m = YingShiInit.mOblatixAPI.getMethod("getSnapshotPath", cs);
		return (String) m.invoke(YingShiInit.YingShi_OblatixAPI, obs);
	}

	/**
	 * @return 抓取摄像机快照后的本地文件路径
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	String ysGetCameraSnapshot(String mCameraId) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException
	{
		// Creating the folders first means the capture is never called before
		// VideoGo/CameraSnapshot exists.
		setFloder();
		Class<?>[] cs = { String.class };
		Object[] obs = { mCameraId };
		Method m = YingShiInit.mOblatixAPI.getMethod("getCameraSnapshot", cs);
		return (String) m.invoke(YingShiInit.YingShi_OblatixAPI, obs);
	}

	/**
	 * Opens the URL, decodes the stream into a bitmap, and closes both streams. It returns null on
	 * an IOException or when the data cannot be decoded.
	 */
	private Bitmap getImageBitmap(String url)
	{
		URL imgUrl = null;
		Bitmap bitmap = null;
		try
		{
			imgUrl = new URL(url);
			URLConnection conn = imgUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e)
		{
			Log.e(TAG, "Error getting bitmap", e);
		}
		return bitmap;
	}
}
