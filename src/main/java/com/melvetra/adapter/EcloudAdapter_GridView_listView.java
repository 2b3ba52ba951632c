/*
 * Shows cloud files as rows grouped by their lastOpTime string, each row holding a label and a
 * grid of that group's thumbnails. The constructor groups the input once into fileListTime, then
 * copies its keys and lists into timeList and fileList in the same order. getView builds a fresh
 * FileGridAdapter for each row. That grid adapter reads isShowCheck and selectCheck from this
 * object as its cells bind, so those setters take effect when the grids redraw.
 */
package com.melvetra.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.ctc.itv.melvetra.R;
import com.melvetra.utils.ImageLoaderUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class EcloudAdapter_GridView_listView extends BaseAdapter {
    private List<String> timeList;
    /**
     * Parallel to timeList: index i holds the files of the time at index i there.
     */
    private List<List<File>> fileList;
    /**
     * A LinkedHashMap, so iteration follows the order in which each time was first added; putting
     * an existing key again does not move it.
     */
    private HashMap<String, List<File>> fileListTime = new LinkedHashMap<String, List<File>>();
    /**
     * Read by FileGridAdapter when a cell binds, to show or hide that cell's box.
     */
    boolean isShowCheck;
    LayoutInflater inflater;
    /**
     * Cloud id of the file whose box is ticked; it stays 0 until setSelectCheck is called.
     */
    private long selectCheck;
    private static final String TAG = EcloudAdapter_GridView_listView.class
            .getSimpleName();
    /**
     * Written by getMonth, which returns it; date holds the full millisecond string from the same
     * call.
     */
    String timeMonten;
    String date;
    Date dateM;

    public EcloudAdapter_GridView_listView(List<File> fileList2, boolean isShowCheck, LayoutInflater inflater) {
        this.inflater = inflater;
        this.isShowCheck = isShowCheck;
        Log.v(TAG, "size:" + fileList2.size());
        this.timeList = getTimeList(fileList2);
        Log.v(TAG, "timeListsize:" + timeList.size());
    }

    // Groups files sharing the same lastOpTime
    private HashMap<String, List<File>> getTimeFileList(List<File> fileList2) {
        // An empty list leaves the map empty and the adapter with no rows; each file's lastOpTime
        // must be non-null, since equals is called on it.
        if (fileList2.size() != 0) {
            String timem = fileList2.get(0).lastOpTime;
            List<File> f = new ArrayList<File>();
            for (File file : fileList2) {
                // A time that comes back later joins its earlier group: for times A, A, B, A,
                // the A group holds three files.
                if (!file.lastOpTime.equals(timem)) {
                    // The run that just ended is stored before the next one starts; when its list
                    // was already in the map, the same list is simply written back.
                    fileListTime.put(timem, f);
                    timem = file.lastOpTime;
                    f = fileListTime.containsKey(timem) ? fileListTime.get(timem) : new ArrayList<File>();
                    f.add(file);
                } else {
                    f.add(file);
                }
            }
            // Stores the final run, which the loop never stores itself.
            fileListTime.put(timem, f);
        }

        return fileListTime;
    }

    /**
     * Rows follow the order in which each time first appears in the input. timeList and fileList
     * are filled together, so index i in each refers to the same group.
     */
    private List<String> getTimeList(List<File> fileList2) {
        fileListTime = getTimeFileList(fileList2);
        timeList = new ArrayList<String>();
        fileList = new ArrayList<List<File>>();
        Set<Map.Entry<String, List<File>>> set = fileListTime.entrySet();
        Iterator<Map.Entry<String, List<File>>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<File>> entry = iterator.next();
            timeList.add(entry.getKey());
            fileList.add(entry.getValue());
        }
        return timeList;
    }

    @Override
    public int getCount() {
        return timeList.size();
    }

    public String getDate() {
        Date d = new Date();
        // Formats the current moment as a two-digit month, 月, a space and a four-digit year.
        SimpleDateFormat sf = new SimpleDateFormat("MM月 yyyy");
        return sf.format(d);
    }

    @Override
    public Object getItem(int position) {
        return timeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the first 10 digits of the parsed millisecond value. Example: 1500000000000 becomes
     * "1500000000". On a parse failure it returns null.
     */
    public String getMonth(String timemonth) {
        Date d = new Date();
        // The input must be the day digits, 日, two spaces and the year for the parse to succeed.
        SimpleDateFormat sf = new SimpleDateFormat("dd日  yyyy", Locale.CHINA);
        timeMonten = null;
        try {
            date = String.valueOf(sf.parse(timemonth).getTime());
            timeMonten = date.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "timeDAte==" + timeMonten);
        return timeMonten;
    }

    public long getSelectCheck() {
        return selectCheck;
    }

    /**
     * The four-digit year of the current moment in the default time zone.
     */
    public String getYear() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy");
        return sf.format(d);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridRowHolder hold;
        if (convertView == null) {
            hold = new GridRowHolder();
            convertView = inflater.inflate(R.layout.gridview_item, null);
            hold.grid = (GridView) convertView.findViewById(R.id.home_grid_view);
            hold.day = (TextView) convertView.findViewById(R.id.home_tv_day);

            convertView.setTag(hold);
        } else
            hold = (GridRowHolder) convertView.getTag();
        // The label is the first 10 characters of the time key, so a key shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        String timeday = timeList.get(position).substring(0, 10);
        hold.day.setText(timeday);
        // A new grid adapter is made on every bind, so a recycled row's grid is rebuilt for the
        // group at this position.
        FileGridAdapter gadapter = new FileGridAdapter(this, fileList.get(position));
        hold.grid.setAdapter(gadapter);
        return convertView;
    }

    /**
     * Only stores the id; ticks change when the grids next bind their cells.
     */
    public void setSelectCheck(long selectCheck) {
        this.selectCheck = selectCheck;
    }

    public void setShowCheck(boolean isShowCheck) {
        this.isShowCheck = isShowCheck;

    }

    /** The views of one row, found once. */
    static class GridRowHolder {
        GridView grid;
        TextView day;
    }

    /**
     * The grid of one group: each file's thumbnail, with a check box while the rows show them;
     * the box of the file whose id is the selected one is checked.
     */
    static class FileGridAdapter extends BaseAdapter {
        private final EcloudAdapter_GridView_listView rows;
        private final List<File> files;

        FileGridAdapter(EcloudAdapter_GridView_listView rows, List<File> files) {
            this.rows = rows;
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells are reused as they are, and their views are looked up again on each bind
                // instead of being kept in a holder.
                convertView = rows.inflater.inflate(R.layout.yemianshezhi, null);
            }
            File file = files.get(position);
            // A file without icon data passes a null address, and the file-type image serves as
            // placeholder.
            ImageLoaderUtils.loadImage(rows.inflater.getContext(), file.icon == null ? null : file.icon.largeUrl,
                    (ImageView) convertView.findViewById(R.id.home_base_iv), R.drawable.filetype_image);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.home_base_select);
            check.setVisibility(rows.isShowCheck ? View.VISIBLE : View.GONE);
            // A cell is ticked exactly when its file id equals the selected id, so other cells
            // lose their tick when the selection changes and the grids rebind.
            check.setChecked(rows.getSelectCheck() == file.id);
            return convertView;
        }
    }
}
