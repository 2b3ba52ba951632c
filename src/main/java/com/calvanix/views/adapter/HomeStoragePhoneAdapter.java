/*
 * Lists the given files or folders as rows showing an icon, the name, and used and free space in
 * whole gigabytes, plus a mark that can select at most one row. The selection is held in
 * clickPosition and ischeck. The click listener on each row's mark updates them and then calls
 * notifyDataSetChanged, so every visible row redraws its mark. Callers read the choice back
 * through isCheck and getClickPosition, while path is only stored and returned.
 */
package com.calvanix.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.util.List;

/**
 * 手机磁盘文件数据填充类
* @ClassName: HomeStoragePhoneAdapter 
 */
public class HomeStoragePhoneAdapter extends BaseAdapter {

		private List<File> phoneFile;
		private LayoutInflater inflater;
		private String path;
		/**
		 * 1073741824 is 2^30, and the byte counts are long, so dividing truncates to whole
		 * gigabytes; for example, 5,905,580,032 free bytes gives 5.
		 */
		private int division = 1073741824;
		/**
		 * -1 matches no position, so every row starts unselected until a mark is tapped.
		 */
		private int clickPosition = -1;
		/**
		 * Meaningful only with clickPosition: a row shows as chosen only when its position equals
		 * clickPosition and this is true.
		 */
		private boolean ischeck = false;

		
		public HomeStoragePhoneAdapter(List<File> phoneFile,
				LayoutInflater inflater) {
			super();
			this.phoneFile = phoneFile;
			this.inflater = inflater;
		}

		//选择地址
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}		
		
		
		@Override
		public int getCount() {
			return phoneFile.size();
		}

		@Override
		public Object getItem(int position) {
			return phoneFile.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			final File file = phoneFile.get(position);
			// Only fresh rows are inflated and have their child views looked up. A recycled row
			// reuses the holder stored in its tag, so it must have been built here.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.downpath_item,null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.disk_name_path);				
				holder.space = (TextView) convertView.findViewById(R.id.disk_space_total);				
				holder.check = (ImageView) convertView.findViewById(R.id.ischoose);
				holder.icon = (ImageView) convertView.findViewById(R.id.fileicon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (file.isFile()) {
				holder.icon.setImageResource(R.drawable.ym_home_sto_file);
			} else {
				holder.icon.setImageResource(R.drawable.ym_home_sto_folder);
			}
			
			holder.name.setText(file.getName());
			holder.space.setText("已用空间:" + (file.getTotalSpace() - file.getFreeSpace()) / division +" G" + ",剩余空间:" + file.getFreeSpace() / division + " G");
			// The mark is set on every bind, because a recycled row may still show another
			// position's image.
			if (clickPosition == position && ischeck) {
				holder.check.setImageResource(R.drawable.ym_home_sto_choose);
			} else {
				holder.check.setImageResource(R.drawable.ym_home_sto_unchoose);
			}
			holder.check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Tapping a different row moves the selection and always selects it. Tapping
					// the same row toggles it, so a second tap on row 2 leaves clickPosition at 2
					// with ischeck false.
					if(clickPosition != position){
						clickPosition = position;
						((ImageView)v).setImageResource(R.drawable.ym_home_sto_choose);
						ischeck = true;
					}else{
						ischeck = !ischeck;
						if(ischeck){
							((ImageView)v).setImageResource(R.drawable.ym_home_sto_choose);
						}else{
							((ImageView)v).setImageResource(R.drawable.ym_home_sto_unchoose);
						}
					}
					
					// Redrawing is needed to reset the previously chosen row, whose view this
					// listener does not hold.
					notifyDataSetChanged();
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			
			return convertView;
		}

		private class ViewHolder {
			ImageView icon;			
			TextView name;
			TextView space;			
			ImageView  check;
		}
		
		public boolean isCheck(){
			return ischeck;
		}
		
		public int getClickPosition(){
			return clickPosition;
		}

	}
