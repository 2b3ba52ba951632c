package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartYSHistoryActivity;
import com.ctc.itv.melvetra.SmartYSMainActivity;
import com.ctc.itv.melvetra.SmartYSMediaActivity;
import com.ctc.itv.melvetra.SmartYSMessageActivity;
import com.ctc.itv.melvetra.SmartYSMsgPlayAvtivity;
import com.ctc.itv.melvetra.SmartYSSettingActicity;
import com.melvetra.base.camera.bean.HistoryListBean;
import com.melvetra.base.camera.util.YingShiFile;
import com.melvetra.base.camera.util.YingShiUtil;
import com.melvetra.base.camera.view.timepicker.wheel.WheelView;
import com.melvetra.base.camera.yingshi.NotifierUtils;
import com.videogo.openapi.EZCloud;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/** A YingShi camera of the account, opened from the smart tab: its home, live view, album and alarms. */
@RunWith(RobolectricTestRunner.class)
public class YingShiCameraTest {

    private EZDeviceInfo camera;

    @Before
    public void setUp() {
        EZCloud.reset();
        NotifierUtils.clearAllNotification();
        // signed in to YingShi, as the main screen leaves it (CameraLoginUtil.login)
        YingShiUtil.getInstance();
        EZOpenSDK.getInstance().setAccessToken("ys-token-1");
        camera = EZCloud.addCamera("C12345678", "客厅摄像头", 1);
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, EZDeviceInfo camera) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("CameraBean", camera)).setup().get();
    }

    @Test
    public void theHomeNamesTheCameraAndOpensItsScreens() {
        SmartYSMainActivity home = open(SmartYSMainActivity.class, camera);
        assertEquals("客厅摄像头", home.titleText.getText().toString());

        int[] buttons = {R.id.jiankong, R.id.setting, R.id.wdxc, R.id.message};
        Class<?>[] screens = {SmartYSMediaActivity.class, SmartYSSettingActicity.class, SmartYSHistoryActivity.class,
                SmartYSMessageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("C12345678", ((EZDeviceInfo) opened.getParcelableExtra("CameraBean")).getDeviceSerial());
        }
    }

    @Test
    public void theLiveViewPlaysCapturesAndRecords() throws Exception {
        SmartYSMediaActivity live = open(SmartYSMediaActivity.class, camera);
        CameraTests.await(() -> live.findViewById(R.id.load).getVisibility() == View.GONE);

        live.findViewById(R.id.jietu).performClick();
        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
        File pictures = new YingShiFile("C12345678").getPicDir();
        assertEquals(1, pictures.listFiles().length);

        live.findViewById(R.id.luxiang).performClick();
        live.findViewById(R.id.rl_lz).performClick();
        assertEquals(1, new YingShiFile("C12345678").getMovDir().listFiles().length);
        live.findViewById(R.id.rl_lz).performClick();
        assertEquals("录像结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondTapOnTalkStopsTheTalk() throws Exception {
        ActivityController<SmartYSMediaActivity> live = Robolectric.buildActivity(SmartYSMediaActivity.class,
                new Intent().putExtra("CameraBean", camera)).setup();
        try {
            CameraTests.await(() -> live.get().findViewById(R.id.load).getVisibility() == View.GONE);
            live.get().findViewById(R.id.duijiang).performClick();
            live.get().findViewById(R.id.rl_dj).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("开始对讲成功", ShadowToast.getTextOfLatestToast());
            live.get().findViewById(R.id.rl_dj).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("对讲已停止", ShadowToast.getTextOfLatestToast());
        } finally {
            live.destroy();
        }
    }

    @Test
    public void aLiveViewOpenedInLandscapeTurnsToPortrait() {
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<SmartYSMediaActivity> live = Robolectric.buildActivity(SmartYSMediaActivity.class,
                new Intent().putExtra("CameraBean", camera)).setup();
        try {
            RuntimeEnvironment.setQualifiers("+port");
            live.configurationChange();
            assertEquals(View.GONE, live.get().findViewById(R.id.full_line).getVisibility());
        } finally {
            live.destroy();
            RuntimeEnvironment.setQualifiers("+port");
        }
    }

    private static File file(File dir, String name, String time) throws Exception {
        File file = new File(dir, name);
        new java.io.FileOutputStream(file).close();
        file.setLastModified(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime());
        return file;
    }

    private static SmartYSHistoryActivity album(EZDeviceInfo camera, int pageType) {
        Intent intent = new Intent().putExtra("CameraBean", camera).putExtra("pageType", pageType);
        return Robolectric.buildActivity(SmartYSHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void theAlbumGroupsPicturesByDayOrMonthAndDeletesTheChosenOne() throws Exception {
        YingShiFile files = new YingShiFile("C12345678");
        file(files.getPicDir(), "1.jpg", "2024-05-03 10:00");
        file(files.getPicDir(), "2.jpg", "2024-05-20 10:00");
        SmartYSHistoryActivity album = album(camera, 4);
        ListView list = (ListView) album.findViewById(R.id.ys_screenshot_lv);
        assertEquals("我的相册", album.titleText.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        album.findViewById(R.id.ys_screenshot_month).performClick();
        assertEquals(1, list.getAdapter().getCount());

        album.findViewById(R.id.change).performClick();
        View month = list.getAdapter().getView(0, null, list);
        ((ViewGroup) month.findViewById(R.id.history_files)).getChildAt(0).performClick();
        album.findViewById(R.id.delect).performClick();
        assertEquals(1, files.getPicDir().listFiles().length);
        assertEquals(1, ((HistoryListBean) list.getAdapter().getItem(0)).getFileList().size());
    }

    @Test
    public void theRecordingsOfADayAreGroupedByTheHour() throws Exception {
        YingShiFile files = new YingShiFile("C12345678");
        file(files.getMovDir(), "1.mp4", "2024-05-20 03:10");
        file(files.getMovDir(), "2.mp4", "2024-05-20 15:20");
        SmartYSHistoryActivity recordings = album(camera, 5);
        ListView list = (ListView) recordings.findViewById(R.id.ys_screenshot_lv);
        // the morning's and the afternoon's recordings apart
        assertEquals("2024年5月20日", recordings.titleText.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void afterAYearsRecordingsAreDeletedThePickerOffersTheYearLeft() throws Exception {
        YingShiFile files = new YingShiFile("C12345678");
        file(files.getMovDir(), "1.mp4", "2023-03-05 10:00");
        file(files.getMovDir(), "2.mp4", "2024-05-20 15:20");
        SmartYSHistoryActivity recordings = album(camera, 5);
        ListView list = (ListView) recordings.findViewById(R.id.ys_screenshot_lv);
        String left = recordings.titleText.getText().toString().startsWith("2024") ? "2023" : "2024";
        // the shown day's recording goes, and its year with it
        recordings.findViewById(R.id.change).performClick();
        ((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.history_files)).getChildAt(0).performClick();
        recordings.findViewById(R.id.delect).performClick();
        assertEquals(1, files.getMovDir().listFiles().length);
        // the year wheel dragged as far as it goes, then picked
        recordings.titleText.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView years = (WheelView) picker.findViewById(R.id.wheel_view_year);
        years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        picker.findViewById(R.id.ys_date_ok).performClick();
        assertTrue(recordings.titleText.getText().toString().startsWith(left + "年"));
    }

    private static Calendar at(String time) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
        return c;
    }

    @Test
    public void theAlarmsOfTheLastMonthAreListedAndOpenTheirClip() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        EZCloud.addAlarm("C12345678", at(new java.text.SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + " 12:30"));
        EZCloud.addAlarm("C12345678", at("2000-01-01 08:00"));

        SmartYSMessageActivity messages = open(SmartYSMessageActivity.class, camera);
        ListView list = (ListView) messages.findViewById(R.id.ys_screenshot_lv);
        CameraTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ViewGroup alarms = (ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.message_files);
        assertEquals(1, alarms.getChildCount());
        assertEquals("12:30:00", ((TextView) alarms.getChildAt(0).findViewById(R.id.message_time)).getText().toString());

        alarms.getChildAt(0).performClick();
        Intent clip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmartYSMsgPlayAvtivity.class.getName(), clip.getComponent().getClassName());
        assertEquals("C12345678-1", ((EZAlarmInfo) clip.getParcelableExtra("MSG_BUNDLE")).getAlarmId());
    }

    @Test
    public void aCameraWithoutAlarmsSaysSo() throws Exception {
        open(SmartYSMessageActivity.class, camera);
        CameraTests.await(() -> "当前没有消息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAlarmPushIsNotifiedCountedOnTheHomeAndOpensTheCamerasMessages() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent("com.oblatix.push.sdk.android.intent.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra("message_extra", "{\"messageType\":1,\"deviceSerial\":\"C12345678\"}"));
        CameraTests.await(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("收到萤石摄像头报警消息。", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SmartYSMessageActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("C12345678", opens.getStringExtra("CameraInfo"));

        SmartYSMainActivity home = open(SmartYSMainActivity.class, camera);
        assertEquals("1", ((TextView) home.findViewById(R.id.message_num)).getText().toString());
        // reading the messages clears the count
        open(SmartYSMessageActivity.class, camera);
        assertEquals(0, NotifierUtils.getNum());
    }

    @Test
    public void anOfflineCameraClosesTheLiveView() throws Exception {
        SmartYSMediaActivity live = open(SmartYSMediaActivity.class, EZCloud.addCamera("C87654321", "门口", 2));
        CameraTests.await(live::isFinishing);
        assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());
    }
}
