package com.ctc.itv.melvetra;

import static com.smart.SmartHome.lastCommand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetra.bean.EntityCode;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.smart.SmartHome;
import com.smart.constant.BLBoxCodeHuawei;
import com.smart.constant.BLBoxCodeZhongxing;
import com.smart.db.DbQuery;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import smarthomeservice.SmartHomeStandIn;

/** The old-line BroadLink remotes under an RM: the fixed box tables, a TV key, a custom AC mode, a custom box. */
@RunWith(RobolectricTestRunner.class)
public class SmartBLRemoteTest {
    private static final String RM = "B4:43:0D:00:00:07";

    @Before
    public void setUp() {
        DbQuery.instance = null; // each test's application has a fresh database
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
    }

    private static int remote(int deviceType, int boxType) {
        return remote(71, 7, deviceType, boxType);
    }

    /** A remote row under the RM, as the remote list leaves it. */
    private static int remote(int controlUrlId, int deviceUrlId, int deviceType, int boxType) {
        EntityControl control = new EntityControl();
        control.setControl_url_id(controlUrlId);
        control.setDevice_url_id(deviceUrlId);
        control.setDevice_mac(RM);
        control.setDevice_type(deviceType);
        control.setBox_type(boxType);
        control.setControl_name("客厅");
        DeviceDao.getInstance(RuntimeEnvironment.getApplication()).insertControl(control);
        return controlUrlId;
    }

    @Test
    public void huaweiBoxSendsItsFixedCodes() {
        SmartBLBoxHuaWeiActivity box = SmartHome.open(SmartBLBoxHuaWeiActivity.class,
                new Intent().putExtra("control_url_id", remote(3, 2)));
        box.findViewById(R.id.power_switch).performClick();
        assertEquals("sendCode", lastCommand().getStringExtra("command"));
        assertEquals(RM, lastCommand().getStringExtra("mac"));
        assertEquals(new BLBoxCodeHuawei().str_power, lastCommand().getStringExtra("infraredCode"));
    }

    @Test
    public void zteBoxSendsItsFixedCodes() {
        SmartBLBoxZhongXingActivity box = SmartHome.open(SmartBLBoxZhongXingActivity.class,
                new Intent().putExtra("control_url_id", remote(3, 3)));
        assertEquals("[]", SmartHome.keysWithoutWords(box.findViewById(R.id.main_line)).toString());
        box.findViewById(R.id.zte_mute).performClick();
        assertEquals(RM, lastCommand().getStringExtra("mac"));
        assertEquals(new BLBoxCodeZhongxing().str_mute, lastCommand().getStringExtra("infraredCode"));
    }

    @Test
    public void zteBoxLeftWithinASecondOpensNoHelpOverIt() throws Exception {
        SmartBLBoxZhongXingActivity box = SmartHome.open(SmartBLBoxZhongXingActivity.class,
                new Intent().putExtra("control_url_id", remote(3, 3)));
        box.onBackPressed();
        Thread.sleep(1500); // the screen's delayed help comes due
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void tvKeyWithoutCodeIsLearnedSavedOnTheAccountAndThenSent() throws Exception {
        SmartHomeStandIn cloud = SmartHome.oldLineCloud();
        try {
            int rm = cloud.addDevice(SmartHome.ACCOUNT, 36, RM, "客厅").getInt("inDeviceInstId");
            int controlUrlId = remote(cloud.addRule(SmartHome.ACCOUNT, rm, "{}"), rm, 1, 0);
            SmartBLTVActivity tv = SmartHome.open(SmartBLTVActivity.class,
                    new Intent().putExtra("device_url_id", rm).putExtra("control_url_id", controlUrlId));

            assertNotNull(((ImageView) tv.findViewById(R.id.control_onoff)).getDrawable());
            assertEquals("[]", SmartHome.keysWithoutWords(tv.findViewById(R.id.content_layout)).toString());
            tv.findViewById(R.id.control_onoff).performClick();
            Intent study = lastCommand();
            assertEquals("studyCode", study.getStringExtra("command"));
            assertEquals(R.id.control_onoff, study.getIntExtra("keyId", 0));
            assertEquals(RM, study.getStringExtra("mac"));
            // The RM learned the key: the code is saved on the account, then in the phone.
            tv.sendBroadcast(new Intent(study.getStringExtra("broad")).putExtra("command", "getCodeSuccess")
                    .putExtra("infraredCode", "2600aa").putExtra("keyId", R.id.control_onoff));
            SmartHome.await(() -> !DeviceDao.getInstance(tv).queryCodes("control_url_id = ? and code_url_id > 0",
                    new String[]{controlUrlId + ""}).isEmpty());
            assertTrue(cloud.rule(SmartHome.ACCOUNT, controlUrlId).getJSONArray("sendCodes").getJSONObject(0)
                    .getString("codeContent").contains("2600aa"));

            tv.findViewById(R.id.control_onoff).performClick();
            assertEquals("sendCode", lastCommand().getStringExtra("command"));
            assertEquals("2600aa", lastCommand().getStringExtra("infraredCode"));
        } finally {
            cloud.stop();
            AppConfig.mobileName = null;
        }
    }

    @Test
    public void customAirConditionerModeSendsItsLearnedCode() {
        int controlUrlId = remote(2, 1);
        EntityCode sleep = new EntityCode();
        sleep.setControl_url_id(controlUrlId);
        sleep.setKey_id(-1);
        sleep.setCode_name("睡眠");
        sleep.setInfrared_code("2600bb");
        sleep.setTemp(26);
        DeviceDao.getInstance(RuntimeEnvironment.getApplication()).insertCode(sleep);
        SmartBLAirconditionCommonActivity ac = SmartHome.open(SmartBLAirconditionCommonActivity.class,
                new Intent().putExtra("device_url_id", 7).putExtra("control_url_id", controlUrlId));

        ListView modes = (ListView) ac.findViewById(R.id.listview);
        modes.getAdapter().getView(0, null, modes).findViewById(R.id.line_aircondition).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2600bb", lastCommand().getStringExtra("infraredCode"));
        assertEquals(RM, lastCommand().getStringExtra("mac"));
        assertEquals("26 ℃", ((TextView) ac.findViewById(R.id.tv_temperature)).getText().toString());
    }

    @Test
    public void airConditionerPowerKeyLearnedAgainSendsTheNewCode() throws Exception {
        SmartHomeStandIn cloud = SmartHome.oldLineCloud();
        try {
            int rm = cloud.addDevice(SmartHome.ACCOUNT, 36, RM, "客厅").getInt("inDeviceInstId");
            int controlUrlId = remote(cloud.addRule(SmartHome.ACCOUNT, rm, "{}"), rm, 2, 1);
            SmartBLAirconditionCommonActivity ac = SmartHome.open(SmartBLAirconditionCommonActivity.class,
                    new Intent().putExtra("device_url_id", rm).putExtra("control_url_id", controlUrlId));
            for (String code : new String[]{"2600aa", "2600bb"}) {
                ac.findViewById(R.id.image_source).performLongClick();
                ac.sendBroadcast(new Intent(lastCommand().getStringExtra("broad")).putExtra("command", "getCodeSuccess")
                        .putExtra("infraredCode", code).putExtra("keyId", R.id.image_source));
                SmartHome.await(() -> !ac.busy);
            }
            ac.findViewById(R.id.image_source).performClick();
            assertEquals("2600bb", lastCommand().getStringExtra("infraredCode"));
        } finally {
            cloud.stop();
            AppConfig.mobileName = null;
        }
    }

    @Test
    public void airConditionerModeAddedAndThenDeletedLeavesTheList() throws Exception {
        SmartHomeStandIn cloud = SmartHome.oldLineCloud();
        try {
            int rm = cloud.addDevice(SmartHome.ACCOUNT, 36, RM, "客厅").getInt("inDeviceInstId");
            int controlUrlId = remote(cloud.addRule(SmartHome.ACCOUNT, rm, "{}"), rm, 2, 1);
            Intent intent = new Intent().putExtra("device_url_id", rm).putExtra("control_url_id", controlUrlId);
            ActivityController<SmartBLAirconditionCommonActivity> screen =
                    Robolectric.buildActivity(SmartBLAirconditionCommonActivity.class, intent).setup();
            SmartBLAirconditionCommonActivity ac = screen.get();
            SmartBLAirconditionCommonAddActivity add = SmartHome.open(SmartBLAirconditionCommonAddActivity.class, intent);
            add.findViewById(R.id.btn_certain).performClick();
            SmartHome.await(add::isFinishing);
            screen.pause().resume();
            assertEquals(View.GONE, ac.findViewById(R.id.iv_no_mode).getVisibility());

            ListView modes = (ListView) ac.findViewById(R.id.listview);
            modes.getAdapter().getView(0, null, modes).findViewById(R.id.tv_delete).performClick();
            SmartHome.await(() -> DeviceDao.getInstance(ac).queryCodes("control_url_id = ?",
                    new String[]{controlUrlId + ""}).isEmpty());
            assertEquals(View.VISIBLE, ac.findViewById(R.id.iv_no_mode).getVisibility());
        } finally {
            cloud.stop();
            AppConfig.mobileName = null;
        }
    }

    @Test
    public void otherBoxKeyLearnedOnTheRmIsSent() {
        int controlUrlId = remote(3, 1);
        EntityCode channel = new EntityCode();
        channel.setControl_url_id(controlUrlId);
        channel.setKey_id(R.id.showAdd);
        channel.setInfrared_code("2600cc");
        DeviceDao.getInstance(RuntimeEnvironment.getApplication()).insertCode(channel);
        SmartBLBoxOtherActivity box = SmartHome.open(SmartBLBoxOtherActivity.class,
                new Intent().putExtra("device_url_id", 7).putExtra("control_url_id", controlUrlId));
        box.findViewById(R.id.showAdd).performClick();
        assertEquals(RM, lastCommand().getStringExtra("mac"));
        assertEquals("2600cc", lastCommand().getStringExtra("infraredCode"));
    }
}
