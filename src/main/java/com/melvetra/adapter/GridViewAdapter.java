/*
 * Shows cloud files as a grid of large thumbnails with optional check boxes. Boxes show while
 * showCheck is non-empty, and a cell is ticked when the id last recorded in the id field equals
 * yunCheckId. Both values are only read when a cell binds, so the setters need a redraw to show.
 */
package com.melvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.ctc.itv.melvetra.R;
import com.melvetra.utils.ImageLoaderUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter {
    private File file;
    private List<File> ecloudFileList = new ArrayList<File>();
    private Context context;
    private LayoutInflater con;
    private Map<Integer, Boolean> showCheck = new HashMap<Integer, Boolean>();
    boolean isSelect = false;
    boolean isImgsSelect = false;
    int fileType = -1;
    /**
     * Cloud id of the ticked file, compared with the id field in getView.
     */
    private long yunCheckId;
    /**
     * Holds the file id of the last cell bound while yunCheckId was non-zero, and keeps that value
     * across later binds.
     */
    long id; //文件或者文件夹当前的id

    public GridViewAdapter(Context context, List<File> ecloudFileList, Map<Integer, Boolean> showCheck, long yunCheckId) {
        this.context = context;
        this.ecloudFileList = ecloudFileList;
        this.showCheck = showCheck;
        this.yunCheckId = yunCheckId;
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

    /**
     * The current month and year as "MM-yyyy" in the default time zone.
     */
    public String getTimestr() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("MM-yyyy");
        return sf.format(d);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.yemianshezhi, null);
            holder.image = (ImageView) convertView.findViewById(R.id.home_base_iv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.home_base_select);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // Clearing and disabling the box on each bind keeps a recycled cell from carrying the
        // previous tick, and lets taps reach the grid item.
        holder.checkBox.setFocusable(false);
        holder.checkBox.setChecked(false);
        holder.checkBox.setEnabled(false);

        // While yunCheckId is 0, id is not updated.
        if (yunCheckId == 0) {
            holder.checkBox.setChecked(false);
            // Every file must have non-null icon data, because largeUrl is read without a check in
            // both branches.
            ImageLoaderUtils.loadImage(context, ecloudFileList.get(position).icon.largeUrl, holder.image);
        } else {
            File file = ecloudFileList.get(position);
            id = file.id;
            ImageLoaderUtils.loadImage(context, file.icon.largeUrl, holder.image);
        }

        // Only whether showCheck is empty is read.
        if (showCheck.size() != 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else
            holder.checkBox.setVisibility(View.GONE);
        // The box was just cleared, so a match always leaves it ticked.
        if (yunCheckId == id) {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
            } else
                holder.checkBox.setChecked(true);
        }
        return convertView;
    }

    /**
     * Only stores the id; cells change on their next bind.
     */
    public void setCheckId(long yunCheckId) {
        this.yunCheckId = yunCheckId;
    }

    public void setShowCheck(Map<Integer, Boolean> showCheck) {
        this.showCheck = showCheck;
    }

    /** The views of one row, found once. */
    static class GridViewHolder {
        ImageView image;
        CheckBox checkBox;
    }
}
