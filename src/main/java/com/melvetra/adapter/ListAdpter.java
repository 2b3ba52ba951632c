/*
 * Lists cloud File beans one per row, showing each file's createDate and a grid built by a fresh
 * GridViewAdapter over a one-element list holding just that file. The showCheck map and yunCheckId
 * from the constructor go unchanged to every grid adapter, so all rows share one selection map.
 * eclodDayMeanten is a separate helper that turns a day, month and year into a year-month-day
 * digit string, rolling a day below 1 back into the previous month.
 */
package com.melvetra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row shows one file's createDate above a grid that holds that row's file.
 */
@SuppressLint("WrongViewCast")
public class ListAdpter extends BaseAdapter {
	private Context context;
	private File file;
	private List<File> ecloudFileList = new ArrayList<File>();
	private Map<Integer, Boolean> showCheck = new HashMap<Integer, Boolean>();
	public static int image;
	private List<String> eclodDate = new ArrayList<String>();
	private List<String> homeDate = new ArrayList<String>();
	private String eclodCount, eclodDay, eclodMonth, eclodYear;
	private long yunCheckId;

	/**
	 * @param showCheck
	 *            部分选中的数据的位置和boolean值
	 * @param yunCheckId
	 *            文件夹和分组用一个id来控制全选和取消全选
	 * */
	public ListAdpter(Context context, List<File> ecloudFileList,
			Map<Integer, Boolean> showCheck, long yunCheckId) {
		this.context = context;
		this.ecloudFileList = ecloudFileList;
		this.showCheck = showCheck;
		this.yunCheckId = yunCheckId;
	}

	// 用于云个人获取的时间戳格式化
	public String eclodDayMeanten(int eclodDay, int eclodMonth, int eclodYear) {
		// 天数小于1时，换算为上个月的日期
		if (eclodDay < 1) {
			// The month steps back by one before the day is corrected, so the day is offset by the
			// length of the previous month; month 1 becomes month 12 of the year before.
			eclodMonth = eclodMonth - 1;
			if (eclodMonth == 0) {
				eclodMonth = 12;
				eclodYear = eclodYear - 1;
			}
			// The day is increased by that month's length: 31 or 30, or for February 29 when the
			// year divides by 400, or by 4 but not by 100, and otherwise 28. For day 0 and month
			// 5, the month becomes 4 and the day becomes 0 + 30 = 30.
			if (eclodMonth == 1 || eclodMonth == 3 || eclodMonth == 5
					|| eclodMonth == 7 || eclodMonth == 8 || eclodMonth == 10
					|| eclodMonth == 12) {// 判断这个月为大月
				eclodDay = eclodDay + 31;
			} else if (eclodMonth == 4 || eclodMonth == 6 || eclodMonth == 9
					|| eclodMonth == 11) {
				eclodDay = eclodDay + 30;
			} else if (eclodMonth == 2) {
				if (eclodYear % 400 == 0 || (eclodYear % 4 == 0
						&& eclodYear % 100 != 0)) { // 闰年
					eclodDay = eclodDay + 29;
				} else {
					eclodDay = eclodDay + 28;
				}
			}
		}
		// Month and day are padded to two digits, so month 4 gives "04" and day 30 gives "30". The
		// year is not padded, and the result joins year, month and day with no separators.
		this.eclodDay = "";
		this.eclodMonth = "";
		this.eclodYear = eclodYear + "";
		if (eclodMonth < 10) {
			this.eclodMonth = "0" + eclodMonth;
		} else {
			this.eclodMonth = eclodMonth + "";
		}
		if (eclodDay < 10) {
			this.eclodDay = "0" + eclodDay;
		} else {
			this.eclodDay = eclodDay + "";
		}
		// The fields are rebuilt on every call from the given day, month and year.
		return new StringBuilder().append(this.eclodYear).append(this.eclodMonth)
				.append(this.eclodDay) + "";
	}

	@Override
	public int getCount() {
		return ecloudFileList.size();
	}

	@Override
	public Object getItem(int position) {
		return ecloudFileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListAdapterViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ListAdapterViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.gridview_item, null);
			viewHolder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.home_grid_view);
			viewHolder.dayText = (TextView) convertView
					.findViewById(R.id.home_tv_day);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListAdapterViewHolder) convertView.getTag();
		}
		// The file field is overwritten on every call, so it only holds the file of the row bound
		// last.
		file = ecloudFileList.get(position);
		viewHolder.dayText.setText(file.createDate);
		// A fresh grid adapter is built each time the row is bound, including when a recycled view
		// is reused, so a reused row's grid does not keep the previous file.
		GridViewAdapter adapter = new GridViewAdapter(this.context,
				Collections.singletonList(file), showCheck, yunCheckId);
		viewHolder.gridView.setAdapter(adapter);

		return convertView;
	}

	private class ListAdapterViewHolder {
		NoScrollGridView gridView;
		TextView dayText;
	}

}
