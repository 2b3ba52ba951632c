/*
 * Groups gateway LocalFile entries into sections by the "day", "month" or "year" of their date
 * field, each shown as a label over a non-scrolling grid of preview images. The constructor builds
 * timeList from the distinct keys in the order they first appear in the given list. It then builds
 * fileList so that fileList.get(i) holds the files for timeList.get(i). Nothing is sorted, so the
 * caller's order decides the order of sections and cells. Tapping a cell opens a preview of that
 * file through an intent, and ticks are collected in one selectList shared by all sections.
 */
package com.calvanix.views.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;
import com.calvanix.intent.IntentFactory;
import com.calvanix.views.activity.CalvaNixActy;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.melvetra.utils.ImageLoaderUtils;
import com.melvetra.utils.PreviewUrlUtil;
import com.ctc.melvetra.itv.widget.NoScrollGridView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class HomeAdapter_GridView_listView extends BaseAdapter {
	private LayoutInflater inflater;
	private boolean isShowCheck;
	private List<String> timeList;
	private List<List<LocalFile>> fileList;
	private HashMap<String, List<File>> fileListTime = new HashMap<String, List<File>>();
	private String timeFormat;
	private CalvaNixActy mActivity;
	private String fullPath;
	private List<LocalFile> selectList = new ArrayList<LocalFile>();
	SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Date dateM;
	String timeMonten;
	String date;
	private String selectCheck;
	
	private static final String TAG = HomeAdapter_GridView_listView.class.getSimpleName();

	public HomeAdapter_GridView_listView(CalvaNixActy mActivity,
			List<LocalFile> list, boolean isShowCheck,  LayoutInflater inflater,String timeFormat) {
		this.mActivity = mActivity;
		this.inflater = inflater;
		this.isShowCheck = isShowCheck;
		this.timeFormat = timeFormat;
		Log.v(TAG, "size:"+list.size());
		// getFileList reads the timeList built here, so this order must hold.
		getTimeList(list);
		getFileList(list);
		Log.v(TAG, "timeListsize:"+timeList.size());
	}

	@Override
	public int getCount() {
		return timeList.size();
	}

	@Override
	public Object getItem(int position) {
		return timeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeGridHolder itemHolder = null;
		if (null == convertView) {
			itemHolder = new HomeGridHolder();
			convertView = inflater.inflate(R.layout.gridview_item, null);
			itemHolder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.home_grid_view);
			itemHolder.dayText = (TextView) convertView
					.findViewById(R.id.home_tv_day);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (HomeGridHolder) convertView.getTag();
		}
		String string = timeList.get(position);
		itemHolder.dayText.setText(string);
		// A new inner adapter is built on every bind, so a recycled row always shows the files of
		// the section now at this position.
		HomeFileAdapter eclodDataListPhotoAdapter = new HomeFileAdapter(fileList.get(position));
		itemHolder.gridView.setAdapter(eclodDataListPhotoAdapter);
		itemHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position2, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position2, this);
				LocalFile localFile = fileList.get(position).get(position2);
				// The tapped path is kept for getECloudId, which returns null until the first tap.
				fullPath = localFile.filefullpath;
				new PreviewUrlUtil();
				IntentFactory intentFactory = IntentFactory.getInstance();
				// The path is form-encoded by URLEncoder, where spaces become "+", before it goes
				// into the preview URL. The intent built from that URL is started from the owning
				// activity.
				mActivity.startActivity(intentFactory.createIntent(PreviewUrlUtil.buildUrl(URLEncoder.encode(fullPath))));
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		return convertView;
	}
	public String getECloudId(){
		return fullPath;
	}

	class HomeGridHolder {
		NoScrollGridView gridView;
		TextView dayText;
		ImageView imageView;
		CheckBox checkBox;
	}

	class HomeFileAdapter extends BaseAdapter {
		private List<LocalFile> files;

		public HomeFileAdapter(List<LocalFile> files) {
			this.files = files;
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return getFile(position);
		}

		public LocalFile getFile(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HomeGridHolder itemHolder = null;
			if (null == convertView) {
				itemHolder = new HomeGridHolder();
				convertView = inflater.inflate(R.layout.yemianshezhi, null);
				itemHolder.imageView = (ImageView) convertView.findViewById(R.id.home_base_iv);
				itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.home_base_select);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (HomeGridHolder) convertView.getTag();
			}
				// Loads the file's previewurl, with ic_launcher as the placeholder.
				ImageLoaderUtils.loadImage(inflater.getContext(), files.get(position).previewurl, itemHolder.imageView,R.drawable.ic_launcher);
			if (isShowCheck) {
				itemHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				itemHolder.checkBox.setVisibility(View.GONE);
			}
		  // Removing the listener first stops the setChecked calls below from running the previous
		  // file's listener on a recycled cell.
		  itemHolder.checkBox.setOnCheckedChangeListener(null);
		  // TextUtils.equals handles null, so an unset selectCheck is compared without throwing.
		  // As in the checks below, a path matched only here is shown checked but is not added to
		  // selectList.
		  if(TextUtils.equals(getSelectCheck(), files.get(position).filefullpath)
				  || selectList.contains(files.get(position))){
			  itemHolder.checkBox.setChecked(true);
		  } else {
			  itemHolder.checkBox.setChecked(false);
			
		  }
			
			itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// The contains checks keep any file from appearing twice in selectList.
						if (!selectList.contains(files.get(position))) {
							selectList.add(files.get(position));
						}
					} else {
						if (selectList.contains(files.get(position))) {
							selectList.remove(files.get(position));
						}

					}
				}
			});

			return convertView;
		}

	}

	

	/**
	 * Sets the one full path that cells show as checked on their next bind.
	 */
	public void setSelectCheck(String b){
		this.selectCheck = b;
	}

	public String getSelectCheck(){
		return selectCheck;
	}

	public void setShowCheck(boolean b) {
		this.isShowCheck = b;
	}


	private List<String> getTimeList(List<LocalFile> list) {
		 timeList = new ArrayList<String>();
		for(LocalFile file : list){
			String time = "";
			// date holds epoch milliseconds as text. Long.parseLong throws NumberFormatException
			// on a value that is not numeric, and that aborts the constructor.
			Log.e(TAG, ""+file.date);
			if(timeFormat.equals("day")){
				// If timeFormat matches none of the three values, every key stays "" and all files
				// fall into one section.
				time = getDate(Long.parseLong(file.date));
			} else if(timeFormat.equals("month")){
				time = getMonth(Long.parseLong(file.date));
			} else if(timeFormat.equals("year")){
				time = getYear(Long.parseLong(file.date));
			}
			boolean isHas = false;
			for(int i = 0; i < timeList.size(); i++){
				if(time.equals(timeList.get(i))){
					isHas = true;
				}
			}
			if(!isHas){
				timeList.add(time);
			}
		}
		return timeList;
	}
	
	private void getFileList(List<LocalFile> list) {
		fileList = new ArrayList<List<LocalFile>>();
		// Each key makes a full pass over the files. Every file lands in exactly one section,
		// because its key is computed the same way as in getTimeList.
		for(int i = 0;i < timeList.size();i++){
			List<LocalFile> tempFileList = new ArrayList<LocalFile>();
			for(LocalFile file : list){
				String time = "";
				if(timeFormat.equals("day")){
					time = getDate(Long.parseLong(file.date));
				} else if(timeFormat.equals("month")){
					time = getMonth(Long.parseLong(file.date));
				} else if(timeFormat.equals("year")){
					time = getYear(Long.parseLong(file.date));
				}
				if(timeList.get(i).equals(time)){
					tempFileList.add(file);
				}
			}
			fileList.add(i,tempFileList);
		}
		
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public List<LocalFile> getSelectList() {
		return selectList;
	}

	public String getDate(long timefile) {
		// The date is formatted in the device's default time zone, so the same millisecond value
		// can fall into a different day section on devices in other zones.
		Date date = new Date(timefile);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Keeps the year and month of the same default-zone date.
	 */
	public String getMonth(long timefile) {
		Date date = new Date(timefile);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		return sdf.format(date);
	}

	/**
	 * Keeps only the year.
	 */
	public String getYear(long timefile) {
		Date date = new Date(timefile);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format(date);
	}

}
