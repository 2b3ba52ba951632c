/*
 * Shows LocalFile entries as list rows, each with an icon picked by entry type and extension, a
 * shortened name, a formatted date, and either an arrow or a checkbox. The constructor computes
 * the width available for the name once from screen metrics, and getTextWidth uses it to shorten
 * long names. Selection state lives in two fields: a non-empty showCheck switches every row to
 * checkbox mode, and checkList records ticked rows by full path. setShowCheck, setCheckId and
 * updateDatas redraw the list after changing state, but clearCheckList does not.
 */
package com.calvanix.views.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;
import com.calvanix.utils.DisplayMetricsUtil;
import com.melvetra.utils.DateUtils;
import com.melvetra.utils.PreviewUrlUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class LocalFolderFileListAdapter extends BaseAdapter {

	private static final String TAG = LocalFolderFileListAdapter.class.getName();
	private LayoutInflater inflater;
	private TextPaint textPaint;
	private List<LocalFile> ecloudFileList;
	private float measuredWidth;
	/**
	 * Only whether this map is empty is read; its keys and values are never consulted.
	 */
	private Map<Integer, Boolean> showCheck = new HashMap<Integer, Boolean>();
	/**
	 * Keyed by full path rather than position, so ticks stay with their entries when updateDatas
	 * swaps in a new list.
	 */
	private List<String> checkList = new ArrayList<String>();
	

	public LocalFolderFileListAdapter(LayoutInflater inflater,List<LocalFile> ecloudFileList) {
		this.inflater = inflater;
		this.ecloudFileList = ecloudFileList;
		showCheck.clear();
		// The inflater's context must be an Activity, or this cast throws.
		Map<String, Float> metricMap = DisplayMetricsUtil.getScreenMetrics((Activity) inflater.getContext());						
		float deviceWidth = metricMap.get("width");
		float density = metricMap.get("density");		
		// This is the pixel width left for the name after 110 dp of other row content; for
		// example, a 1080 px screen at density 3 leaves 750 px.
		measuredWidth = deviceWidth - density*110;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_file_list, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			viewHolder.fileName = (TextView) convertView.findViewById(R.id.fileName);
			viewHolder.fileTime = (TextView) convertView.findViewById(R.id.file_time);
			viewHolder.arrow = (ImageView) convertView.findViewById(R.id.nextOrchoose);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.home_sto_choose);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The checkbox cannot take focus or input, so taps reach the row. Its ticked state comes
		// only from checkList further down.
		viewHolder.checkBox.setFocusable(false);
		viewHolder.checkBox.setChecked(false);
		viewHolder.checkBox.setEnabled(false);
		LocalFile ecloudFile = ecloudFileList.get(position);
		Log.e(TAG,"文件名："+ecloudFile.fileName+",时间："+ecloudFile.date);
		//解决名称自动换行问题 
		viewHolder.fileName.setText(getTextWidth(ecloudFile.fileName.replace("\n", "\\n").trim(),viewHolder.fileName));
		// The tag is stored under the view id, so the full path sits beside the row's holder tag
		// without replacing it.
		viewHolder.icon.setTag(R.id.file_icon,ecloudFile.filefullpath);
		// fileType 1 shows a folder, 0 shows a file iconed by extension, and any other value shows
		// a disk with no date. For types 0 and 1, date must parse as a long.
		if(ecloudFile.fileType == 1){
			viewHolder.fileTime.setText(DateUtils.formatDate(Long.parseLong(ecloudFile.date)));
			viewHolder.fileTime.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(R.drawable.ym_home_sto_folder);
			viewHolder.arrow.setVisibility(View.VISIBLE);			
			// Loading an empty model makes Glide show only the placeholder. It also takes over
			// this recycled image view from any earlier thumbnail request.
			Glide.with(inflater.getContext()).load("").placeholder(R.drawable.ym_home_sto_folder).into(viewHolder.icon);
		}else if(ecloudFile.fileType == 0){
			viewHolder.fileTime.setText(DateUtils.formatDate(Long.parseLong(ecloudFile.date)));
			viewHolder.fileTime.setVisibility(View.VISIBLE);
			viewHolder.arrow.setVisibility(View.GONE);
				int temp = getFileType(ecloudFile.fileName);
			if(temp == 0){
					viewHolder.icon.setImageResource(R.drawable.filetype_doc);
				Glide.with(inflater.getContext()).load("").placeholder(R.drawable.filetype_doc).into(viewHolder.icon);
			}else{
				if(temp == 3){
					viewHolder.icon.setImageResource(R.drawable.filetype_sound);
					Glide.with(inflater.getContext()).load("").placeholder(R.drawable.filetype_sound).into(viewHolder.icon);
				}else if(temp == 1){
						Log.e(TAG,"图片url："+ecloudFile.previewurl);
					viewHolder.icon.setImageResource(R.drawable.filetype_video);
						// A thumbnail is fetched only when previewurl is set, but the URL is built
						// from the encoded full path, not from previewurl.
						if (ecloudFile.previewurl != null) {
							String url = PreviewUrlUtil.buildPreviewUrl(URLEncoder.encode(ecloudFile.filefullpath));
							Glide.with(inflater.getContext()).load(url).placeholder(R.drawable.filetype_video).into(viewHolder.icon);
						}
				}else if(temp == 2){
					Log.e(TAG,"图片url："+ecloudFile.previewurl);
					viewHolder.icon.setImageResource(R.drawable.filetype_image);
					if (ecloudFile.previewurl != null) {
						String url = PreviewUrlUtil.buildPreviewUrl(URLEncoder.encode(ecloudFile.filefullpath));
						Glide.with(inflater.getContext()).load(url).placeholder(R.drawable.filetype_image).into(viewHolder.icon);
					}
				}
			}
		}else{
			viewHolder.fileTime.setVisibility(View.GONE);
			viewHolder.icon.setImageResource(R.drawable.file_disk);
			viewHolder.arrow.setVisibility(View.VISIBLE);
		}
		
		// Any non-empty map puts every row in selection mode, swapping the arrow for the checkbox.
		if(showCheck.size() != 0){
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.arrow.setVisibility(View.GONE);
		}else{
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		
		if(checkList.contains(ecloudFile.filefullpath)){
			viewHolder.checkBox.setChecked(true);
		}else{
			viewHolder.checkBox.setChecked(false);
		}
		
		return convertView;
	}
	
	
	
	public void setShowCheck(Map<Integer, Boolean> showCheckMap){
		this.showCheck = showCheckMap;
		notifyDataSetChanged();
	}
	public void setCheckId(String name){
		if(checkList.contains(name)){
			checkList.remove(name);
		}else{
			checkList.add(name);
		}
		notifyDataSetChanged();
	}
	public void clearCheckList(){
		checkList.clear();
	}
	
	/**
	 * 更新文件list
	* @Title: updateDatas 
	* @param ecloudFileList
	 */
	public void updateDatas(List<LocalFile> ecloudFileList){
		this.ecloudFileList = ecloudFileList;
		notifyDataSetChanged();
	}

	/**
	 * 文件名自动截取。。。的方法
	* @Title: getTextWidth 
	* @param str
	* @param tView
	* @return String    
	 */
	@SuppressWarnings("unused")
	private String getTextWidth(String str,View tView) {
		Log.e(TAG,""+measuredWidth);
		// Zero means no usable width was measured, so the name is returned unshortened.
		if (measuredWidth == 0){//未成功初始化 不能在该方法里完成
			return str;
		}
		TextView tv = (TextView) tView;
		textPaint = tv.getPaint();
		float strPx = textPaint.measureText(str);
		if (strPx <= measuredWidth-30) {
			return str;
		}
		// Names shorter than about two line widths keep the characters that fit under
		// measuredWidth-46 px. A space is then inserted so the TextView can wrap the rest onto a
		// second line.
		if (strPx < 2*measuredWidth-30) {
			float offset = 16f;
			StringBuilder buf = new StringBuilder();
			int paintWidth = 0;
			int len = str.length();
			for (int i = 0; i < len; i++) {
				if (paintWidth < measuredWidth-30 - offset) {
					String word = str.substring(i, i + 1);
					paintWidth += (int) textPaint.measureText(word);
					if (paintWidth < measuredWidth - 30 - offset) {
						buf.append(word);
					} else {
						buf.append(" ").append(str.substring(i));
						return buf.toString();
					}
				} else {
					buf.append(" ").append(str.substring(i));
					return buf.toString();
				}
			}
			// 未达到宽度上限时，继续按前后两段截取
		}
		// 前段
		float offset = 16f;
		StringBuilder buf = new StringBuilder();
		int paintWidth = 0;
		int len = str.length();
		for (int i = 0; i < len; i++) {
			if (paintWidth < measuredWidth-30 - offset) {
				String word = str.substring(i, i + 1);
				paintWidth += (int) textPaint.measureText(word);
				if (paintWidth < measuredWidth - 30 - offset) {
					buf.append(word);
				}
			} else {
				// Setting i to len ends the loop once the head has reached its width limit.
				i = len;
			}
		}

		// 后段
		float backnum = measuredWidth-8;
		String endStr = "";
		int backWidth = 0;
		for (int i = str.length() - 1; i > 0; i--) {
			if (backWidth < backnum) {
				String word = "";
				if (i == str.length() - 1) {
					word = str.substring(i);
				} else {
					word = str.substring(i, i + 1);
				}			

				backWidth += (int) textPaint.measureText(word);
				if (backWidth < backnum) {
					endStr = word + endStr;
				}
			} else {
				i=0;
			}
		}
		buf.append(" ...").append(endStr);
		return buf.toString();
	}

	class ViewHolder {
		 ImageView icon;
		 TextView fileName;
		 ImageView arrow;
		 TextView fileTime;
		 CheckBox checkBox;
	}
	
	/**
	 * Returns 2 for image, 1 for video and 3 for audio extensions, and 0 for anything else. The
	 * extension is the text after the last dot, so "clip.final.MP4" gives 1.
	 */
	private int getFileType(String fileName){
		int type = 0;
		// split drops trailing empty strings, so both "a." and "a" yield one piece and type 0.
		String[] files = fileName.split("\\.");
		if(files.length != 1){
			String flie = files[files.length - 1];
			if(flie.equalsIgnoreCase("JPEG")||flie.equalsIgnoreCase("PNG")||flie.equalsIgnoreCase("GIF")||flie.equalsIgnoreCase("BMP")||flie.equals("webp")||flie.equalsIgnoreCase("jpg")){
				type = 2;
			}else if(flie.equalsIgnoreCase("mp4")||flie.equalsIgnoreCase("3gp")||flie.equalsIgnoreCase("mpg")||flie.equalsIgnoreCase("rmvb")||flie.equalsIgnoreCase("mov")||flie.equalsIgnoreCase("avi")||flie.equalsIgnoreCase("mkv")){
				type = 1;
			}else if(flie.equalsIgnoreCase("mp3")||flie.equalsIgnoreCase("audio")){
				type = 3;
			}
		}		
		return type;
	}
}
