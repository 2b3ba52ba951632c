/*
 * Groups cloud files by creation time into sections, each shown as a label over a non-scrolling
 * grid of thumbnails. The constructor sorts the given list newest first and collects its distinct
 * "day", "month" or "year" keys, in that order, into timeList. It then builds fileList so that
 * fileList.get(i) holds the files whose key equals timeList.get(i), and getView indexes both lists
 * by the same position. All grid cells share one selectList plus a single pre-selected file id in
 * selectCheck, and a tap on a cell records that file's id for getECloudId.
 */
package com.calvanix.views.adapter;

import android.annotation.SuppressLint;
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
import com.ctc.itv.melvetra.R;
import com.calvanix.views.activity.CalvaNixActy;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.melvetra.utils.ImageLoaderUtils;
import com.ctc.melvetra.itv.widget.NoScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class EcloudAdapter_GridView_listView extends BaseAdapter {
	private static final int ECLODDATALISTPHOTO0 = 0x101;
	private LayoutInflater inflater;
	private boolean isShowCheck;
	private List<String> timeList;
	private List<List<File>> fileList;
	private HashMap<String, List<File>> fileListTime = new HashMap<String, List<File>>();
	private String timeFormat;
	private CalvaNixActy mActivity;
	private long eclodId;
	/**
	 * Holds the files the user has ticked, across every section. The check listener keeps it free
	 * of duplicates.
	 */
	private List<File> selectList = new ArrayList<File>();
	/**
	 * Every createDate string must match this pattern. The one instance is shared by the sorts and
	 * by the key functions.
	 */
	SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Date dateM;
	String timeMonten;
	String date;
	private long selectCheck;
	
	private static final String TAG = EcloudAdapter_GridView_listView.class.getSimpleName();

	public EcloudAdapter_GridView_listView(CalvaNixActy mActivity,
			List<File> list, boolean isShowCheck,  LayoutInflater inflater,String timeFormat) {
		this.mActivity = mActivity;
		this.inflater = inflater;
		this.isShowCheck = isShowCheck;
		this.timeFormat = timeFormat;
		Log.v(TAG, "size:"+list.size());
		// getTimeList must run first, because getFileList loops over timeList. Both methods sort
		// the caller's list in place, so the caller sees it reordered newest first.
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
		EcloudGridHolder itemHolder = null;
		if (null == convertView) {
			itemHolder = new EcloudGridHolder();
			convertView = inflater.inflate(R.layout.gridview_item, null);
			itemHolder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.home_grid_view);
			itemHolder.dayText = (TextView) convertView
					.findViewById(R.id.home_tv_day);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (EcloudGridHolder) convertView.getTag();
		}
		String string = timeList.get(position);
		itemHolder.dayText.setText(string);
		// A new inner adapter is built on every bind, so a recycled row's grid always shows the
		// files of the section now at this position.
		EcloudFileAdapter eclodDataListPhotoAdapter = new EcloudFileAdapter(fileList.get(position));
		itemHolder.gridView.setAdapter(eclodDataListPhotoAdapter);
		// The listener is replaced on every bind so that it captures the current section position;
		// fileList.get(position).get(position2) then resolves the tapped cell to its File.
		itemHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position2, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position2, this);
				File file = fileList.get(position).get(position2);
				// Only the id is kept. It stays 0 until the first tap and afterwards reflects the
				// most recent tap.
				eclodId = file.id;
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		return convertView;
	}
	public long getECloudId(){
		return eclodId;
	}

	/**
	 * One holder type serves both levels: section rows fill gridView and dayText, and grid cells
	 * fill imageView and checkBox.
	 */
	class EcloudGridHolder {
		NoScrollGridView gridView;
		TextView dayText;
		ImageView imageView;
		CheckBox checkBox;
	}

	class EcloudFileAdapter extends BaseAdapter {
		private List<File> files;

		public EcloudFileAdapter(List<File> files) {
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

		public File getFile(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			EcloudGridHolder itemHolder = null;
			if (null == convertView) {
				itemHolder = new EcloudGridHolder();
				convertView = inflater.inflate(R.layout.yemianshezhi, null);
				itemHolder.imageView = (ImageView) convertView.findViewById(R.id.home_base_iv);
				itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.home_base_select);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (EcloudGridHolder) convertView.getTag();
			}
			
				// Loads the file's large icon URL and shows filetype_image as the placeholder.
				ImageLoaderUtils.loadImage(inflater.getContext(), files.get(position).icon.largeUrl, itemHolder.imageView,R.drawable.filetype_image);
			if (isShowCheck) {
				itemHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				itemHolder.checkBox.setVisibility(View.GONE);
			}
			// Removing the listener first stops the setChecked calls below from firing the
			// listener left over from this cell's previous file, which would add or remove the
			// wrong file in selectList.
			itemHolder.checkBox.setOnCheckedChangeListener(null);
		  // selectCheck starts at 0, so a box is checked only for a matching file id or a file
		  // already in selectList.
		  if(getSelectCheck() == files.get(position).id || selectList.contains(files.get(position))){
			  // Because no listener is attached here, a file that matches only selectCheck shows
			  // as checked but is not put into selectList until the user toggles it.
			  itemHolder.checkBox.setChecked(true);
		  } else {
			  itemHolder.checkBox.setChecked(false);
			
		  }
			
			itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// The contains checks keep any file from appearing twice in selectList and
						// make a repeated uncheck do nothing.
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
	 * Sets the one file id that cells show as checked on their next bind. Cells already on screen
	 * change only after the list is redrawn.
	 */
	public void setSelectCheck(long b){
		this.selectCheck = b;
	}

	public long getSelectCheck(){
		return selectCheck;
	}

	public void setShowCheck(boolean b) {
		this.isShowCheck = b;
	}

	private HashMap<String, List<File>> getTimeFileList(List<File> list) {
		if (list.size() != 0) {
			 String timefile = list.get(0).lastOpTime;
			List<File> fileList1 = new ArrayList<File>();
			fileList1.add(list.get(0));
			for (File film : list) {
				if (!(film.lastOpTime).equals(timefile)) {
					timefile = film.lastOpTime;
					fileListTime.put(timefile, fileList1);
					fileList1 = new ArrayList<File>();
					fileList1.add(film);
				} else {
					fileList1.add(film);

				}
			}
		}
		return fileListTime;

	}

	private List<String> getTimeList(List<File> list) {
		 // newest first by creation date
		 Collections.sort(list, new Comparator() {
			  
	           public int compare(Object o1, Object o2) {
	                return compareCreateDate((File) o1, (File) o2);
	           }
	            
	           public int compareCreateDate(File one, File two) {
	                 // Equal times compare as 0. A createDate that fails to parse counts as the
	                 // oldest (see createTime).
	                 long t1 = createTime(one);
	                 long t2 = createTime(two);
	                 // Returning -1 when t1 is larger puts the later time first. With t1 = 2000
	                 // and t2 = 1000 ms, the first file sorts ahead of the second.
	                 return t1 > t2 ? -1 : (t1 < t2 ? 1 : 0);
	            }
	     });
		 
		 // Keys are added in the order they first appear in the sorted list, so sections run
		 // newest first. The inner loop is a linear duplicate check.
		 timeList = new ArrayList<String>();
		for(File file : list){
			// If timeFormat is none of "day", "month" or "year", every key stays "", giving a
			// single section labelled "" that holds all files.
			String time = "";
			if(timeFormat.equals("day")){
				time = getDate(file.createDate);
			} else if(timeFormat.equals("month")){
				time = getMonth(file.createDate);
			} else if(timeFormat.equals("year")){
				time = getYear(file.createDate);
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
	
	private void getFileList(List<File> list) {
		 // This is the same newest-first order as in getTimeList, so the files within each section
		 // also run newest first.
		 Collections.sort(list, new Comparator() {
			  
	           public int compare(Object o1, Object o2) {
	                return compareCreateDate((File) o1, (File) o2);
	           }
	            
	           public int compareCreateDate(File one, File two) {
	                 long t1 = createTime(one);
	                 long t2 = createTime(two);
	                 return t1 > t2 ? -1 : (t1 < t2 ? 1 : 0);
	            }
	    });
		
		fileList = new ArrayList<List<File>>();
		// Each key makes a full pass over the files, so building costs keys × files comparisons.
		// Every file lands in exactly one section, because its key is computed the same way as in
		// getTimeList.
		for(int i = 0;i < timeList.size();i++){
			List<File> tempFileList = new ArrayList<File>();
			for(File file : list){
				String time = "";
				if(timeFormat.equals("day")){
					time = getDate(file.createDate);
				} else if(timeFormat.equals("month")){
					time = getMonth(file.createDate);
				} else if(timeFormat.equals("year")){
					time = getYear(file.createDate);
				}
				if(timeList.get(i).equals(time)){
					tempFileList.add(file);
				}
			}
			fileList.add(i,tempFileList);
		}
		
	}

	/** createDate in ms, for the sorts; 0 when it fails to parse. */
	private long createTime(File file) {
		try {
			return myFmt2.parse(file.createDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Returns the live list rather than a copy, so callers see later ticks and their own changes
	 * affect what the cells show.
	 */
	public List<File> getSelectList() {

		return selectList;
	}

	/**
	 * Parses the full "yyyy-MM-dd HH:mm:ss" string and keeps only the date part, so all files from
	 * one calendar day get the same key.
	 */
	public String getDate(String timefile) {
		Date date = null;

		try {
			Log.e("SZH", timefile);
			date = myFmt2.parse(timefile);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		return sdf.format(date);
	}

	/**
	 * Keeps the year and month, which groups the files by calendar month.
	 */
	public String getMonth(String timefile) {
		Date date = null;
		try {
			date = myFmt2.parse(timefile);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		return sdf.format(date);
	}

	/**
	 * Keeps only the year.
	 */
	public String getYear(String timefile) {
		Date date = null;
		try {
			date = myFmt2.parse(timefile);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format(date);
	}

}
