/*
 * Binds transfer tasks from a gateway SDK to rows showing a file name, a progress bar and
 * status-driven panels. The task list comes from the constructor or from updateListView. A single
 * progress value set through setProgress drives the bar of every row whose status is 2, as a
 * percentage of that row's file size. Both updateListView and setProgress call
 * notifyDataSetChanged, so getView reruns for the visible rows, and updateListView also resets the
 * progress to zero. Each bound row writes its status to shared preferences, and status-2 rows also
 * write their percentage.
 */
package com.calvanix.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.ctc.itv.melvetra.R;
import com.melvetra.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

public class DownLoadFileListAdapter extends BaseAdapter {

	
	private Context deviceContext;
    private boolean isChecked = false;
    /**
     * Bytes transferred for the current task, as set by setProgress; one value is shared by all
     * rows and is reset to 0 by updateListView.
     */
    private Long mprogress = 0L;
    private LayoutInflater inflater;
    private static final String TAG = DownLoadFileListAdapter.class.getSimpleName();
    boolean close = false;
    /**
     * Replaced wholesale by the constructor argument and by updateListView; getCount and getView
     * index into it.
     */
    private List<DeviceTaskInfo> childData = new ArrayList<DeviceTaskInfo>();
    private int childPos = -1;
    private int groupPos = -1;
    private int[] groupLogs;
    private double pro;
    private String proFileName;
    private String[] groupDate;
    private int position = -1;
    private long taskId;

    public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public double getPro() {
		return pro;
	}

	/**
	 * Stores a progress value and a file name; getPro returns the value, and getView reads
	 * neither.
	 */
	public void setPro(double pro,String fileName) {
		this.pro = pro;
		this.proFileName = fileName;
	}

	/**
	 * 上传,下载列表类
	 */
	public DownLoadFileListAdapter(Context activityBase, LayoutInflater flater,
    		List<DeviceTaskInfo> taskInfo) {
        this.deviceContext = activityBase;
        this.inflater = flater;
        this.childData = taskInfo;
    }
	/**
	 * 显示下拉菜单
	 * @param position
	 */
	public void showMenu(int position){
		this.position = position;
		
	}

    @Override
    public int getCount() {
        return childData.size();
    }

    @Override
    public Object getItem(int position) {
        return childData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    class TaskViewHolder{
    	TextView fileNameView;
    	ImageView checkIcon;
    	ProgressBar progressBar;
    	TextView completeView;
    	TextView completeText;
    	LinearLayout transportMenu;
    	LinearLayout doneTransDelLayout;
    	LinearLayout doneDelLayout;
    	TextView startView;
    	TextView delView;
    	TextView moreView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	TaskViewHolder viewHolder;
    	// First use inflates file_progress_item and caches its eleven views in a holder on the
    	// tag; recycled rows reuse that holder.
    	if(convertView == null){
    		viewHolder = new TaskViewHolder();
    		convertView = inflater.inflate(R.layout.file_progress_item, null);
    		
    		viewHolder.fileNameView = (TextView)convertView.findViewById(R.id.up_down_load_fileName);	// 文件名称
    		viewHolder.checkIcon = (ImageView)convertView.findViewById(R.id.transfer_check);
    		viewHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.up_down_status);
    		viewHolder.completeView = (TextView)convertView.findViewById(R.id.up_down_complete);
    		viewHolder.completeText = (TextView)convertView.findViewById(R.id.complete_text);
    		viewHolder.delView = (TextView)convertView.findViewById(R.id.del_action);
    		viewHolder.moreView = (TextView)convertView.findViewById(R.id.more_action);
    		viewHolder.startView = (TextView)convertView.findViewById(R.id.start_action);
    		viewHolder.transportMenu = (LinearLayout)convertView.findViewById(R.id.transport_menu);
    		viewHolder.doneTransDelLayout = (LinearLayout)convertView.findViewById(R.id.done_trans_del_file);
    		viewHolder.doneDelLayout = (LinearLayout)convertView.findViewById(R.id.done_del_action);
    		
    		convertView.setTag(viewHolder);
    	}else{
    		viewHolder = (TaskViewHolder)convertView.getTag();
    	}
    	close = false;
        DeviceTaskInfo itemvo = childData.get(position);
        viewHolder.checkIcon.setEnabled(true);
        // A null task leaves the row as it was inflated or last bound, apart from the check icon
        // being enabled.
        if(itemvo !=null){
        	long fileTotalSize = itemvo.fileSize;
        	int taskState = (int)itemvo.status;
        	long finishsize = itemvo.fileId;
        	String fileName = itemvo.fileName;
        	// Written for each row bound, so the stored value is the status of whichever row
        	// getView drew last.
        	SharePrefUtils.putInt3("deviceStatus", taskState);
            // The progress bar and text are shown first, and status 7 hides them (the menu is
            // hidden as inflated). Only statuses 2, 4 and 7 change the other views. Otherwise
            // those views stay as inflated or as the reused row had them.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.completeText.setVisibility(View.VISIBLE);
            // Status 2 is the only case that computes progress; a status-2 row also hides the
            // finished-task delete panel.
            if(taskState == 2){
            	if(fileTotalSize !=0){
            		// The arithmetic is done in long before the int cast: 512 bytes of a 2048-byte
            		// file gives 512*100/2048 = 25. The zero check keeps a task with no size from
            		// dividing by zero and leaves its bar where it was.
            		int prosize = (int)(mprogress * 100/fileTotalSize);
            		SharePrefUtils.putFloat2("pro",(float)prosize);
            		viewHolder.progressBar.setProgress(prosize);
            	}
            	viewHolder.doneTransDelLayout.setVisibility(View.GONE);
            }else if(taskState == 4){
            	viewHolder.completeView.setVisibility(View.VISIBLE);
            }else if(taskState == 7){
            	viewHolder.progressBar.setVisibility(View.GONE);
            	viewHolder.completeText.setVisibility(View.GONE);
            	viewHolder.transportMenu.setVisibility(View.GONE);
            }
            
				String filename = itemvo.fileName;
				viewHolder.fileNameView.setText(fileName);
            viewHolder.startView.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
				}
            });
            viewHolder.delView.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
				}
            });
            viewHolder.moreView.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
				}
            });
            
            viewHolder.doneDelLayout.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
				}
            });
            
        }
        
        return convertView;
    }

    public void updateListView(List<DeviceTaskInfo> taskInfo){
        this.childData = taskInfo;
        // With progress reset, status-2 rows show 0% until the next setProgress call.
        mprogress = 0L;
        notifyDataSetChanged();
    }

	/**
	 * Every call triggers a full rebind, so frequent progress updates redraw all visible rows.
	 */
	public void setProgress(Long pro) {
		this.mprogress = pro;
		notifyDataSetChanged();
	}
}
