package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.hikvision.YingShiInit;
import com.hikvision.activity.AutoWifiConnectingActivity;
import com.hikvision.activity.TestYingShiActivity;
import com.hikvision.activity.YSMainActivity;
import com.hikvision.activity.YSMediaActivity;
import com.hikvision.activity.YSMessageActivity;
import com.hikvision.activity.YSMsgMediaActivity;
import com.hikvision.activity.YSScreenshotActivity;
import com.hikvision.bean.YSCameraBean;
import com.hikvision.receiver.dexclass.AlarmLogInfoManager;
import com.melvetra.config.AppConfig;
import com.melvetra.content.Constant;
import com.melvetra.db.DeviceDao;
import com.melvetra.utils.SharePrefUtils;
import com.smart.SmartHome;
import com.videogo.openapi.EZCloud;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import dalvik.system.DexClassLoader;
import smarthomeservice.SmartHomeStandIn;
import yingshiservice.YingShiTransferStandIn;

/**
 * The older YingShi screens (com.hikvision.activity), behind the SDK's jar check
 * (SmartLoadJar.checkYSSDK refuses the stand-in): they begin as a passing check leaves things, the
 * SDK's files in place, its loader over the stand-in classes and YingShiInit.init run, with two
 * cameras in the account.
 */
@RunWith(RobolectricTestRunner.class)
public class YingShiOlderScreensTest {

    private YingShiTransferStandIn transfer;
    private YSCameraBean camera;
    private YSCameraBean other;
    /** The phone's storage, one for the class: the album screen keeps the album path it first read. */
    private static File storage;

    @Before
    public void setUp() throws Exception {
        if (storage == null) {
            storage = Files.createTempDirectory("ys-storage").toFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        if (new File(storage, "VideoGo").exists()) {
            try (Stream<Path> album = Files.walk(new File(storage, "VideoGo").toPath())) {
                album.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        transfer = new YingShiTransferStandIn(AppConfig.ysTransferUrl);
        transfer.start();
        transfer.accounts.put(SmartHome.TOKEN, "ys-token-1");
        SharePrefUtils.putString3("access_token", SmartHome.TOKEN);
        EZCloud.reset();
        EZCloud.addCamera("C12345678", "客厅摄像头", 1);
        EZCloud.addCamera("C87654321", "门口", 1);
        Application app = RuntimeEnvironment.getApplication();
        File sdk = new File(app.getFilesDir() + Constant.jar_path + "yingshi");
        sdk.mkdirs();
        for (String library : Constant.YingShiSo) {
            new File(sdk, library).createNewFile();
        }
        Constant.YingShi_dexClassLoader = new DexClassLoader(new File(sdk, "oblatix-openapi-android-sdk.jar").getPath(),
                app.getFilesDir().getPath(), null, app.getClassLoader());
        YingShiInit.init(app);
        CameraTests.await(() -> "ys-token-1".equals(EZOpenSDK.getInstance().getAccessToken()));
        camera = YingShiInit.getCameraList().get(0);
        other = YingShiInit.getCameraList().get(1);
    }

    @After
    public void tearDown() {
        transfer.stop();
        Constant.YingShi_dexClassLoader = null;
        YingShiInit.mOblatixAPI = null;
        YingShiInit.YingShi_OblatixAPI = null;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void addOverWiFi(String serialNo, String verifyCode) throws Exception {
        AutoWifiConnectingActivity add = open(AutoWifiConnectingActivity.class,
                new Intent().putExtra("serialNo", serialNo).putExtra("mVerifyCode", verifyCode));
        CameraTests.await(add::isFinishing);
    }

    @Test
    public void aNewCameraIsAddedOverWiFiWithTheCodeOnItsLabelNotAnother() throws Exception {
        SmartHomeStandIn cloud = SmartHome.oldLineCloud();
        try {
            // the phone on the home Wi-Fi
            AppConfig.wifiSsid = "home-wifi";
            AppConfig.wifiPassword = "secret1234";
            shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
            EZCloud.newCamera("C00000003", "ABCDEF");
            addOverWiFi("C00000003", "ABCDEG");
            assertEquals("添加失败。错误码:120010", ShadowToast.getTextOfLatestToast());

            addOverWiFi("C00000003", "ABCDEF");
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
            assertEquals("C00000003", YingShiInit.getCameraList().get(2).getDeviceSerial());
            assertEquals("C00000003", cloud.devices(SmartHome.ACCOUNT).values().iterator().next().getString("mac"));
            // and in the device list, which reads the phone's store
            CameraTests.await(() -> DeviceDao.getInstance(RuntimeEnvironment.getApplication())
                    .queryDevices("device_url_id != ? and device_url_id != ? ", new String[]{"0", "-1"})
                    .stream().anyMatch(device -> "C00000003".equals(device.getMac())));
        } finally {
            cloud.stop();
            AppConfig.mobileName = null;
        }
    }

    @Test
    public void aCameraAlreadyInTheAccountSetUpOverWiFiAgainEndsAsAdded() throws Exception {
        AppConfig.wifiSsid = "home-wifi";
        AppConfig.wifiPassword = "secret1234";
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        EZCloud.bringOnline("C12345678");
        addOverWiFi("C12345678", "ABCDEF");
        assertEquals("此设备已添加", ShadowToast.getTextOfLatestToast());
    }

    private static Calendar yesterdayAt(String time) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        Calendar at = Calendar.getInstance();
        at.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + time));
        return at;
    }

    /** The alarms that the messages screen lists for the day. */
    private static ViewGroup alarms(Intent messages) throws Exception {
        ListView list = (ListView) open(YSMessageActivity.class, messages).findViewById(R.id.ys_screenshot_lv);
        CameraTests.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        return (ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.message_files);
    }

    @Test
    public void twoAlarmsShowInTheMessagesAndOnTheHomesBadge() throws Exception {
        EZCloud.addAlarm("C12345678", yesterdayAt("12:30"));
        EZCloud.addAlarm("C12345678", yesterdayAt("18:00"));
        // the push connection, which YingShiInit started, brings them
        CameraTests.await(() -> AlarmLogInfoManager.getInstance().getAllOutsideAlarmList().size() == 2);

        YSMainActivity home = open(YSMainActivity.class, new Intent().putExtra("CameraInfo", camera));
        assertEquals("2", ((TextView) home.findViewById(R.id.message_num)).getText().toString());
        home.findViewById(R.id.message).performClick();
        assertEquals(2, alarms(shadowOf(home).getNextStartedActivity()).getChildCount());
        // the other camera raised none
        CameraTests.await(open(YSMessageActivity.class, new Intent().putExtra("cameraInfo", other))::isFinishing);
        assertEquals("没有查询到消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmsAWeekApartShowUnderTheirOwnDays() throws Exception {
        EZCloud.addAlarm("C12345678", yesterdayAt("12:30"));
        Calendar weekBefore = yesterdayAt("12:30");
        weekBefore.add(Calendar.DAY_OF_MONTH, -7);
        EZCloud.addAlarm("C12345678", weekBefore);
        ListView list = (ListView) open(YSMessageActivity.class, new Intent().putExtra("cameraInfo", camera)).findViewById(R.id.ys_screenshot_lv);
        CameraTests.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void anAlarmsClipPlaysFromTheRecordingThatCoversItAndOneWithoutSaysSo() throws Exception {
        EZCloud.addAlarm("C12345678", yesterdayAt("12:30"));
        EZCloud.addAlarm("C12345678", yesterdayAt("18:00"));
        EZCloud.addRecord("C12345678", yesterdayAt("12:29"), yesterdayAt("12:35"));
        EZCloud.addRecord("C87654321", yesterdayAt("17:59"), yesterdayAt("18:05")); // the other camera's
        ViewGroup alarms = alarms(new Intent().putExtra("cameraInfo", camera));

        alarms.getChildAt(0).performClick();
        YSMsgMediaActivity clip = open(YSMsgMediaActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        CameraTests.await(() -> clip.findViewById(R.id.tv_remote).getVisibility() == View.GONE);

        alarms.getChildAt(1).performClick();
        YSMsgMediaActivity none = open(YSMsgMediaActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        CameraTests.await(none::isFinishing);
        assertEquals("请安装内存卡，并初始化后查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClipStoppedWhileLoadingByTheScreenTurningOffPlaysWhenTheUserReturns() throws Exception {
        EZCloud.addAlarm("C12345678", yesterdayAt("12:30"));
        EZCloud.addRecord("C12345678", yesterdayAt("12:29"), yesterdayAt("12:35"));
        alarms(new Intent().putExtra("cameraInfo", camera)).getChildAt(0).performClick();
        ActivityController<YSMsgMediaActivity> clip = Robolectric.buildActivity(YSMsgMediaActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the recordings are found, and the screen turns off before the playback they start reports
        synchronized (EZOpenSDK.getInstance()) {
            clip.setup();
        }
        TextView loading = (TextView) clip.get().findViewById(R.id.tv_remote);
        loadsToTwentyPercent(loading);
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)) {
                receiver.broadcastReceiver.onReceive(clip.get(), new Intent(Intent.ACTION_SCREEN_OFF));
            }
        }
        clip.pause().stop();

        clip.restart().resume();
        CameraTests.await(() -> loading.getVisibility() == View.GONE);
        clip.pause().stop().destroy();
    }

    @Test
    public void aClipLeftWhileItsRecordingsAreSoughtStartsNoPlaybackWhenTheyAreFound() throws Exception {
        EZCloud.addAlarm("C12345678", yesterdayAt("12:30"));
        EZCloud.addRecord("C12345678", yesterdayAt("12:29"), yesterdayAt("12:35"));
        alarms(new Intent().putExtra("cameraInfo", camera)).getChildAt(0).performClick();
        ActivityController<YSMsgMediaActivity> clip = Robolectric.buildActivity(YSMsgMediaActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the user leaves before the search for the recordings answers
        synchronized (EZOpenSDK.getInstance()) {
            clip.setup();
            clip.pause().stop().destroy();
        }
        TextView loading = (TextView) clip.get().findViewById(R.id.tv_remote);
        loadsToTwentyPercent(loading);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    /** Runs the main looper, task by task, until the clip's loading text reaches 20%. */
    private static void loadsToTwentyPercent(TextView loading) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (!"20%".equals(loading.getText().toString()) && System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
        assertEquals("20%", loading.getText().toString());
    }

    private static ListView album(int pageType, YSCameraBean camera) {
        return (ListView) open(YSScreenshotActivity.class,
                new Intent().putExtra("cameraInfo", camera).putExtra("pageType", pageType)).findViewById(R.id.ys_screenshot_lv);
    }

    private static int filesShown(int pageType, YSCameraBean camera) {
        ListView list = album(pageType, camera);
        return ((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.history_files)).getChildCount();
    }

    /** A file in the album's folder of that day, named as the live view names them. */
    private static void albumFile(String day, String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoGo" + File.separator + day);
        folder.mkdirs();
        new File(folder, name).createNewFile();
    }

    /** The test screen unpacks the SDK's libraries from the app's own folder and takes no SDK jar left on the card. */
    @Test
    public void theTestScreenTakesNoSdkJarFromTheCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File card = new File(storage, "ys_dex" + File.separator + "yingshi");
        card.mkdirs();
        Files.write(new File(card, "oblatix-openapi-android-sdk.jar").toPath(), "sdk".getBytes("UTF-8"));
        File jars = new File(app.getFilesDir() + Constant.jar_path);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(jars, "ys_so_zip.zip")))) {
            zip.putNextEntry(new ZipEntry("libys.so"));
            zip.write(1);
        }
        TestYingShiActivity.prepareDexFiles(app);
        assertTrue(new File(jars, "ys_so" + File.separator + "libys.so").exists());
        assertFalse(new File(jars, "yingshi" + File.separator + "oblatix-openapi-android-sdk.jar").exists());
    }

    @Test
    public void theAlbumsMonthViewShowsEveryMonthWithCaptures() throws Exception {
        albumFile("20240105", "20240105103000000C12345678.jpg");
        albumFile("20240210", "20240210103000000C12345678.jpg");
        YSScreenshotActivity album = open(YSScreenshotActivity.class,
                new Intent().putExtra("cameraInfo", camera).putExtra("pageType", 4));
        album.findViewById(R.id.ys_screenshot_month).performClick();
        assertEquals(2, ((ListView) album.findViewById(R.id.ys_screenshot_lv)).getAdapter().getCount());
    }

    @Test
    public void theHistoryOfADayListsOnlyThisCamerasRecordings() throws Exception {
        albumFile("20240105", "20240105103000000C12345678.mp4");
        albumFile("20240105", "20240105103500000C87654321.mp4");
        assertEquals(1, filesShown(5, camera));
    }

    @Test
    public void theHistorysDatePickerOpensWithTheOnlyDayWithRecordings() throws Exception {
        albumFile("20240105", "20240105103000000C12345678.mp4");
        YSScreenshotActivity history = open(YSScreenshotActivity.class,
                new Intent().putExtra("cameraInfo", camera).putExtra("pageType", 5));
        history.findViewById(R.id.title_text).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLiveViewOpenedInLandscapeTurnsBackToPortrait() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<YSMediaActivity> live = Robolectric.buildActivity(YSMediaActivity.class,
                new Intent().putExtra("CameraInfo", camera)).setup();
        RuntimeEnvironment.setQualifiers("+port");
        live.configurationChange();
        assertEquals(View.GONE, live.get().findViewById(R.id.full_line).getVisibility());
        live.pause().stop().destroy();
    }

    @Test
    public void aCaptureAndARecordingOfTheLiveViewShowInTheAlbum() throws Exception {
        // a card with room
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        YSMediaActivity live = open(YSMediaActivity.class, new Intent().putExtra("CameraInfo", camera));
        // the live view takes its own cover picture once it plays
        CameraTests.await(() -> "截图成功".equals(ShadowToast.getTextOfLatestToast()));

        live.findViewById(R.id.rl_lz).performClick();
        CameraTests.await(() -> "开始录像成功".equals(ShadowToast.getTextOfLatestToast()));
        live.findViewById(R.id.rl_lz).performClick();
        assertEquals("录像已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(1, filesShown(5, camera));

        live.findViewById(R.id.jt).performClick();
        assertEquals(1, filesShown(4, camera));
        // the other camera's album and history show none of them
        assertEquals(0, album(4, other).getAdapter().getCount());
        assertEquals(0, album(5, other).getAdapter().getCount());
    }
}
