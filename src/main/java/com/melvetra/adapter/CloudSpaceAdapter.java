/*
 * Shows local files and folders as list rows and tracks which plain files are checked. A folder
 * row shows a folder icon, an arrow and its entry count. A file row shows its modified day and a
 * check box. The names of checked files live in checkeds, and each change made through
 * CheckChangeListener or selectAll is also reported to CloudSpaceActivity's static add and remove
 * methods, so the two selections move together. The listener reads files and checkeds straight
 * from the adapter, which is why those fields are package-visible.
 */
package com.melvetra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.CloudSpaceActivity;
import com.ctc.itv.melvetra.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudSpaceAdapter extends BaseAdapter {
    private Context context;
    List<File> files;
    private LayoutInflater layout;
    /**
     * Selection is keyed by file name, so two listed files with the same name share one checked
     * state.
     */
    List<String> checkeds;

    public CloudSpaceAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
        this.layout = LayoutInflater.from(this.context);
        checkeds = new ArrayList<String>();//已经check的文件
    }

    /**
     * Drops only the adapter's names, without redrawing and without calling CloudSpaceActivity;
     * clearSelectedAll does the same and then redraws.
     */
    public void clearSelectStatus() {
        checkeds.clear();
    }

    public void clearSelectedAll() {
        checkeds.clear();
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return files.size();
    }

    /**
     * Formats epoch milliseconds as year-month-day in the default time zone; a time of 0, which
     * File.lastModified gives for a missing file, shows the epoch day.
     */
    @SuppressLint("SimpleDateFormat")
    public String getFileTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String transTime = format.format(new Date(time));
        return transTime;
    }

    public Object getItem(int position) {
        return files.get(position);
    }

    /**
     * The row index doubles as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CloudSpaceHolder hold;
        if (convertView == null) {
            hold = new CloudSpaceHolder();
            convertView = layout.inflate(R.layout.cloud_apace_adapter_itml,
                    parent, false);
            hold.icon = (ImageView) convertView
                    .findViewById(R.id.list_file_icon);
            hold.name = (TextView) convertView.findViewById(R.id.list_fileName);
            hold.time = (TextView) convertView.findViewById(R.id.list_filetime);
            hold.arrow = (ImageView) convertView
                    .findViewById(R.id.list_nextOrchoose);
            hold.checkBox = (CheckBox) convertView
                    .findViewById(R.id.list_file_sto_choose);
            convertView.setTag(hold);
        } else {
            hold = (CloudSpaceHolder) convertView.getTag();
        }
        final String fileName = files.get(position).getName();
        hold.name.setText(fileName);

        // The tag must be set before the box's state changes below, because the listener finds the
        // file through it.
        hold.checkBox.setTag(position);
        if (files.get(position).isDirectory()) {
            hold.icon.setImageResource(R.drawable.ym_home_sto_folder);
            hold.arrow.setVisibility(View.VISIBLE);
            hold.checkBox.setVisibility(View.GONE);
            if (files.get(position) != null) {
                File[] fis = files.get(position).listFiles();
                // listFiles() returns null for unreadable directories
                String thatFilePath = "文件:" + (fis != null ? fis.length : 0);
                hold.time.setText(thatFilePath);
            }

        } else {
            hold.icon.setImageResource(R.drawable.add_upload_yunfamly);
            hold.arrow.setVisibility(View.GONE);
            hold.checkBox.setVisibility(View.VISIBLE);
            hold.time.setText(getFileTime(files.get(position).lastModified()));
            // On a recycled row the box still carries the listener from its earlier bind, and that
            // listener already sees the new tag, so these calls may fire it for this file; the
            // contains and remove guards in the listener make such calls add and remove nothing.
            if (checkeds.contains(fileName)) {
                hold.checkBox.setChecked(true);
            } else {
                hold.checkBox.setChecked(false);
            }
            hold.checkBox.setOnCheckedChangeListener(new CheckChangeListener(
                    this));
        }
        return convertView;
    }

    /**
     * True while at least one file name is checked.
     */
    public boolean isChecked() {
        return !checkeds.isEmpty();
    }

    /**
     * Rebuilds the names from scratch with every non-folder entry and reports each to
     * CloudSpaceActivity, files already checked included; the redraw then ticks every visible file
     * box.
     */
    public void selectAll() {
        if (files != null) {
            checkeds.clear();
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                if (!file.isDirectory()) {
                    checkeds.add(file.getName());
                    CloudSpaceActivity.addSelectedFile(file);
                }
            }

        }
        this.notifyDataSetChanged();

    }

    /**
     * The views of one row, found once and kept in the row's tag.
     */
    static class CloudSpaceHolder {
        ImageView icon;
        TextView name;
        TextView time;
        ImageView arrow;
        CheckBox checkBox;
    }

    /**
     * Keeps the checked file names in step with the box of the row (its tag is the position) and
     * reports the file to CloudSpaceActivity.
     */
    static class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final CloudSpaceAdapter adapter;

        CheckChangeListener(CloudSpaceAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onCheckedChanged(CompoundButton box, boolean isChecked) {
            File file = adapter.files.get((Integer) box.getTag());
            if (isChecked) {
                if (!adapter.checkeds.contains(file.getName())) {
                    adapter.checkeds.add(file.getName());
                    CloudSpaceActivity.addSelectedFile(file);
                }
            } else if (adapter.checkeds.remove(file.getName())) {
                CloudSpaceActivity.removeSelectedFile(file);
            }
        }
    }
}
