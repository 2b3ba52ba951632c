package com.ctc.itv.yueme.mvp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ctc.itv.yueme.MainActivity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.YuemeTestSupport;
import com.ctc.itv.yueme.mvp.PageManager;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;
import com.ctc.itv.yueme.util.PrefUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.click;
import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineDeviceActivityTest {

    private YuemeStandIn standIn;
    private OnlineDeviceActivity devices;
    private View device;
    private JsonObject client;

    /** Opens the device list from the dashboard, then the first device's page. */
    @Before
    public void setUp() throws Exception {
        standIn = YuemeTestSupport.start(true);
        WifiInfo wifi = ShadowWifiInfo.newInstance(); // this phone is 我的手机
        shadowOf(wifi).setMacAddress("A0:B1:C2:D3:E4:01");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.layout_device_manager));
        devices = YuemeTestSupport.next(home, OnlineDeviceActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = devices.findViewById(R.id.rv_online_device_list);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
            }
        });
        YuemeTestSupport.clickRow((RecyclerView) devices.findViewById(R.id.rv_online_device_list), 1);
        Fragment page = devices.getSupportFragmentManager().findFragmentByTag("tywg:fragment_online_device_msg");
        device = YuemeTestSupport.page(devices, "tywg:fragment_online_device_msg");
        String mac = ((ClientItemDT) page.getArguments().getSerializable(PageManager.PARAM)).MAC;
        for (JsonElement e : standIn.object("CLIENTS").getAsJsonArray("Info")) {
            if (mac.equals(e.getAsJsonObject().get("MAC").getAsString())) {
                client = e.getAsJsonObject();
            }
        }
    }

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /** The list shows how each device is connected (the phone's Wi-Fi band, the PC's cable); a device's page shows its brand and model. */
    @Test
    public void showsEachDevicesBandAndModel() throws Exception {
        final RecyclerView list = devices.findViewById(R.id.rv_online_device_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2.4G".equals(connection(list, "我的手机")) && "有线连接".equals(connection(list, "书房电脑"));
            }
        });
        assertEquals(client.get("Brand").getAsString() + "@" + client.get("Model").getAsString(),
                ((TextView) device.findViewById(R.id.tv_brand_value)).getText().toString());
    }

    private static String connection(RecyclerView list, String name) {
        YuemeTestSupport.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowName = row.findViewById(R.id.tv_device_name);
            if (rowName != null && name.equals(rowName.getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_wifi_channel)).getText().toString();
            }
        }
        return null;
    }

    /** Only this phone's row reads 本机. */
    @Test
    public void marksOnlyThisPhone() {
        RecyclerView list = devices.findViewById(R.id.rv_online_device_list);
        YuemeTestSupport.layOut(list);
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ArrayList<View> badges = new ArrayList<>();
            row.findViewsWithText(badges, "本机", View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            if (!badges.isEmpty()) {
                marked.add(((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("我的手机"), marked);
    }

    /** Each row's follow key shows with its word, and only with it. */
    @Test
    public void namesEachFollowKey() {
        RecyclerView list = devices.findViewById(R.id.rv_online_device_list);
        YuemeTestSupport.layOut(list);
        int keys = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View key = list.getChildAt(i).findViewById(R.id.iv_concern);
            if (key == null) continue;
            View word = list.getChildAt(i).findViewById(R.id.tv_concern);
            assertEquals(key.isShown(), word.isShown());
            if (key.isShown()) keys++;
        }
        assertEquals(2, keys);
    }

    /** The rename dialog's clear key reads 清除, and a tap on the word empties the name, whose field keeps room to type. */
    @Test
    public void renameClearKeyReadsItsWord() {
        click(device.findViewById(R.id.toolbar_img_right));
        Fragment page = devices.getSupportFragmentManager().findFragmentByTag("tywg:fragment_online_device_msg");
        View rename = YuemeTestSupport.dialog(page.getChildFragmentManager(), "EditConfigDialog");
        TextView word = (TextView) ((ViewGroup) rename.findViewById(R.id.iv_img_delete).getParent()).getChildAt(1);
        assertEquals("清除", word.getText().toString());
        YuemeTestSupport.tapOn(word);
        EditText field = rename.findViewById(R.id.dialog_edit_text);
        assertEquals("", field.getText().toString());
        assertTrue(field.getWidth() >= 200 * devices.getResources().getDisplayMetrics().density);
    }

    /** A device is put on the blacklist. */
    @Test
    public void blocksADevice() throws Exception {
        click(device.findViewById(R.id.card_device_black));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(client.get("InternetAccess").getAsString()) && !devices.isLoading();
            }
        });
    }

    /** The camera and then the crop screen, on a system that refuses plain file addresses, are handed ones in the app's provider that they may write the avatar photo to; the crop is shown and kept as the device's avatar. */
    @Test
    public void letsTheCameraWriteTheAvatarPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the provider keeps the folders it serves for the process; each test has its own data folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        click(device.findViewById(R.id.rl_avatar));
        Fragment page = devices.getSupportFragmentManager().findFragmentByTag("tywg:fragment_online_device_msg");
        Intent camera;
        Intent crop;
        StrictMode.enableDeathOnFileUriExposure(); // as the system does for an app of this target
        try {
            click(YuemeTestSupport.dialog(page.getChildFragmentManager(), "base_bottom_dialog").findViewById(R.id.btn_camera));
            camera = shadowOf(devices).getNextStartedActivity();
            shadowOf(devices).receiveResult(camera, Activity.RESULT_OK, null);
            crop = shadowOf(devices).getNextStartedActivity();
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
            ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        assertEquals(devices.getPackageName() + ".fileprovider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        Uri avatar = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(devices.getPackageName() + ".fileprovider", avatar.getAuthority());
        assertEquals(avatar, crop.getClipData().getItemAt(0).getUri());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        shadowOf(devices).receiveResult(crop, Activity.RESULT_OK, new Intent());
        String mac = client.get("MAC").getAsString();
        assertTrue(PrefUtil.getString(mac, "").endsWith("/avatar/" + mac.replace(":", "") + ".jpg"));
    }

    /** An offline period across midnight is sent as two, the second on the next day. */
    @Test
    public void schedulesAnOvernightBreak() throws Exception {
        click(device.findViewById(R.id.card_break_net_intime));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !devices.isLoading();
            }
        });
        click(YuemeTestSupport.page(devices, "tywg:fragment_break_net_time_list").findViewById(R.id.iv_add));
        Fragment time = devices.getSupportFragmentManager().findFragmentByTag("tywg:fragment_break_net_time");
        YuemeTestSupport.page(devices, "tywg:fragment_break_net_time");
        pick(time, R.id.rl_open_time, 22, 0);
        pick(time, R.id.rl_close_time, 7, 0);
        click(time.getView().findViewById(R.id.toolbar_right));
        final String object = "LANHOST_TIME:" + client.get("MAC").getAsString();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return standIn.object(object) != null && standIn.object(object).getAsJsonArray("Info").size() == 2 && !time.isAdded();
            }
        });
        JsonArray periods = standIn.object(object).getAsJsonArray("Info");
        assertEquals("22:00-23:59", span(periods.get(0).getAsJsonObject()));
        assertEquals("00:00-07:00", span(periods.get(1).getAsJsonObject()));
    }

    /** Upload and download limits are set by the bars' stops. */
    @Test
    public void limitsTheSpeed() throws Exception {
        click(device.findViewById(R.id.card_limit_speed));
        final View limit = YuemeTestSupport.page(devices, "tywg:fragment_limit_device_speed");
        click(limit.findViewById(R.id.iv_device_limit_btn));
        slide((SeekBar) limit.findViewById(R.id.seekbar_upload), 45);
        slide((SeekBar) limit.findViewById(R.id.seekbar_download), 65);
        click(limit.findViewById(R.id.toolbar_right));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return client.get("MaxDSBandwidth").getAsLong() != 0 && !limit.isAttachedToWindow();
            }
        });
        assertEquals(1024, client.get("MaxUSBandwidth").getAsLong());
        assertEquals(2048, client.get("MaxDSBandwidth").getAsLong());
    }

    private void pick(Fragment page, int row, int hour, int minute) {
        click(page.getView().findViewById(row));
        View dialog = YuemeTestSupport.dialog(page.getChildFragmentManager(), "base_bottom_dialog");
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        click(dialog.findViewById(R.id.confirm));
    }

    private static void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static String span(JsonObject period) {
        return period.get("StartTime").getAsString() + "-" + period.get("EndTime").getAsString();
    }

    /** Switching an overnight period off keeps it on the gateway as two halves, the second on the next day. */
    @Test
    public void switchesAnOvernightBreakOffInTwoHalves() throws Exception {
        final String object = "LANHOST_TIME:" + client.get("MAC").getAsString();
        standIn.objects.put(object, com.google.gson.JsonParser.parseString("{Info:["
                + "{StartTime:'22:00',EndTime:'23:59',Mode:'5',Enable:'1',GroupID:'7',ContinueID:'7'},"
                + "{StartTime:'00:00',EndTime:'07:00',Mode:'6',Enable:'1',GroupID:'7',ContinueID:'7'}]}").getAsJsonObject());
        click(device.findViewById(R.id.card_break_net_intime));
        final RecyclerView rows = YuemeTestSupport.page(devices, "tywg:fragment_break_net_time_list").findViewById(R.id.rv_break_net_intime);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1 && !devices.isLoading();
            }
        });
        YuemeTestSupport.layOut(rows);
        click(rows.getChildAt(0).findViewById(R.id.time_onoff));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(standIn.object(object).getAsJsonArray("Info").get(0).getAsJsonObject().get("Enable").getAsString())
                        && !devices.isLoading();
            }
        });
        JsonArray periods = standIn.object(object).getAsJsonArray("Info");
        assertEquals(2, periods.size());
        assertEquals("00:00-07:00", span(periods.get(1).getAsJsonObject()));
        assertEquals("6", periods.get(1).getAsJsonObject().get("Mode").getAsString());
    }

    /** A new break whose save failed, the gateway being out of reach, is saved once at the next try. */
    @Test
    public void savesABreakOnceAfterAFailedTry() throws Exception {
        click(device.findViewById(R.id.card_break_net_intime));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !devices.isLoading();
            }
        });
        click(YuemeTestSupport.page(devices, "tywg:fragment_break_net_time_list").findViewById(R.id.iv_add));
        final Fragment time = devices.getSupportFragmentManager().findFragmentByTag("tywg:fragment_break_net_time");
        YuemeTestSupport.page(devices, "tywg:fragment_break_net_time");
        pick(time, R.id.rl_open_time, 9, 0);
        pick(time, R.id.rl_close_time, 10, 0);
        standIn.online = false;
        click(time.getView().findViewById(R.id.toolbar_right));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "设置失败,请稍后再试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        standIn.online = true;
        click(time.getView().findViewById(R.id.toolbar_right));
        final String object = "LANHOST_TIME:" + client.get("MAC").getAsString();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return standIn.object(object) != null && !time.isAdded();
            }
        });
        JsonArray periods = standIn.object(object).getAsJsonArray("Info");
        assertEquals(1, periods.size());
        assertEquals("09:00-10:00", span(periods.get(0).getAsJsonObject()));
    }
}
