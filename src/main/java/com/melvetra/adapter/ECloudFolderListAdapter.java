/*
 * Shows one cloud directory as a single list, with all folders first and then all files. Positions
 * below the folder count map to folders, and the rest map to files offset by that count. Each bind
 * resets the row's check box, shows boxes on every row while showCheck is non-empty and ticks the
 * row whose cloud id equals yunCheckId. setShowCheck and setCheckId only store values, so rows
 * change on their next bind.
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

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.ctc.itv.melvetra.R;
import com.melvetra.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECloudFolderListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Folder> ecloudFolderList = new ArrayList<Folder>();
    private List<File> ecloudFileList = new ArrayList<File>();
    /**
     * Only whether this map is empty is read; its keys and values are not used here.
     */
    private Map<Integer, Boolean> showCheck = new HashMap<Integer, Boolean>();
    private static final String TAG = ECloudFolderListAdapter.class
            .getSimpleName();
    /**
     * Written in each getView with the bound item's cloud id, then compared with yunCheckId in the
     * same call.
     */
    long id; //文件或者文件夹当前的id
    /**
     * Cloud id of the item whose box is ticked; the first constructor leaves it 0.
     */
    private long yunCheckId;

    public ECloudFolderListAdapter(LayoutInflater inflater,
                                   List<Folder> ecloudFolderList) {
        this.inflater = inflater;
        this.ecloudFolderList = ecloudFolderList;
    }

    public ECloudFolderListAdapter(LayoutInflater inflater,
                                   List<Folder> ecloudFolderList, List<File> ecloudFileList,
                                   Map<Integer, Boolean> showCheck, long yunCheckId) {
        this.inflater = inflater;
        this.ecloudFolderList = ecloudFolderList;
        this.ecloudFileList = ecloudFileList;
        this.showCheck = showCheck;
        this.yunCheckId = yunCheckId;
    }

    @Override
    public int getCount() {
        if (ecloudFolderList.size() != 0) {
            return ecloudFolderList.size() + ecloudFileList.size();
        } else
            return ecloudFileList.size();
    }

    @Override
    public Object getItem(int position) {
        // With 3 folders and 2 files, positions 0 to 2 are folders, and positions 3 and 4 are
        // files 0 and 1.
        if (position > ecloudFolderList.size() - 1) {
            return ecloudFileList.get(position - ecloudFolderList.size());
        } else
            return ecloudFolderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are indexes within their own list, so folder 0 and file 0 both get id 0.
        if (position > ecloudFolderList.size() - 1) {
            return (position - ecloudFolderList.size());
        } else
            return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ECloudFolderHolder holder;
        if (convertView == null) {
            holder = new ECloudFolderHolder();
            convertView = inflater.inflate(R.layout.file_item_home_sto, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
            holder.name = (TextView) convertView.findViewById(R.id.fileName);
            holder.arrow = (ImageView) convertView
                    .findViewById(R.id.nextOrchoose);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.home_sto_choose);
            convertView.setTag(holder);
        } else {
            holder = (ECloudFolderHolder) convertView.getTag();
        }
        // Clearing the box on every bind keeps a recycled row from showing the previous item's
        // tick, and because it is disabled and not focusable, taps go to the list row.
        holder.checkBox.setFocusable(false);
        holder.checkBox.setChecked(false);
        holder.checkBox.setEnabled(false);
        if (position > ecloudFolderList.size() - 1) {
            File file;
            if (ecloudFolderList.size() > 0) {
                file = ecloudFileList
                        .get(position - ecloudFolderList.size());
            } else
                file = ecloudFileList.get(position);
            holder.name.setText(file.name);
            id = file.id;
            holder.icon.setImageResource(R.drawable.ym_home_sto_file);
            holder.arrow.setVisibility(View.GONE);

            // Files start with the generic file icon, and the medium image is loaded over it only
            // when icon data exists, with that same icon as placeholder.
            if (file.icon != null) {

                Log.v(TAG, file.name + "的小mediumUrl 加载地址为:" + file.icon.mediumUrl);
                Log.v(TAG, file.name + "的max600 icon  加载地址为:"
                        + file.icon.max600Url);
                Log.v(TAG, file.name + "的smallUrl icon 加载地址为:"
                        + file.icon.smallUrl);
                Log.v(TAG, file.name + "的largeUrl icon 加载地址为:"
                        + file.icon.largeUrl);
                ImageLoaderUtils.loadImage(inflater.getContext(),
                        file.icon.mediumUrl, holder.icon,
                        R.drawable.ym_home_sto_file);

            }


            if (yunCheckId == 0) {
                holder.checkBox.setChecked(false);
            }
        } else {
            Folder folder = ecloudFolderList.get(position);
            holder.name.setText(folder.name);
            id = folder.id;
            if (yunCheckId == 0) {
                holder.checkBox.setChecked(false);
            }
            holder.icon.setImageResource(R.drawable.ym_home_sto_folder);
            holder.arrow.setVisibility(View.VISIBLE);
        }
        Log.e("tags", "add--" + showCheck.size() + "--showCheck");
        // A non-empty showCheck puts the list in select mode: every row, folders included, swaps
        // its arrow for a box.
        if (showCheck.size() != 0) {
            holder.arrow.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else
            holder.checkBox.setVisibility(View.GONE);
        // The box was cleared earlier in this call, so this toggle always ends checked; the net
        // rule is that only a row whose cloud id equals yunCheckId is ticked.
        if (yunCheckId == id) {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
            } else
                holder.checkBox.setChecked(true);
        }
        return convertView;
    }

    public void setCheckId(long yunCheckId) {
        this.yunCheckId = yunCheckId;
    }

    public void setShowCheck(Map<Integer, Boolean> showCheck) {
        this.showCheck = showCheck;
    }

    /** The views of one row, found once. */
    static class ECloudFolderHolder {
        ImageView icon;
        TextView name;
        ImageView arrow;
        CheckBox checkBox;
    }
}
