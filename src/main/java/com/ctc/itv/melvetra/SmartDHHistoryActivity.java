/*
 * Builds the history lists for one camera from files on local storage. Pictures from the picture
 * directory are grouped by day, month or year. Recordings from the movie directory are listed as
 * dates, as distinct years, months and days, and as per-day file lists. Every date comes from a
 * file's last-modified time. getExtra sets util, which every listing reads, and grouping is done
 * by the base class's groupListToBean using a mode number.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.activity.BaseHistoryActivity;
import com.melvetra.base.camera.bean.HistoryBean;
import com.melvetra.base.camera.bean.HistoryListBean;
import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.util.DaHuaFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 历史
 *
 */

public class SmartDHHistoryActivity extends BaseHistoryActivity {
	DeviceBean cameraBean;
	/**
	 * These formats turn a modification time into string keys: "yyyy" gives a four-digit year, and
	 * "MM" gives a two-digit month such as "03" for March. "yyyyMM" joins the two.
	 */
	SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy"),
	monthFormat = new SimpleDateFormat("MM"),
	yearMonthFormat = new SimpleDateFormat("yyyyMM");


	/**
	 * dayKeyFormat lets getFileList compare whole calendar days, ignoring the time of day.
	 */
	SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dayKeyFormat = new SimpleDateFormat("yyyyMMdd");



	@Override
	public void getExtra() {
		// If the intent carries no CameraBean, getDeviceId throws a NullPointerException before
		// util is set.
		cameraBean = (DeviceBean) getIntent().getSerializableExtra("CameraBean");
		util = new DaHuaFile(cameraBean.getDeviceId());
	}

	/**
	 * 获取所有数据
	 */
	@Override
	public List<HistoryListBean> getAllDateByDay() {
		// Mode 1 groups by day; the month and year views use 2 and 3, and per-day movie lists use
		// 5. Collections.reverse flips the order in which groupListToBean returns groups.
		List<HistoryBean> list = listPictures();
		List<HistoryListBean> listBean = groupListToBean(list, 1);
		Collections.reverse(listBean);
		return listBean;
	}

	/**
	 * Each file in the picture directory becomes one type-2 entry whose cover is the file itself.
	 * A missing or non-directory path yields an empty list. Entries follow listFiles order, which
	 * is unspecified, and no sorting is done here.
	 */
	private List<HistoryBean> listPictures() {
		File dir;
		List<HistoryBean> list = new ArrayList<HistoryBean>();
		dir = util.getPicDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			HistoryBean bean = null;
			for (int i = 0; i < files.length; i++) {
				bean = new HistoryBean();
				bean.setDate(new Date(files[i].lastModified()));
				bean.setCover(files[i]);
				bean.setFile(files[i]);
				bean.setType(2);
				bean.setDefaultCover(R.drawable.dh_camera_fm);
				list.add(bean);
			}
		}
		return list;
	}

	/**
	 * 处理返回的图片视频日期列表，从新转化为按月排列
	 */
	@Override
	public List<HistoryListBean> getAllDateByMonth() {
		List<HistoryBean> list = listPictures();
		List<HistoryListBean> listBean = groupListToBean(list, 2);
		Collections.reverse(listBean);
		return listBean;
	}

	/**
	 * 处理返回的图片视频日期列表，从新转化为按年排列
	 */
	@Override
	public List<HistoryListBean> getAllDateByYear() {
		List<HistoryBean> list = listPictures();
		List<HistoryListBean> listBean = groupListToBean(list, 3);
		Collections.reverse(listBean);
		return listBean;
	}

	/**
	 * 获取所有视频的时间列表
	 */
	@Override
	public List<Date> getAllDateByMov() {
		List<Date> list = new ArrayList<Date>();
		list = listMovies();
		return list;
	}

	/**
	 * Only modification times are kept, one per movie file, so two files saved in the same
	 * millisecond give two equal dates.
	 */
	private List<Date> listMovies() {
		File dir;
		List<Date> list = new ArrayList<Date>();
		dir = util.getMovDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				list.add(new Date(files[i].lastModified()));
			}
		}
		return list;
	}

	/**
	 * 获取所有的年
	 */
	@Override
	public List<String> getYearListByMov() {
		File dir;
		List<String> list = new ArrayList<String>();
		dir = util.getMovDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				list.add(yearFormat.format(new Date(files[i].lastModified())));
			}
		}
		// 去除重复年
		HashSet h = new HashSet(list);
		// Copying through the HashSet drops duplicate years, so three files from two years give
		// two entries. The resulting order is undefined.
		list = new ArrayList<String>(h);
		return list;
	}

	/**
	 * 获取年份中所有的月份
	 *
	 */
	@Override
	public List<String> getMonthListByMov(String year) {
		File dir;
		List<String> list = new ArrayList<String>();
		dir = util.getMovDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				// A month is collected only for files whose four-digit year string equals the year
				// argument exactly.
				if (yearFormat.format(new Date(files[i].lastModified())).equals(year)) {
					list.add(monthFormat.format(new Date(files[i].lastModified())));
				}
			}
		}
		// Removes repeated months the same way, also leaving the order undefined.
		HashSet h = new HashSet(list);
		list = new ArrayList<String>(h);
		return list;
	}

	/**
	 * 获取年月份中所有的天
	 *
	 */
	@Override
	public List<String> getDayListByMov(String year, String month) {
		File dir;
		List<String> list = new ArrayList<String>();
		dir = util.getMovDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				// A file matches when its yyyyMM string equals year + month. The month argument
				// therefore needs two digits: "03" matches, "3" never does.
				if (yearMonthFormat.format(new Date(files[i].lastModified())).equals(year + month)) {
					list.add(dayFormat.format(new Date(files[i].lastModified())));
				}
			}
		}
		HashSet h = new HashSet(list);
		list = new ArrayList<String>(h);
		return list;
	}

	/**
	 * 获取每天所拍摄的文件信息。
	 */
	@Override
	public List<HistoryListBean> getFileList(Date date) {
		List<HistoryBean> list = new ArrayList<HistoryBean>();
		HistoryBean bean = new HistoryBean();
		File dir = util.getMovDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				// Both sides are formatted to yyyyMMdd, so only movie files from the same calendar
				// day as date are kept. They are typed 1, unlike pictures, which are typed 2.
				if (dayKeyFormat.format(new Date(files[i].lastModified())).equals(dayKeyFormat.format(date))) {
					bean = new HistoryBean();
					bean.setDate(new Date(files[i].lastModified()));
					bean.setCover(files[i]);
					bean.setFile(files[i]);
					bean.setType(1);
					bean.setDefaultCover(R.drawable.dh_camera_fm);
					list.add(bean);
				}
			}
		}
		List<HistoryListBean> listBean = new ArrayList<HistoryListBean>();
		listBean = groupListToBean(list, 5);
		return listBean;
	}

}
