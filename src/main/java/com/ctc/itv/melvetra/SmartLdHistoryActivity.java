/*
 * Builds the history screens for one device from files on local storage. getExtra reads the
 * "CameraBean" device extra and creates a LanDingFile keyed by its id; every query then scans that
 * object's picture or mov directory, so getExtra must assign util before any query runs. Picture
 * queries wrap each file as a HistoryBean dated by its last-modified time and group the beans
 * through the inherited groupListToBean, then reverse the result. Video queries either derive
 * distinct year, month and day strings from mov file timestamps, or list the files from one
 * calendar day.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;

import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.melvetra.base.camera.activity.BaseHistoryActivity;
import com.melvetra.base.camera.bean.HistoryBean;
import com.melvetra.base.camera.bean.HistoryListBean;
import com.melvetra.base.camera.util.LanDingFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 兰丁历史记录
 */
public class SmartLdHistoryActivity extends BaseHistoryActivity {

    // 摄像头信息bean
    DeviceInfo deviceInfo;

    /**
     * Formats a date as its year, month and day only, so two timestamps compare equal when they
     * fall on the same calendar day.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

    // --------------------------------------- 初始化相关 --------------------------------------- //

    /**
     * 获取 extra,初始化 util
     */
    @Override
    public void getExtra() {
        // 获取摄像头信息 bean
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("CameraBean");
        // The directories scanned by every query below come from this object, keyed by the device
        // id.
        util = new LanDingFile(deviceInfo.getDeviceId());
    }

    // --------------------------------------- 按天获取 -------------------------------------- //

    /**
     * 按天查询
     */
    @Override
    public List<HistoryListBean> getAllDateByDay() {
        // The day, month and year queries differ only in the mode passed to groupListToBean (1, 2
        // or 3); each reverses the order that method returns.
        List<HistoryListBean> list = groupListToBean(listPicHistory(), 1);
        Collections.reverse(list);
        return list;
    }

    /**
     * 列出图片文件夹里面的文件
     */
    private List<HistoryBean> listPicHistory() {
        List<HistoryBean> list = new ArrayList<HistoryBean>();
        // A missing or non-directory picture folder yields an empty list rather than an error.
        File picDir = util.getPicDir();

        if (picDir != null && picDir.isDirectory()) {
            File[] fl = picDir.listFiles();
            HistoryBean his = null;
            for (int i = 0; i < fl.length; i++) {
                his = new HistoryBean();
                // Entries are dated by the file's last-modified time, not by anything in its name.
                his.setDate(new Date(fl[i].lastModified()));
                his.setCover(fl[i]);
                his.setFile(fl[i]);
                // Picture entries are tagged type 2, while getFileList tags mov-directory entries
                // type 1.
                his.setType(2);
                his.setDefaultCover(R.drawable.ld_camera_fm);
                list.add(his);
            }
        }


        return list;
    }

    // --------------------------------------- 按月获取 -------------------------------------- //

    /**
     * 按月查询
     */
    @Override
    public List<HistoryListBean> getAllDateByMonth() {
        List<HistoryListBean> list = groupListToBean(listPicHistory(), 2);
        Collections.reverse(list);
        return list;
    }

    // --------------------------------------- 按年获取 -------------------------------------- //

    /**
     * 按年查询
     */
    @Override
    public List<HistoryListBean> getAllDateByYear() {

        List<HistoryListBean> list = groupListToBean(listPicHistory(), 3);
        Collections.reverse(list);
        return list;
    }

    // --------------------------------------- 按分段录像获取 -------------------------------------- //

    /**
     * 分段录像日期
     */
    @Override
    public List<Date> getAllDateByMov() {
        List<Date> allDate = new ArrayList<Date>();
        // The list comes entirely from listMovDates, with one date per file, so it can contain
        // repeats.
        allDate = listMovDates();
        return allDate;
    }

    /**
     * 获得录像文件的日期
     */
    private List<Date> listMovDates() {
        List<Date> dates = new ArrayList<Date>();

        File movDir = util.getMovDir();
        if (movDir != null && movDir.isDirectory()) {
            File[] fl = movDir.listFiles();
            for (int i = 0; i < fl.length; i++) {
                dates.add(new Date(fl[i].lastModified()));
            }
        }

        return dates;
    }

    /**
     * 获得有录像的年列表
     */
    @Override
    public List<String> getYearListByMov() {
        List<String> years = new ArrayList<String>();

        File movDir = util.getMovDir();
        if (movDir != null && movDir.isDirectory()) {
            File[] fl = movDir.listFiles();
            for (int i = 0; i < fl.length; i++) {
                // Each file adds its year, so three files from the same year contribute three
                // equal strings until the HashSet below reduces them to one.
                years.add(yearFormat.format(new Date(fl[i].lastModified())));
            }
        }

        // Copying through a HashSet removes duplicates, but the order of the returned list is not
        // guaranteed.
        return new ArrayList<String>(new HashSet<String>(years));
    }

    /**
     * 传入年份,返回月份列表
     */
    @Override
    public List<String> getMonthListByMov(String year) {
        List<String> months = new ArrayList<String>();

        File movDir = util.getMovDir();
        if (movDir != null && movDir.isDirectory()) {
            File[] fl = movDir.listFiles();
            for (int i = 0; i < fl.length; i++) {
                // Only files whose yearFormat output equals the given year contribute a month.
                if (yearFormat.format(new Date(fl[i].lastModified())).equals(year)) {
                    months.add(monthFormat.format(new Date(fl[i].lastModified())));
                }
            }
        }

        return new ArrayList<String>(new HashSet<String>(months));
    }

    /**
     * 传入月份,返回该月有录像的日期列表
     */
    @Override
    public List<String> getDayListByMov(String year, String month) {
        List<String> days = new ArrayList<String>();

        File movDir = util.getMovDir();
        if (movDir != null && movDir.isDirectory()) {
            File[] fl = movDir.listFiles();
            for (int i = 0; i < fl.length; i++) {
                // The caller's year and month are concatenated and compared with ymFormat output,
                // so together they must match that pattern exactly.
                if (ymFormat.format(new Date(fl[i].lastModified())).equals(year + month)) {
                    days.add(dayFormat.format(new Date(fl[i].lastModified())));
                }
            }
        }

        return new ArrayList<String>(new HashSet<String>(days));
    }

    /**
     * 列出指定日期的摄像文件
     */
    @Override
    public List<HistoryListBean> getFileList(Date date) {
        List<HistoryBean> allHis = new ArrayList<HistoryBean>();
        HistoryBean his = new HistoryBean();
        File movDir = util.getMovDir();
        if(movDir != null && movDir.isDirectory()) {
            File[] fl = movDir.listFiles();
            for (int i = 0; i < fl.length; i++) {
                // Both sides are reduced to yyyyMMdd, so a file modified at 08:00 and one modified
                // at 23:59 on the requested day both match, whatever time the date argument holds.
                if (compactDateFormat.format(new Date(fl[i].lastModified())).equals(compactDateFormat.format(date))) {
                    his = new HistoryBean();
                    his.setDate(new Date(fl[i].lastModified()));
                    his.setCover(fl[i]);
                    his.setFile(fl[i]);
                    his.setType(1);
                    his.setDefaultCover(R.drawable.ld_camera_fm);
                    allHis.add(his);
                }
            }
        }

        // Unlike the picture queries, this result is grouped with mode 5 and is not reversed.
        return groupListToBean(allHis, 5);
    }

}
