/*
 * Builds BaseHistoryActivity's lists from files on disk, using each file's last-modified time as
 * its date. Pictures from util.getPicDir() are grouped by day, month or year through
 * groupListToBean and then reversed. Videos from util.getMovDir() give raw dates, distinct year,
 * month and day strings, and the list for one day. util is created in getExtra from the SDBean id,
 * so getExtra must run before any list method. A missing or non-directory folder gives an empty
 * result.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.activity.BaseHistoryActivity;
import com.melvetra.base.camera.bean.HistoryBean;
import com.melvetra.base.camera.bean.HistoryListBean;
import com.melvetra.base.camera.saida.bean.SDBean;
import com.melvetra.base.camera.util.SaiDaFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class SmartSDHistoryActivity extends BaseHistoryActivity {

    SDBean sdBean;
    /**
     * Compares only calendar days in getFileList: files modified at 08:00 and 23:59 on the same
     * date both match that date.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dayKeyFormat = new SimpleDateFormat("yyyyMMdd");


    @Override
    public void getExtra() {
        sdBean = (SDBean) getIntent().getSerializableExtra("CameraBean");
        // Every folder lookup below goes through this helper, keyed by the camera id.
        util = new SaiDaFile(sdBean.getId());
    }

    @Override
    public List<HistoryListBean> getAllDateByDay() {
        List<HistoryListBean> dayList = groupListToBean(getPicBeans(), 1);
        // Reversed after grouping, so the order is the opposite of what groupListToBean returns.
        Collections.reverse(dayList);
        return dayList;
    }

    private List<HistoryBean> getPicBeans() {
        List<HistoryBean> historyBeans = new ArrayList<HistoryBean>();
        File file = util.getPicDir();
        if (file == null || !file.isDirectory()) {
            return historyBeans;
        }

        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            HistoryBean bean = new HistoryBean();
            bean.setDate(new Date(files[i].lastModified()));
            bean.setCover(files[i]);
            bean.setFile(files[i]);
            // Pictures are marked type 2 here, while videos built in getFileList are type 1.
            bean.setType(2);
            bean.setDefaultCover(R.drawable.sd_camera_fm);
            historyBeans.add(bean);
        }
        return historyBeans;
    }

    @Override
    public List<HistoryListBean> getAllDateByMonth() {
        List<HistoryListBean> dayList = groupListToBean(getPicBeans(), 2);
        Collections.reverse(dayList);
        return dayList;
    }

    @Override
    public List<HistoryListBean> getAllDateByYear() {

        List<HistoryListBean> dayList = groupListToBean(getPicBeans(), 3);
        Collections.reverse(dayList);
        return dayList;
    }

    @Override
    public List<Date> getAllDateByMov() {
        List<Date> movList = new ArrayList<Date>();
        // The first list is thrown away; the result is whatever getMovDates builds.
        movList = getMovDates();
        return movList;
    }

    private List<Date> getMovDates() {
        List<Date> datesList = new ArrayList<Date>();
        File movDir = util.getMovDir();
        if (movDir == null || !movDir.isDirectory())
            return datesList;
        File[] files = movDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            datesList.add(new Date(files[i].lastModified()));
        }
        return datesList;
    }


    @Override
    public List<String> getYearListByMov() {
        List<String> yearList = new ArrayList<String>();
        File movDir = util.getMovDir();
        if (movDir == null || !movDir.isDirectory()) {
            return yearList;
        }
        File[] files = movDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            yearList.add(yearFormat.format(new Date(files[i].lastModified())));
        }
        // The HashSet drops duplicates but not the ordering guarantee: two videos from one year
        // and one from another give two entries, in no fixed order.
        HashSet h = new HashSet(yearList);
        yearList.clear();
        yearList.addAll(h);
        return yearList;
    }

    @Override
    public List<String> getMonthListByMov(String year) {
        List<String> monthList = new ArrayList<String>();
        File movDir = util.getMovDir();
        if (movDir == null || !movDir.isDirectory()) {
            return monthList;
        }
        File[] files = movDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            // Only videos whose year string equals the year argument add their month, so the
            // argument must be in yearFormat's form.
            if (yearFormat.format(new Date(files[i].lastModified()))
                    .equals(year)) {
                monthList.add(monthFormat.format(new Date(files[i]
                        .lastModified())));
            }
        }
        HashSet h = new HashSet(monthList);
        monthList.clear();
        monthList.addAll(h);
        return monthList;
    }

    @Override
    public List<String> getDayListByMov(String year, String month) {
        List<String> dayList = new ArrayList<String>();
        File movDir = util.getMovDir();
        if (movDir == null || !movDir.isDirectory()) {
            return dayList;
        }
        File[] files = movDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            // The year and month arguments are joined and compared with the ymFormat text, so
            // together they must match that pattern exactly.
            if (ymFormat.format(new Date(files[i].lastModified()))
                    .equals(year + month)) {
                dayList.add(dayFormat.format(new Date(files[i].lastModified())));
            }
        }
        HashSet h = new HashSet(dayList);
        dayList.clear();
        dayList.addAll(h);
        return dayList;
    }

    @Override
    public List<HistoryListBean> getFileList(Date day) {
        List<HistoryBean> dayBeanList = new ArrayList<HistoryBean>();
        // This first bean is never added; each match creates a fresh one.
        HistoryBean bean = new HistoryBean();
        File file = util.getMovDir();
        if (file == null || !file.isDirectory())
            return groupListToBean(dayBeanList, 5);

        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (dayKeyFormat.format(new Date(files[i].lastModified()))
                    .equals(dayKeyFormat.format(day))) {
                bean = new HistoryBean();
                bean.setDate(new Date(files[i].lastModified()));
                bean.setCover(files[i]);
                bean.setFile(files[i]);
                bean.setType(1);
                bean.setDefaultCover(R.drawable.sd_camera_fm);
                dayBeanList.add(bean);
            }
        }
        return groupListToBean(dayBeanList, 5);
    }


}
