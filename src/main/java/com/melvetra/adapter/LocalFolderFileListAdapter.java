/*
 * Lists the LocalFile entries of a folder as rows with an icon chosen by fileType, the file name,
 * a next arrow and a check box. The showCheck map only decides whether check boxes appear.
 * oneCheckId, which setOneCheckId can replace, decides which single row is ticked by matching its
 * filefullpath. The box is disabled, so its state comes only from these values and not from the
 * user.
 */
package com.melvetra.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalFolderFileListAdapter extends BaseAdapter {
	private List<LocalFile> ecloudFileList;
	private Map<Integer, Boolean> showCheck = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> allCheck = new HashMap<Integer, Boolean>();
	private LayoutInflater inflater;
	private String oneCheckId;
	/**@param showCheck 文件夹下是否有被选中的图片
	 * @param allCheck 文件夹中的所有图片是否被选中
	 * @param oneCheckId 被选中文件的完整路径*/

	public LocalFolderFileListAdapter(LayoutInflater inflater, List<LocalFile> ecloudFileList, Map<Integer,Boolean> showCheck,
			Map<Integer,Boolean> allCheck, String oneCheckId){
		this.showCheck = showCheck;
		this.allCheck = allCheck;
		this.inflater=inflater;
		this.ecloudFileList = ecloudFileList;
		this.oneCheckId =oneCheckId;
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
		LocalFolderFileListViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new LocalFolderFileListViewHolder();
			convertView = inflater.inflate(
					R.layout.file_item_home_sto, null);
			viewHolder.fileIcon = (ImageView) convertView.findViewById(R.id.file_icon);
			viewHolder.fileName = (TextView) convertView.findViewById(R.id.fileName);
			viewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.nextOrchoose);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.home_sto_choose);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LocalFolderFileListViewHolder) convertView.getTag();
		}
		// The check box is made non-focusable and disabled so the row itself keeps receiving list
		// clicks. It is also cleared first because row views are recycled.
		viewHolder.checkBox.setFocusable(false);
		viewHolder.checkBox.setChecked(false);
		viewHolder.checkBox.setEnabled(false);

		// 确定文件的类型
		LocalFile file = ecloudFileList.get(position);
		viewHolder.fileName.setText(file.fileName);
		// fileType 1 gets the folder icon with the arrow, 0 gets the file icon without it, and any
		// other value gets the disk icon with the arrow.
		if (file.fileType == 1) {
			viewHolder.fileIcon.setImageResource(R.drawable.ym_home_sto_folder);
			viewHolder.arrowIcon.setVisibility(View.VISIBLE);
		} else if (file.fileType ==0) {
			viewHolder.fileIcon.setImageResource(R.drawable.ym_home_sto_file);
			viewHolder.arrowIcon.setVisibility(View.GONE);
		} else {
			viewHolder.fileIcon.setImageResource(R.drawable.ym_home_disk);
			viewHolder.arrowIcon.setVisibility(View.VISIBLE);
		}
		Log.v("LocalFolderFileListAdapter","oneCheckId.equals(file.filefullpath):"+oneCheckId.equals(file.filefullpath)+",file.filefullpath:"+file.filefullpath+",oneCheckId:"+oneCheckId);
		// 有选择数据时显示选择框
		if(showCheck.size()!=0){
			// As soon as showCheck holds any entry, every row shows its check box and hides the
			// arrow, overriding the arrow choice made from fileType above. With an empty map the
			// box is hidden.
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.arrowIcon.setVisibility(View.GONE);
		}
		else{
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		// Only the row whose filefullpath equals oneCheckId is ticked. oneCheckId must not be null
		// here, since equals is called on it, as in the log line above.
		if (oneCheckId.equals(file.filefullpath)) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}

		return convertView;
	}

	private class LocalFolderFileListViewHolder{
		ImageView fileIcon,arrowIcon;
		TextView fileName;
		CheckBox checkBox;
	}

	public void setOneCheckId(String oneCheckId) {
		this.oneCheckId = oneCheckId;
	}
}
