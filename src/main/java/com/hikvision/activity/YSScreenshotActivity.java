/*
 * Lists this camera's snapshots or recorded videos, which are kept under the VideoGo folder on
 * external storage in one folder per day, each named only with digits. In picture mode, the day,
 * month and year buttons regroup the jpg files by folder name: the whole name, its first six
 * characters, or its first four. In video mode, one day's mp4 files are shown, grouped by
 * characters 8 to 10 of the file name, and a dialog with three wheels picks the day. Each scan
 * keeps only files whose names end with the camera's device serial plus the extension, refills the
 * shared fileList, and is followed by a new adapter over it. Edit mode passes a flag to the
 * adapter, and the delete button removes every path in the static delectList from disk before
 * rescanning.
 */
package com.hikvision.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.hikvision.adapter.YSScerrnshotAdapter;
import com.hikvision.bean.FileListBean;
import com.hikvision.bean.YSCameraBean;
import com.melvetra.base.camera.view.timepicker.scroll.ScrollableView.ScrollListener;
import com.melvetra.base.camera.view.timepicker.wheel.WheelView;
import com.melvetra.base.camera.view.timepicker.wheel.adapter.ListWheelAdapter;
import com.melvetra.root.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YSScreenshotActivity extends BaseActivity implements
		OnClickListener {

	ImageView back;
	TextView title;
	/**
	 * Years (first four digits) of folders that hold this camera's video, newest first; setDialog
	 * needs at least one entry here.
	 */
	List<String> movYearList = new ArrayList<String>();

	YSScerrnshotAdapter listAdapter;
	/**
	 * Groups shown by the list. Each scan clears and refills it, and each new adapter is handed
	 * it, so the adapter shows whatever the last scan produced.
	 */
	List<FileListBean> fileList = new ArrayList<FileListBean>();
	ListView listView;

	ImageView dateSelect;
	View day, month, year, day_line;
	View change, delect, cancel;

	LinearLayout back_layout;
	ImageView arrow_imageview;
	/**
	 * Last type passed to setAdapterType (DAY, MONTH, YEAR or MOV); cancel and delete pass it back
	 * in so the same view is rescanned.
	 */
	int nowType;//当前类比
	// 删除identifier
	boolean isDelect = false;
	/**
	 * Its device serial is the file-name suffix that each file filter matches, so only this
	 * camera's files are listed.
	 */
	YSCameraBean cameraInfo;

	private static final int DAY = 1;
	private static final int MONTH = 2;
	private static final int YEAR = 3;
	// 图片 视频
	private static final int PIC = 4;
	/**
	 * MOV is both a pageType value and a setAdapterType type; it differs from DAY, MONTH and YEAR,
	 * so both switches can tell them apart.
	 */
	private static final int MOV = 5;
	// 开启入口 相册 回看
	int pageType;
	boolean isPopShow = false;
	boolean haveMov = false;
	/**
	 * Names of digit folders holding this camera's video, in ascending order; getAllDateByMov
	 * rebuilds it.
	 */
	List<String> movList = new ArrayList<String>();
	/**
	 * Month (characters 4 to 6) and day (6 to 8) lists behind the picker wheels; each wheel's
	 * current index is used directly as an index into them.
	 */
	List<String> movMonthList = new ArrayList<String>();
	List<String> movDayList = new ArrayList<String>();
	ListWheelAdapter yearAdapter, monthAdapter, dayAdapter;
	/**
	 * Only setDialog creates this, so it stays null when no video year was found, and the title
	 * click then does nothing.
	 */
	Dialog movSelectTime;
	// Day folder last chosen in the date picker
	String movDay;

	/**
	 * Root of all scans. It ends with a separator so that a relative "folder/name" entry can be
	 * appended directly; several methods build the same path in a local of the same name.
	 */
	final static String img = Environment.getExternalStorageDirectory()
			.toString() + File.separator + "VideoGo" + File.separator;
	/**
	 * Public and static, so it outlives this activity and any code can add to it. onCreate
	 * replaces it with an empty list, and delectList() treats each entry as a path relative to
	 * img.
	 */
	public static List<String> delectList = new ArrayList<String>();

	@Override
	protected int getLayoutId() {
		return R.layout.ys_list_screenshot;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pageType must be read before initView and addListener, which both branch on it; without
		// the extra, picture mode is used.
		cameraInfo = (YSCameraBean) getIntent().getParcelableExtra("cameraInfo");
		pageType = getIntent().getIntExtra("pageType", PIC);
		delectList = new ArrayList<String>();
		initView();
		addListener();
		initDate();
	}

	public void initView() {
		back = (ImageView) findViewById(R.id.more_icon);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.ym_any_back);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		title = (TextView) findViewById(R.id.title_text);
		// The header title depends on the entry mode; any other pageType value leaves it
		// unchanged.
		switch (pageType) {
		case PIC:
			title.setText("我的相册");
			break;
		case MOV:
			title.setText("历史录像");
			break;
		default:
			break;
		}
		arrow_imageview = (ImageView) findViewById(R.id.arrow_imageview);
		dateSelect = (ImageView) findViewById(R.id.date_select);
		change = findViewById(R.id.change);
		delect = findViewById(R.id.delect);
		cancel = findViewById(R.id.ys_cancel);
		day_line = findViewById(R.id.day_line);
		day = findViewById(R.id.ys_screenshot_day);
		month = findViewById(R.id.ys_screenshot_month);
		year = findViewById(R.id.ys_screenshot_year);
		listView = (ListView) findViewById(R.id.ys_screenshot_lv);

	}

	// 设定回显布局
	// 开启入口 相册 回看
	private void initDate() {
		// Picture mode opens grouped by day. Video mode scans first, and builds the date dialog
		// only when the scan found at least one year, because setDialog reads index 0 of the year
		// and month lists.
		switch (pageType) {
		case PIC:
			setAdapterType(DAY);
			dateSelect.setImageResource(R.drawable.ys_date_day);
			break;
		case MOV:
			// 初始化显示日view
			setAdapterType(MOV);
			// 初始化时间选择器
			if (movYearList.size() > 0) {
				setDialog();
			}
			break;
		default:
			break;
		}
	}

	public void addListener() {
		back_layout.setOnClickListener(this);
		change.setOnClickListener(this);
		delect.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// Only picture mode listens to the day, month and year buttons. Video mode hides their
		// divider and makes the title open the date dialog instead.
		switch (pageType) {
		case PIC:
			day.setOnClickListener(this);
			month.setOnClickListener(this);
			year.setOnClickListener(this);
			break;
		case MOV:
			day_line.setVisibility(View.GONE);
			title.setOnClickListener(this);
			arrow_imageview.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 入口入口 相册 回看
		case R.id.title_text:
			// The title toggles the date dialog; when there is no dialog (no video year was
			// found), the click is ignored.
			if (movSelectTime != null) {
				if (movSelectTime.isShowing()) {
					movSelectTime.dismiss();
				} else {
					movSelectTime.show();
				}
			}
			break;
		case R.id.back_layout:
			finish();
			break;
		case R.id.ys_cancel:
			// Leaves edit mode. setAdapterType rebuilds the adapter with isDelect false, and the
			// pending selection is dropped afterwards.
			back.setVisibility(View.VISIBLE);
			change.setVisibility(View.VISIBLE);
			delect.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			isDelect = false;
			setAdapterType(nowType);
			delectList.clear();
			break;

		// Enters edit mode by flipping the flag on the existing adapter rather than rebuilding it,
		// and starts an empty selection.
		case R.id.change:
			back.setVisibility(View.GONE);
			change.setVisibility(View.GONE);
			delect.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			isDelect = true;
			listAdapter.setDel(isDelect);
			delectList.clear();
			break;
		case R.id.delect:
			back.setVisibility(View.VISIBLE);
			change.setVisibility(View.VISIBLE);
			delect.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			// isDelect is cleared before the rescan so the adapter built by setAdapterType is in
			// normal mode. The files are deleted first, so the rescan no longer sees them.
			isDelect = false;
			for (int i = 0; i < delectList.size(); i++) {
				Log.e("TAG", delectList.get(i).toString());
			}
			// 删除 delectList add(path/pic)
			delectList();
			setAdapterType(nowType);
			break;
		case R.id.ys_screenshot_day:
			// Regrouping is ignored while in edit mode.
			if (!isDelect) {
				setAdapterType(DAY);
				dateSelect.setImageResource(R.drawable.ys_date_day);
			}
			break;
		case R.id.ys_screenshot_month:
			if (!isDelect) {
				setAdapterType(MONTH);
				dateSelect.setImageResource(R.drawable.ys_date_month);
			}
			break;
		case R.id.ys_screenshot_year:
			if (!isDelect) {
				setAdapterType(YEAR);
				dateSelect.setImageResource(R.drawable.ys_date_year);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the scan for the given type, which refills fileList, and then always builds a fresh
	 * adapter over it with the current isDelect. For MOV, the day's files are loaded before the
	 * year list, and movYearList is filled before initDate checks its size.
	 */
	private void setAdapterType(int type) {
		nowType = type;
		switch (type) {
		case DAY:
			getAllDateByDay();
			break;
		case MONTH:
			getAllDateByMonth();
			break;
		case YEAR:
			getAllDateByYear();
			break;
		case MOV:
			getAllDateByMov();
			getYearListByMov();
			break;
		default:
			break;
		}
		listAdapter = new YSScerrnshotAdapter(getBaseContext(), fileList,
				isDelect);
		listView.setAdapter(listAdapter);
	}

	/**
	 * 删除删除列表中的文件
	 */
	private void delectList() {
		// For each entry, deletes img plus the entry, then img plus the entry with the character
		// at index 9 removed; for entry "12345678/Xab.jpg" the second path ends in
		// "12345678/ab.jpg". Each entry needs at least ten characters. File.delete returns false
		// instead of throwing when a file is missing, and that result is not checked.
		for (int i = 0; i < delectList.size(); i++) {
			// 图片
			File file = new File(img + delectList.get(i));
			file.delete();
			// 视频
			String movName = delectList.get(i).substring(0, 9)
					+ delectList.get(i).substring(10, delectList.get(i).length());
			File film = new File(img + movName);
			film.delete();

		}
	}

	/**
	 * 获取所有日期
	 */
	private void getAllDateByDay() {
		// Builds one bean per digit-named folder that holds at least one of this camera's jpg
		// files. The bean is dated with the whole folder name and lists its jpgs as "folder/name".
		// Folders are sorted ascending by name and the result is reversed, so the newest day comes
		// first.
		fileList.clear();
		final String img = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "VideoGo" + File.separator;
		File imgFile = new File(img);
		File fareaFolderList[] = imgFile.listFiles();
		// listFiles returns null when the folder is missing or cannot be read; the list then stays
		// empty.
		if (fareaFolderList != null) {
			Arrays.sort(fareaFolderList);
			for (int i = 0; i < fareaFolderList.length; i++) {

				if (fareaFolderList[i].isDirectory() && checkMath(fareaFolderList[i].getName())
						&& havePic(fareaFolderList[i])) {
					FileListBean fileListBean = new FileListBean();
					fileListBean.setDate(fareaFolderList[i].getName());
					List<String> lst = new ArrayList<String>();
					fileListBean.setFileList(getPicList(fareaFolderList[i]));

					fileList.add(fileListBean);
				}
			}
		}
		// 逆序排序
		Collections.reverse(fileList);
	}

	/**
	 * Merges consecutive day folders that share their first six characters into one bean dated
	 * with those six; for example, "12345601" and "12345602" both go to "123456". icount holds the
	 * key of the open group and starts empty, so the first folder always opens a new group.
	 */
	private void getAllDateByMonth() {
		fileList.clear();
		final String img = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "VideoGo" + File.separator;
		File imgFile = new File(img);
		File fareaFolderList[] = imgFile.listFiles();
		FileListBean fileListBean = new FileListBean();
		List<String> lst = new ArrayList<String>();
		String icount = "";
		if (fareaFolderList != null) {
			// Folders are sorted by name, so folders with the same first six characters come one
			// after another and merge into one bean. Names must have at least six
			// characters.
			Arrays.sort(fareaFolderList);
			for (int i = 0; i < fareaFolderList.length; i++) {
				if (fareaFolderList[i].isDirectory() && checkMath(fareaFolderList[i].getName())) {
					if (fareaFolderList[i].getName().substring(0, 6)
							.equals(icount)) {
						if (havePic(fareaFolderList[i])) {
							lst.addAll(getPicList(fareaFolderList[i]));
							fileListBean.setFileList(lst);
							Log.e("TAG", "addList:" + lst.size());
						}
						continue;
					}
					// When a new key starts, the open bean is saved first. The placeholder bean
					// made before the loop has no date, so the null-date check drops it. A group
					// without any jpg has an empty list and is dropped as well.
					if (i != 0) {
						fileListBean.setFileList(lst);
						if (fileListBean.getDate() != null
								&& fileListBean.getFileList().size() > 0) {
							fileList.add(fileListBean);
							Log.e("TAG",
									"bean:" + fileListBean.getDate() + " "
											+ fileListBean.getFileList().size());
						}
					}
					fileListBean = new FileListBean();
					lst = new ArrayList<String>();
					icount = fareaFolderList[i].getName().substring(0, 6);
					fileListBean
							.setDate(fareaFolderList[i].getName()
									.substring(0, 6));
					Log.e("TAG", "setBean:" + fileListBean.getDate());

					if (havePic(fareaFolderList[i])) {
						lst.addAll(getPicList(fareaFolderList[i]));
						fileListBean.setFileList(lst);
						Log.e("TAG", "addList:" + lst.size());
					}

				}

			}
			// The last open group is never followed by a new key, so it is saved here after the
			// loop.
			if (fileListBean.getDate() != null
					&& fileListBean.getFileList().size() > 0) {
				fileList.add(fileListBean);
				Log.e("TAG",
						"bean:" + fileListBean.getDate() + " "
								+ fileListBean.getFileList().size());
			}
		}
		// Reverses the sorted ascending order, so the newest group comes first.
		Collections.reverse(fileList);
	}

	/**
	 * Same grouping as getAllDateByMonth, but keyed on the first four characters, so digit folder
	 * names need at least four characters; for example, "12345601" and "12349902" fall into group
	 * "1234".
	 */
	private void getAllDateByYear() {
		fileList.clear();
		final String img = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "VideoGo" + File.separator;
		File imgFile = new File(img);
		File fareaFolderList[] = imgFile.listFiles();
		FileListBean fileListBean = new FileListBean();
		List<String> lst = new ArrayList<String>();

		String icount = "";
		if (fareaFolderList != null) {
			Arrays.sort(fareaFolderList);
			for (int i = 0; i < fareaFolderList.length; i++) {
				if (fareaFolderList[i].isDirectory() && checkMath(fareaFolderList[i].getName())) {
					if (fareaFolderList[i].getName().substring(0, 4)
							.equals(icount)) {
						if (havePic(fareaFolderList[i])) {
							lst.addAll(getPicList(fareaFolderList[i]));
							fileListBean.setFileList(lst);
							Log.e("TAG", "addList:" + lst.size());
						}
						continue;
					}
					if (i != 0) {
						fileListBean.setFileList(lst);
						if (fileListBean.getDate() != null
								&& fileListBean.getFileList().size() > 0) {
							fileList.add(fileListBean);
							Log.e("TAG",
									"bean:" + fileListBean.getDate() + " "
											+ fileListBean.getFileList().size());
						}
					}
					fileListBean = new FileListBean();
					lst = new ArrayList<String>();
					icount = fareaFolderList[i].getName().substring(0, 4);
					fileListBean
							.setDate(fareaFolderList[i].getName()
									.substring(0, 4));
					Log.e("TAG", "setBean:" + fileListBean.getDate());

					if (havePic(fareaFolderList[i])) {
						lst.addAll(getPicList(fareaFolderList[i]));
						fileListBean.setFileList(lst);
						Log.e("TAG", "addList:" + lst.size());
					}

				}

			}
			if (fileListBean.getDate() != null
					&& fileListBean.getFileList().size() > 0) {
				fileList.add(fileListBean);
				Log.e("TAG",
						"bean:" + fileListBean.getDate() + " "
								+ fileListBean.getFileList().size());
			}
		}
		// Reversing puts the highest key, the newest year, first.
		Collections.reverse(fileList);
	}

	// 查询录像
	// 获取录像日期
	private void getAllDateByMov() {
		// Collects each digit folder that holds this camera's video into movList in ascending
		// order, then loads one day into fileList and shows its date in the title.
		movList.clear();

		final String img = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "VideoGo" + File.separator;
		File imgFile = new File(img);
		File fareaFolderList[] = imgFile.listFiles();
		if (fareaFolderList != null) {
			Arrays.sort(fareaFolderList);
			for (int i = 0; i < fareaFolderList.length; i++) {
				if (fareaFolderList[i].isDirectory() && checkMath(fareaFolderList[i].getName())) {
					if (haveMov(fareaFolderList[i])) {
						movList.add(fareaFolderList[i].getName());
					}
				}
			}
			// The chosen day, while it still has video, or else the last folder with video is
			// shown. Its name must have at least 8
			// digits: "12345678" shows as "1234年56月78日".
			if (movList.size() > 0) {
				// movDay stays null until the dialog's OK button sets it, so the first scan shows
				// the newest day.
				String showDay = movList.contains(movDay) ? movDay : movList.get(movList.size() - 1);
				getFileList(showDay);

				title.setText(showDay.substring(0, 4)
						+ "年"
						+ showDay.substring(4, 6)
						+ "月"
						+ showDay.substring(6, 8)
						+ "日");
			} else {
				// When there are no video folders, the list is emptied and the title goes back to
				// the text initView sets in video mode.
				fileList.clear();
				title.setText("历史录像");
			}
		}

	}

	
	
	/**
	 * Fills fileList for one digit-named folder. Files are grouped by characters 8 to 10 of their
	 * names, and only this camera's ".mp4" files go into a group, as "folder/name" relative to img. A group that
	 * has no video is dropped by the size check.
	 */
	final void getFileList(String folder) {
		// 这里要得到当前folder文件夹里面的全部文件，要注意，存在文件夹

		fileList.clear();
		// picFolder.getName() equals folder, so entries take the same "folder/name" form as
		// picture entries, which delectList() resolves against img. Names are sorted ascending, so
		// files with equal characters 8 to 10 sit together; each file name here needs at least ten
		// characters.
		final String picString = img + folder + File.separator;
		File picFolder = new File(picString);
		Log.e("TAG", "MOV getFileList :" + (img + folder + File.separator));

		File fareaFolderList[] = picFolder.listFiles();

		FileListBean fileListBean = new FileListBean();
		List<String> lst = new ArrayList<String>();
		String icount = "";
		if (fareaFolderList != null) {
			Arrays.sort(fareaFolderList);
			for (int i = 0; i < fareaFolderList.length; i++) {

				// Subfolders are skipped. A file from another camera, or of another type, can
				// still open a group with its key, but that group is kept only if a later file
				// with the same key is this camera's video.
				if (fareaFolderList[i].isFile()) {
					if (fareaFolderList[i].getName().substring(8, 10)
							.equals(icount)) {
						if (fareaFolderList[i].getName().endsWith(
								cameraInfo.getDeviceSerial() + ".mp4")) {
							lst.add(picFolder.getName() + File.separator
									+ fareaFolderList[i].getName());
							fileListBean.setFileList(lst);
							Log.e("TAG", "addList:" + lst.size());
						}
						continue;
					}
					if (i != 0) {
						fileListBean.setFileList(lst);
						if (fileListBean.getDate() != null
								&& fileListBean.getFileList().size() > 0) {
							fileList.add(fileListBean);
							Log.e("TAG",
									"bean:" + fileListBean.getDate() + " "
											+ fileListBean.getFileList().size());
						}
					}
					fileListBean = new FileListBean();
					lst = new ArrayList<String>();
					icount = fareaFolderList[i].getName().substring(8, 10);
					fileListBean
							.setDate(fareaFolderList[i].getName()
									.substring(8, 10));
					Log.e("TAG", "setBean:" + fileListBean.getDate());

					if (fareaFolderList[i].getName().endsWith(
							cameraInfo.getDeviceSerial() + ".mp4")) {
						lst.add(picFolder.getName() + File.separator
								+ fareaFolderList[i].getName());
						fileListBean.setFileList(lst);
						Log.e("TAG", "addList:" + lst.size());
					}

				}

			}
			// The final group is saved after the loop, as in the picture groupings.
			if (fileListBean.getDate() != null
					&& fileListBean.getFileList().size() > 0) {
				fileList.add(fileListBean);
				Log.e("TAG",
						"bean:" + fileListBean.getDate() + " "
								+ fileListBean.getFileList().size());
			}
		}
	}

	/**
	 * 有视频的天：第一个日填充默认在最上面
	 */
	// package 日期选择 包含有mov的日期
	final void getDayListByMov(String year, String month) {
		// Fills the day wheel with characters 6 to 8 of each video folder whose name starts with
		// year plus month; for example, year "1234", month "56" and folder "12345678" give "78".
		// The list is reversed, so index 0, the wheel's first entry, is the newest day.
		movDayList.clear();
		final String img = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "VideoGo" + File.separator;
		File imgFile = new File(img);
		File fareaFolderList[] = imgFile.listFiles();
		if (fareaFolderList != null) {
			Arrays.sort(fareaFolderList);
			for (int i = 0; i < fareaFolderList.length; i++) {
				if (fareaFolderList[i].isDirectory() && checkMath(fareaFolderList[i].getName())) {
					if (fareaFolderList[i].getName().startsWith(year + month)) {
						if (haveMov(fareaFolderList[i])) {
							movDayList.add(fareaFolderList[i].getName()
									.substring(6, 8));
							Log.e("TAG",
									"movDayList:" + fareaFolderList[i].getName()
											+ " "
											+ fareaFolderList[i].getName()
													.substring(6, 8));
						}
					}
				}
			}
		}
		Collections.reverse(movDayList);
	}

	/**
	 * 出现月填充默认在最上面
	 */
	// package 日期选择 包含有mov的月份
	final void getMonthListByMov(String year) {
		// Lists the months (characters 4 to 6) of video folders whose names start with year, each
		// added once. icount only moves to a month when a folder of that month has video, so a
		// month whose first folders lack video is still added by a later folder. The list is
		// reversed so the newest month comes first.
		movMonthList.clear();
		final String img = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "VideoGo" + File.separator;

		File imgFile = new File(img);
		File fareaFolderList[] = imgFile.listFiles();
		if (fareaFolderList != null) {
			Arrays.sort(fareaFolderList);
			String icount = "";
			for (int i = 0; i < fareaFolderList.length; i++) {
				if (fareaFolderList[i].isDirectory() && checkMath(fareaFolderList[i].getName())) {
					if (fareaFolderList[i].getName().startsWith(year)) {
						if (fareaFolderList[i].getName().substring(4, 6)
								.equals(icount)) {
							haveMov(fareaFolderList[i]);

						} else {
							if (haveMov(fareaFolderList[i])) {
								icount = fareaFolderList[i].getName().substring(
										4, 6);
								movMonthList.add(fareaFolderList[i].getName()
										.substring(4, 6));
								Log.e("TAG",
										"movMonthList:"
												+ fareaFolderList[i].getName()
												+ " "
												+ fareaFolderList[i].getName()
														.substring(4, 6));
							}
						}
					}
				}
			}
		}

		Collections.reverse(movMonthList);
	}

	// package 日期选择 包含有mov的年

	private void getYearListByMov() {
		// Uses the same de-duplication on the first four characters across all digit folders; for
		// example, "12340001" without video and "12340002" with video add "1234" once, from the
		// second folder. The list is reversed, so movYearList.get(0) is the newest year.
		movYearList.clear();
		final String img = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "VideoGo" + File.separator;
		File imgFile = new File(img);
		File fareaFolderList[] = imgFile.listFiles();
		if (fareaFolderList != null) {
			Arrays.sort(fareaFolderList);
			String icount = "";
			for (int i = 0; i < fareaFolderList.length; i++) {
				if (fareaFolderList[i].isDirectory() && checkMath(fareaFolderList[i].getName())) {
					if (fareaFolderList[i].getName().substring(0, 4)
							.equals(icount)) {
						haveMov(fareaFolderList[i]);
					} else {
						if (haveMov(fareaFolderList[i])) {
							icount = fareaFolderList[i].getName().substring(0, 4);
							movYearList.add(fareaFolderList[i].getName()
									.substring(0, 4));
						}
					}

				}
			}
		}

		Collections.reverse(movYearList);
	}

	/**
	 * Stops at the first file whose name ends with this camera's serial plus ".mp4". Returns false
	 * when no such file is found or the folder cannot be listed. Only files directly inside the
	 * folder are checked.
	 */
	private boolean haveMov(File folder) {
		boolean savePic = false;
		Log.e("TAG", "haveMov?" + folder.getName());
		File picFolder = new File(folder.getAbsolutePath());
		File fareaFolderList[] = picFolder.listFiles();
		if (fareaFolderList != null) {
			for (int k = 0; k < fareaFolderList.length; k++) {

				{
					if (fareaFolderList[k].isFile()
							&& fareaFolderList[k].getName().endsWith(
									cameraInfo.getDeviceSerial() + ".mp4")) {
						Log.e("TAG", "haveMov true");
						savePic = true;
						return true;

					}
				}
			}
		}
		Log.e("TAG", "havePic false");
		return savePic;
	}

	/**
	 * Same check as haveMov, but for ".jpg"; it is used to skip day folders that hold no snapshot
	 * from this camera.
	 */
	private boolean havePic(File folder) {
		boolean savePic = false;
		Log.e("TAG", "havePic?" + folder.getName());
		File picFolder = new File(folder.getAbsolutePath());
		File fareaFolderList[] = picFolder.listFiles();
		if (fareaFolderList != null) {
			for (int k = 0; k < fareaFolderList.length; k++) {

				if (fareaFolderList[k].isFile()
						&& fareaFolderList[k].getName().endsWith(
								cameraInfo.getDeviceSerial() + ".jpg")) {

					Log.e("TAG", "havePic true");
					savePic = true;
					return true;
				}
			}
		}
		Log.e("TAG", "havePic false");
		return savePic;
	}

	/**
	 * Returns this camera's jpg files as "folder/name" entries relative to img. The list is not
	 * sorted, so the order is whatever listFiles gives. A folder that cannot be listed gives an
	 * empty list.
	 */
	private List<String> getPicList(File folder) {
		File[] lstFile = folder.listFiles();
		List<String> lst = new ArrayList<String>();
		if (lstFile != null) {
			for (int i = 0; i < lstFile.length; i++) {
				if (lstFile[i].isFile()
						&& lstFile[i].getName().endsWith(
								cameraInfo.getDeviceSerial() + ".jpg")) {
					lst.add(folder.getName() + File.separator
							+ lstFile[i].getName());
				}
			}
			return lst;
		} else {
			return lst;
		}
	}
	
	
	/**
	 * Accepts only names made entirely of ASCII digits: "12345678" passes and "1234-56" fails. The
	 * pattern also matches an empty string, which the check before it rejects, so null and "" give
	 * false.
	 */
	public boolean checkMath(String Name) {
		if (Name == null || "".equals(Name))
			return false;
		Pattern pattern = Pattern.compile("^[0-9]*$");
		Matcher matcher = pattern.matcher(Name);
		return matcher.matches();
		
	}
	
	
	/**
	 * Builds the date picker. The wheels start at index 0 of each list, so the first months and
	 * days shown are those of the newest year and its newest month. movYearList and the first
	 * month list must not be empty, because get(0) is called on both.
	 */
	void setDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popView = inflater.inflate(R.layout.ys_timepicker, null);

		final WheelView yearWheelView = (WheelView) popView
				.findViewById(R.id.wheel_view_year);
		final WheelView monthWheelView = (WheelView) popView
				.findViewById(R.id.wheel_view_month);
		final WheelView dayWheelView = (WheelView) popView
				.findViewById(R.id.wheel_view_day);
		TextView dateNo = (TextView) popView.findViewById(R.id.ys_date_no);
		TextView dateOk = (TextView) popView.findViewById(R.id.ys_date_ok);

		yearAdapter = new ListWheelAdapter(movYearList, "年");

		getMonthListByMov(movYearList.get(0));
		monthAdapter = new ListWheelAdapter(movMonthList, "月");
		getDayListByMov(movYearList.get(0), movMonthList.get(0));
		dayAdapter = new ListWheelAdapter(movDayList, "日");
		yearWheelView.setAdapter(yearAdapter);
		monthWheelView.setAdapter(monthAdapter);
		dayWheelView.setAdapter(dayAdapter);

		// When the year wheel stops, months are reloaded for the chosen year and days for that
		// year's first (newest) month, and both wheels get new adapters over the refreshed lists.
		yearWheelView.setScrollListener(new ScrollListener() {

			@Override
			public void onScrollEnd(View v) {
				getMonthListByMov(movYearList.get(yearWheelView
						.getCurrentValue()));
				getDayListByMov(movYearList.get(yearWheelView
						.getCurrentValue()), movMonthList.get(0));
				monthAdapter = new ListWheelAdapter(movMonthList, "月");
				dayAdapter = new ListWheelAdapter(movDayList, "日");
				monthWheelView.setAdapter(monthAdapter);
				dayWheelView.setAdapter(dayAdapter);
				monthWheelView.invalidate();
				dayWheelView.invalidate();

			}
		});

		// When the month wheel stops, only the day list is reloaded, for the chosen year and
		// month.
		monthWheelView.setScrollListener(new ScrollListener() {

			@Override
			public void onScrollEnd(View v) {

				getDayListByMov(
						movYearList.get(yearWheelView.getCurrentValue()),
						movMonthList.get(monthWheelView.getCurrentValue()));
				dayAdapter = new ListWheelAdapter(movDayList, "日");
				dayWheelView.setAdapter(dayAdapter);
				dayWheelView.invalidate();
			}
		});

		dateNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				movSelectTime.dismiss();
			}
		});
		dateOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The three wheel values join into the day folder name; for example, "1234",
					// "56" and "78" give "12345678". movDay is stored after a successful load, so
					// later rescans from cancel or delete keep showing this day.
					String folder = movYearList.get(yearWheelView
							.getCurrentValue())
							+ movMonthList.get(monthWheelView
									.getCurrentValue())
							+ movDayList.get(dayWheelView.getCurrentValue());
					getFileList(folder);
					movDay = folder;
					listAdapter = new YSScerrnshotAdapter(getBaseContext(),
							fileList, isDelect);
					listView.setAdapter(listAdapter);
					title.setText(movYearList.get(yearWheelView
							.getCurrentValue())
							+ "年"
							+ movMonthList.get(monthWheelView
									.getCurrentValue())
							+ "月"
							+ movDayList.get(dayWheelView.getCurrentValue())
							+ "日");
				} catch (Exception e) {
					// 选中的日期无效时忽略
				}

				// The dialog closes whether or not the load succeeded.
				movSelectTime.dismiss();
			}
		});

		// The dialog uses the ys_select_time style; only the title click and the two buttons above
		// show or hide it.
		movSelectTime = new Dialog(this, R.style.ys_select_time);
		movSelectTime.setContentView(popView);
	}

}
