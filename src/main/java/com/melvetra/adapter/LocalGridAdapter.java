/*
 * Feeds a grid with one cell per LocalFile, each cell an image view whose thumbnail is loaded from
 * the file's full path through ImageLoaderUtils. LocalAdapter creates it for the single row it
 * shows and passes in the same showCheck and allCheck maps and check id, which this adapter stores
 * alongside the file list.
 */
package com.melvetra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;
import com.melvetra.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalGridAdapter extends BaseAdapter {
	private Context mLocalContext;
	private List<LocalFile> ecloudFileList = new ArrayList<LocalFile>();
	private Map<Integer, Boolean> showCheck = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> allCheck = new HashMap<Integer, Boolean>();
	private String onCheckId;	

	/**@param showCheck 部分选中的数据的位置和boolean值
	 * @param allCheck 该文件夹下图片的checkBox是否为选中
	 * @param onCheckId 文件夹和分组用一个id来控制全选和取消全选*/
	public LocalGridAdapter(Context mLoaclContext,
			List<LocalFile> ecloudFileList, Map<Integer, Boolean> showCheck,
			 Map<Integer, Boolean> allCheck, String onCheckId) {
		this.mLocalContext = mLoaclContext;
		this.ecloudFileList = ecloudFileList;
		this.showCheck = showCheck;
		this.allCheck = allCheck;
		this.onCheckId = onCheckId;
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

	@SuppressLint("WrongViewCast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder=new LocalGridViewHolder();
			// Cells are inflated once and their views cached in the holder through setTag, so
			// recycled cells skip the findViewById lookups.
			convertView =LayoutInflater.from(mLocalContext).inflate(
					R.layout.yemianshezhi, null);
			viewHolder.imageView =(ImageView) convertView.findViewById(R.id.home_base_iv);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.home_base_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder= (LocalGridViewHolder) convertView.getTag();
		}
		LocalFile file = ecloudFileList.get(position);
		// 加载缩略图
		ImageLoaderUtils.loadImage(mLocalContext, file.filefullpath, viewHolder.imageView,R.drawable.ym_home_sto_file);
		return convertView;
	}

	private class LocalGridViewHolder {
		ImageView imageView;
		CheckBox checkBox;
	}	
}
