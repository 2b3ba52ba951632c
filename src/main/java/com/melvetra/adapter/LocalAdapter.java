/*
 * Wraps a whole list of LocalFile entries into at most one list row. That row shows the current
 * date and a grid whose LocalGridAdapter covers every file. The showCheck and allCheck maps and
 * oneCheckId pass unchanged to the grid adapter, which is rebuilt each time the row is bound.
 */
package com.melvetra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row holds a NoScrollGridView grid with a new LocalGridAdapter over the full localFiles list, plus
 * a date label.
 */
@SuppressLint("WrongViewCast")
public class LocalAdapter extends BaseAdapter {
	private List<LocalFile> localFiles;
	private Map<Integer, Boolean> showCheck = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> allCheck = new HashMap<Integer, Boolean>();
	private Context localContext;
	private String oneCheckId;

	/**
	 * @param showCheck
	 *            部分选中的数据的位置和boolean值
	 * @param allCheck
	 *            该文件夹下图片的checkBox是否为选中
	 * @param oneCheckId
	 *            文件夹和分组用一个id来控制全选和取消全选
	 * */
	public LocalAdapter(Context localContext, List<LocalFile> localFiles,
			Map<Integer, Boolean> showCheck, Map<Integer, Boolean> allCheck,
			String oneCheckId) {
		this.localContext = localContext;
		this.localFiles = localFiles;
		this.showCheck = showCheck;
		this.allCheck = allCheck;
		this.oneCheckId = oneCheckId;
	}

	@Override
	public int getCount() {
		// The count is one row when there are files and none when the list is empty. That single
		// row shows all files through its grid, so the count is not the number of files.
		return localFiles.isEmpty() ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		// With only position 0 in use, this returns the first file rather than the grid's
		// contents.
		return localFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 获取日期
	public String getMonth() {
		// Formats the current date as a two-digit day, the 日 character, a dash and the four-digit
		// year, using the device's default locale.
		Date date = new Date();
		SimpleDateFormat month = new SimpleDateFormat("dd日-yyyy");
		return month.format(date);
	}

	public String getTimestr() {
		// Formats the current date the same way, with the two-digit month followed by 月, a dash
		// and the four-digit year.
		Date date = new Date();
		SimpleDateFormat timeStr = new SimpleDateFormat("MM月-yyyy");
		return timeStr.format(date);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalAdapterViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new LocalAdapterViewHolder();
			convertView = LayoutInflater.from(this.localContext).inflate(
					R.layout.gridview_item, null);
			viewHolder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.home_grid_view);
			viewHolder.dayText = (TextView) convertView
					.findViewById(R.id.home_tv_day);
			viewHolder.monthText = (TextView) convertView
					.findViewById(R.id.home_tv_monten);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LocalAdapterViewHolder) convertView.getTag();
		}
		viewHolder.monthText.setText(getMonth());
		// A new LocalGridAdapter is set whenever the row is bound, so the grid reflects the
		// current localFiles list and maps.
		if (viewHolder.gridView != null) {
			LocalGridAdapter adapter = new LocalGridAdapter(localContext,
					localFiles, showCheck, allCheck, oneCheckId);
			viewHolder.gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		return convertView;
	}

	private class LocalAdapterViewHolder {
		NoScrollGridView gridView;
		TextView dayText, monthText;
	}
}
