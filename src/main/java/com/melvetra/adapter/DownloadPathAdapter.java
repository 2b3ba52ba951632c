/*
 * Lists storage disks so one can be picked as the download path. Row i takes its name and full
 * path from diskList and its space figures from diskStorage at the same index, so diskStorage must
 * hold at least as many entries as diskList. The row whose full path equals the path given to
 * setPath shows the chosen mark. Every other row, and every row while the path is null or empty,
 * shows the unchosen mark.
 */
package com.melvetra.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;

import java.util.List;

public class DownloadPathAdapter extends BaseAdapter {
    private List<LocalFile> diskList;
    private List<GatewayExternalStorage> diskStorage;
    private LayoutInflater inflater;
    /**
     * One GiB in bytes, 1073741824; space is shown in whole units of it.
     */
    private int division = 1024 * 1024 * 1024;
    private String path;

    public DownloadPathAdapter(List<LocalFile> diskList,
                               List<GatewayExternalStorage> diskStorage, LayoutInflater inflater) {
        this.diskList = diskList;
        this.diskStorage = diskStorage;
        this.inflater = inflater;

    }

    @Override
    public int getCount() {
        return diskList.size();
    }

    @Override
    public Object getItem(int position) {
        return diskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getPath() {
        return path;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadPathHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout attributes on the row's root are not
            // applied.
            convertView = inflater.inflate(R.layout.downpath_item, null);
            holder = new DownloadPathHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.disk_name_path);
            holder.space = (TextView) convertView
                    .findViewById(R.id.disk_space_total);
            holder.choose = (ImageView) convertView.findViewById(R.id.ischoose);
            convertView.setTag(holder);
        } else {
            holder = (DownloadPathHolder) convertView.getTag();
        }
        LocalFile disk = diskList.get(position);
        GatewayExternalStorage storage = diskStorage.get(position);
        holder.name.setText(disk.fileName);
        // Integer division drops the remainder: with 10737418240 bytes total and 3221225472 free,
        // the row reads 7 G used and 3 G left, and anything under one GiB shows as 0.
        long useSpace = (storage.totalspace - storage.freespace)
                / division;
        long leftSpace = storage.freespace / division;
        String spaceTest = "已用空间:" + useSpace + " G," + "剩余空间:" + leftSpace
                + " G";
        holder.space.setText(spaceTest);
        if (!TextUtils.isEmpty(path)) {
            if (disk.filefullpath.equals(path)) {
                holder.choose.setImageResource(R.drawable.ym_home_sto_choose);
            } else
                holder.choose.setImageResource(R.drawable.ym_home_sto_unchoose);
        } else
            holder.choose.setImageResource(R.drawable.ym_home_sto_unchoose);
        return convertView;
    }

    /**
     * Only stores the path; the marks change once the caller refreshes the list.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /** The views of one row, found once. */
    static class DownloadPathHolder {
        TextView name;
        TextView space;
        ImageView choose;
    }
}
