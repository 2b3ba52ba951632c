/*
 * Lists a camera's recent alarms as messages. getInstents takes either a device object or a bare
 * serial from the intent. getDates then checks that the SDK is loaded; when only a serial is
 * known, it first fetches device info through cameraStateHandler before calling loadAlarmList. The
 * load runs on its own thread, leaves its result in alarmList and reports back only through
 * message codes on the base class handler. The getAllDateBy methods turn alarmList into
 * MessageBean items held in one MessageListBean in the base class's fileList.
 */
package com.ctc.itv.melvetra;

import android.os.Handler;
import android.os.Message;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.melvetra.base.camera.interfaces.CameraInterface;
import com.melvetra.base.camera.activity.BaseMessageActivity;
import com.melvetra.base.camera.bean.MessageBean;
import com.melvetra.base.camera.bean.MessageFrom;
import com.melvetra.base.camera.bean.MessageListBean;
import com.melvetra.base.camera.jarLoader.YSSDKLoader;
import com.melvetra.base.camera.util.YingShiFile;
import com.melvetra.base.camera.util.YingShiUtil;
import com.melvetra.base.camera.yingshi.NotifierUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 萤石消息列表
 */
public class SmartYSMessageActivity extends BaseMessageActivity {

    protected static final String TAG = "SmartYSMessageActivity";
    EZDeviceInfo deviceInfo;
    String cameraSerial;
    EZOpenSDK ezOpenSdk;
    List<EZAlarmInfo> alarmList;
    EZAlarmInfo alarmInfo;

    /**
     * A Handler built with no looper argument binds to the looper of the thread that creates the
     * activity, so these callbacks run there. Only a CAREMAONLINE message that carries an
     * EZDeviceInfo goes on to the alarm load; any other message or payload shows a failure toast
     * and closes the screen.
     */
    Handler cameraStateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == CameraInterface.CAREMAONLINE) {
                if(msg.obj instanceof EZDeviceInfo){
                    deviceInfo = (EZDeviceInfo) msg.obj;
                    loadAlarmList();
                }else{
                    toast("获取失败");
                    finish();
                }
            }else {
                toast("获取失败");
                finish();
            }
        }
    };

    /**
     * A device object from the intent takes priority over the bare serial. When it is present,
     * cameraSerial is replaced by the device's serial, so the alarm query and YingShiFile use the
     * same serial. With neither extra, the screen finishes.
     */
    @Override
    public void getInstents() {
        deviceInfo = (EZDeviceInfo) getIntent().getParcelableExtra("CameraBean");
        cameraSerial = getIntent().getStringExtra("CameraInfo");
        if (deviceInfo != null) {
            files = new YingShiFile(deviceInfo.getDeviceSerial());
            cameraSerial = deviceInfo.getDeviceSerial();
        }else if (cameraSerial != null){
            files = new YingShiFile(cameraSerial);
        }else {
            toast("参数错误");
            finish();
        }
    }

    @Override
    public void cleanNotifile() {
        NotifierUtils.clearAllNotification();
    }

    @Override
    public void getDates() {
        // The loader check comes first, so without a loaded SDK the screen finishes before any SDK
        // access.
        if(!(YSSDKLoader.getInstance().isLoader())){
            toast("萤石加载失败");
            finish();
            return;
        }
        // The alarm load's thread reads ezOpenSdk, so it is set before the load starts.
        ezOpenSdk = YingShiUtil.getInstance().getEZOpenSdk();
        // When only a serial arrived, device info is fetched first and the load continues from
        // cameraStateHandler; otherwise the alarm load starts at once.
        if (deviceInfo == null)
            YingShiUtil.getInstance().getCameraState(cameraSerial,"萤石摄像头",cameraStateHandler);
        else
            loadAlarmList();
    }

    /**
     * Queries on a new thread and reports back only by message code: 10000 when alarms came back,
     * 10002 when the list is null or empty, and 10001 when the SDK threw.
     */
    protected void loadAlarmList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Calendar calBegin, calEnd;

                calEnd = Calendar.getInstance();
                calEnd.setTime(new Date());
                calBegin = Calendar.getInstance();
                calBegin.setTime(new Date());
                // The window runs from one calendar month ago up to now. For example, a call at
                // 10:00 asks for alarms since 10:00 on the same day of the previous month.
                calBegin.add(Calendar.MONTH, -1);
                try {
                    // Page index 0 with page size 20 fetches at most the first 20 alarms; any
                    // further alarms in the window are not requested.
                    alarmList = ezOpenSdk.getAlarmList(cameraSerial, 0, 20, calBegin, calEnd);
                    if(alarmList != null && alarmList.size() > 0)
                    handler.sendEmptyMessage(10000);
                    else
                    handler.sendEmptyMessage(10002);
                } catch (BaseException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10001);
                }
            }
        }).start();
    }

    /**
     * Clears both display lists, turns each alarm into one MessageBean and puts all of them into a
     * single MessageListBean. The group date comes from alarmList.get(0), so it relies on a
     * non-empty list, which only code 10000 signals.
     */
    @Override
    public void getAllDateByDay() {
        listBean.clear();
        fileList.clear();
        for (int i = 0; i < alarmList.size(); i++) {
            alarmInfo = alarmList.get(i);
            bean = new MessageBean();
            try {
                // A start time that sdf can't parse falls back to the current time, so the alarm
                // is still listed rather than dropped.
                bean.setDate(sdf.parse(alarmInfo.getAlarmStartTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                bean.setDate(new Date());
            }
            bean.setCover(alarmInfo.getAlarmPicUrl());
            bean.setFile(alarmInfo.getAlarmId());
            bean.setDefaultCover(R.drawable.ys_logo);
            bean.setFrom(MessageFrom.YINGSHI);
            bean.setCameraBean(deviceInfo);
            // Besides the display fields, the bean carries the device and the raw EZAlarmInfo.
            bean.setMessageBean(alarmInfo);
            listBean.add(bean);
        }
        messageListBean = new MessageListBean();
        try {
            // The group takes the first alarm's start time as its date, with the same current-time
            // fallback.
            messageListBean.setDate(sdf.parse(alarmList.get(0).getAlarmStartTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            messageListBean.setDate(new Date());
        }
        messageListBean.setFileList(listBean);
        fileList.add(messageListBean);
    }

    /**
     * Builds exactly the same single group as getAllDateByDay; no grouping by month is applied.
     */
    @Override
    public void getAllDateByMonth() {
        listBean.clear();
        fileList.clear();
        for (int i = 0; i < alarmList.size(); i++) {
            alarmInfo = alarmList.get(i);
            bean = new MessageBean();
            try {
                bean.setDate(sdf.parse(alarmInfo.getAlarmStartTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                bean.setDate(new Date());
            }
            bean.setCover(alarmInfo.getAlarmPicUrl());
            bean.setFile(alarmInfo.getAlarmId());
            bean.setDefaultCover(R.drawable.ys_logo);
            bean.setFrom(MessageFrom.YINGSHI);
            bean.setCameraBean(deviceInfo);
            bean.setMessageBean(alarmInfo);
            listBean.add(bean);
        }
        messageListBean = new MessageListBean();
        try {
            messageListBean.setDate(sdf.parse(alarmList.get(0).getAlarmStartTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            messageListBean.setDate(new Date());
        }
        messageListBean.setFileList(listBean);
        fileList.add(messageListBean);
    }

    /**
     * Also identical to getAllDateByDay: every alarm lands in one group dated from the first
     * alarm.
     */
    @Override
    public void getAllDateByYear() {
        listBean.clear();
        fileList.clear();
        for (int i = 0; i < alarmList.size(); i++) {
            alarmInfo = alarmList.get(i);
            bean = new MessageBean();
            try {
                bean.setDate(sdf.parse(alarmInfo.getAlarmStartTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                bean.setDate(new Date());
            }
            bean.setCover(alarmInfo.getAlarmPicUrl());
            bean.setFile(alarmInfo.getAlarmId());
            bean.setDefaultCover(R.drawable.ys_logo);
            bean.setFrom(MessageFrom.YINGSHI);
            bean.setCameraBean(deviceInfo);
            bean.setMessageBean(alarmInfo);
            listBean.add(bean);
        }
        messageListBean = new MessageListBean();
        try {
            messageListBean.setDate(sdf.parse(alarmList.get(0).getAlarmStartTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            messageListBean.setDate(new Date());
        }
        messageListBean.setFileList(listBean);
        fileList.add(messageListBean);
    }
}
