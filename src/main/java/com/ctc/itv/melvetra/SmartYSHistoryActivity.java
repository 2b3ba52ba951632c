/*
 * Builds history lists from the files stored on the device for one camera. The device serial in
 * the EZDeviceInfo extra selects the folders through YingShiFile. Pictures come from the picture
 * folder and are grouped by day, month or year (codes 1, 2 and 3) through groupListToBean, then
 * reversed. Videos come from the movie folder and are matched by their last-modified time
 * formatted as year, month, day or full date. All dates come from file modification times, not
 * file names. Every listing reads util, which getExtra sets.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;

import com.videogo.openapi.bean.EZDeviceInfo;
import com.melvetra.base.camera.activity.BaseHistoryActivity;
import com.melvetra.base.camera.bean.HistoryBean;
import com.melvetra.base.camera.bean.HistoryListBean;
import com.melvetra.base.camera.util.YingShiFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SmartYSHistoryActivity extends BaseHistoryActivity {

	EZDeviceInfo deviceInfo;
	/**
	 * The yyyyMMdd pattern makes two times on the same calendar day, in the default time zone,
	 * format to the same eight digits, and getFileList compares on that.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	@Override
	public void getExtra() {
		deviceInfo = getIntent().getParcelableExtra("CameraBean");
		util = new YingShiFile(deviceInfo.getDeviceSerial());
	}

	@Override
	public List<HistoryListBean> getAllDateByDay() {
		List<HistoryListBean> list = groupListToBean(listPictureBeans(), 1);
		// The list comes back in the reverse of the order groupListToBean produced it.
		Collections.reverse(list);
		return list;
	}

	private List<HistoryBean> listPictureBeans() {
		List<HistoryBean> list = new ArrayList<HistoryBean>();
		File dir = util.getPicDir();
		if (dir != null && dir.isDirectory()) {
			// Each file in the folder becomes a type 2 bean. The file serves as its own cover,
			// with sd_camera_fm as the default image.
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				HistoryBean bean = new HistoryBean();
				bean.setDate(new Date(files[i].lastModified()));
				bean.setCover(files[i]);
				bean.setFile(files[i]);
				bean.setType(2);
				bean.setDefaultCover(R.drawable.sd_camera_fm);
				list.add(bean);
			}
		}
		return list;
	}

	@Override
	public List<HistoryListBean> getAllDateByMonth() {
		List<HistoryListBean> list = groupListToBean(listPictureBeans(), 2);
		Collections.reverse(list);
		return list;
	}

	@Override
	public List<HistoryListBean> getAllDateByYear() {
		List<HistoryListBean> list = groupListToBean(listPictureBeans(), 3);
		Collections.reverse(list);
		return list;
	}

	@Override
	public List<Date> getAllDateByMov() {
		return listMovDates();
	}

	private List<Date> listMovDates() {
		List<Date> list = new ArrayList<Date>();
		File dir = util.getMovDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				list.add(new Date(files[i].lastModified()));
			}
		}
		return list;
	}

	@Override
	public List<String> getYearListByMov() {
		List<String> list = new ArrayList<String>();
		File dir = util.getMovDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				list.add(yearFormat
						.format(new Date(files[i].lastModified())));
			}
		}
		// Passing the list through a HashSet removes duplicates but leaves the order unspecified.
		// For example, three videos from two years give two entries in any order.
		return new ArrayList<String>(new HashSet<String>(list));
	}

	@Override
	public List<String> getMonthListByMov(String year) {
		List<String> list = new ArrayList<String>();
		File dir = util.getMovDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {

				// yearFormat, monthFormat, ymFormat and dayFormat come from the base class. The
				// caller's year and month strings must follow the same patterns to match.
				if (yearFormat.format(new Date(files[i].lastModified()))
						.equals(year)) {
					list.add(monthFormat
							.format(new Date(files[i].lastModified())));
				}
			}
		}
		return new ArrayList<String>(new HashSet<String>(list));
	}

	@Override
	public List<String> getDayListByMov(String year, String month) {
		List<String> list = new ArrayList<String>();
		File dir = util.getMovDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {

				// The year and month are joined and compared with ymFormat. For example, year
				// "2021" with month "03" matches only if ymFormat produces "202103".
				if (ymFormat.format(new Date(files[i].lastModified()))
						.equals(year + month)) {
					list.add(dayFormat
							.format(new Date(files[i].lastModified())));
				}
			}
		}

		return new ArrayList<String>(new HashSet<String>(list));
	}

	@Override
	public List<HistoryListBean> getFileList(Date data) {
		List<HistoryBean> list = new ArrayList<HistoryBean>();
		File dir = util.getMovDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				// Only videos modified on the same calendar day as data are kept. They become type
				// 1 beans with ys_logo as the default cover and are grouped with code 5.
				if (dateFormat.format(new Date(files[i].lastModified()))
						.equals(dateFormat.format(data))) {
					HistoryBean bean = new HistoryBean();
					bean.setDate(new Date(files[i].lastModified()));
					bean.setCover(files[i]);
					bean.setFile(files[i]);
					bean.setType(1);
					bean.setDefaultCover(R.drawable.ys_logo);
					list.add(bean);
				}
			}
		}

		return groupListToBean(list, 5);
	}

}
