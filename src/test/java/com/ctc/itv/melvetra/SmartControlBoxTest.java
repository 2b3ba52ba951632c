package com.ctc.itv.melvetra;

import static com.smart.SmartHome.lastCommand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.config.AppConfig;
import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.smart.SmartHome;
import com.smart.constant.BLBoxCodeHuawei;
import com.smart.constant.BLBoxCodeZhongxing;
import com.smart.db.DbQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.time.Duration;

import smarthomeservice.SmartHomeStandIn;

/** The old line's box remotes: HuaWei and ZTE send fixed codes, the other box sends what it learned. */
@RunWith(RobolectricTestRunner.class)
public class SmartControlBoxTest {
    private static final String RM = "B4:43:0D:00:00:08";

    @Before
    public void setUp() {
        DbQuery.instance = null; // each test's application has a fresh database
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
    }

    private static Intent remote(int boxType) {
        return remote(81, 8, boxType);
    }

    /** A box remote under the RM, as the remote list leaves it. */
    private static Intent remote(int controlUrlId, int deviceUrlId, int boxType) {
        EntityControl control = new EntityControl();
        control.setControl_url_id(controlUrlId);
        control.setDevice_url_id(deviceUrlId);
        control.setDevice_mac(RM);
        control.setDevice_type(3);
        control.setBox_type(boxType);
        control.setControl_name("卧室盒子");
        DeviceDao.getInstance(RuntimeEnvironment.getApplication()).insertControl(control);
        return new Intent().putExtra("device_url_id", deviceUrlId).putExtra("control_url_id", controlUrlId);
    }

    @Test
    public void huaweiBoxSendsItsFixedCodeToTheRm() {
        SmartControlBoxHuaWeiActivity box = Robolectric.buildActivity(SmartControlBoxHuaWeiActivity.class, remote(2))
                .setup().get();
        assertEquals("卧室盒子", ((TextView) box.findViewById(R.id.title_text)).getText().toString());
        box.findViewById(R.id.box_left).performClick();
        assertEquals("sendCode", lastCommand().getStringExtra("command"));
        assertEquals(RM, lastCommand().getStringExtra("mac"));
        assertEquals(new BLBoxCodeHuawei().str_direction_left, lastCommand().getStringExtra("infraredCode"));
    }

    @Test
    public void zteBoxSendsItsFixedCodeToTheRm() {
        SmartControlBoxZhongXingActivity box = Robolectric.buildActivity(SmartControlBoxZhongXingActivity.class,
                remote(3)).setup().get();
        assertNotNull(((ImageView) box.findViewById(R.id.zte_xfh)).getDrawable());
        assertEquals("[]", SmartHome.keysWithoutWords(box.findViewById(R.id.main_line)).toString());
        box.findViewById(R.id.zte_xfh).performClick();
        assertEquals(RM, lastCommand().getStringExtra("mac"));
        assertEquals(new BLBoxCodeZhongxing().str_star, lastCommand().getStringExtra("infraredCode"));
    }

    @Test
    public void otherBoxKeyHeldDownLearnsItAgainWithoutSendingTheOldCode() {
        Intent intent = remote(1);
        EntityCode saved = new EntityCode();
        saved.setControl_url_id(81);
        saved.setKey_id(R.id.box_home);
        saved.setInfrared_code("2600dd");
        DeviceDao.getInstance(RuntimeEnvironment.getApplication()).insertCode(saved);
        SmartControlBoxOtherActivity box = Robolectric.buildActivity(SmartControlBoxOtherActivity.class, intent)
                .setup().get();
        View home = box.findViewById(R.id.box_home);
        long down = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("studyCode", lastCommand().getStringExtra("command"));
        assertTrue(box.busy);
    }

    @Test
    public void otherBoxLearnsAKeySavesItOnTheAccountAndSendsIt() throws Exception {
        SmartHomeStandIn cloud = SmartHome.oldLineCloud();
        try {
            int rm = cloud.addDevice(SmartHome.ACCOUNT, 36, RM, "卧室").getInt("inDeviceInstId");
            int controlUrlId = cloud.addRule(SmartHome.ACCOUNT, rm, "{}");
            SmartControlBoxOtherActivity box = Robolectric.buildActivity(SmartControlBoxOtherActivity.class,
                    remote(controlUrlId, rm, 1)).setup().get();

            box.findViewById(R.id.box_home).performClick();
            Intent study = lastCommand();
            assertEquals("studyCode", study.getStringExtra("command"));
            assertEquals(R.id.box_home, study.getIntExtra("keyId", 0));
            assertEquals(RM, study.getStringExtra("mac"));
            assertTrue(box.busy);
            // The RM learned the key: the code is saved on the account, then in the phone.
            box.sendBroadcast(new Intent(study.getStringExtra("broad")).putExtra("command", "getCodeSuccess")
                    .putExtra("infraredCode", "2600dd").putExtra("keyId", R.id.box_home));
            SmartHome.await(() -> !DeviceDao.getInstance(box).queryCodes("control_url_id = ? and code_url_id > 0",
                    new String[]{controlUrlId + ""}).isEmpty());
            assertTrue(cloud.rule(SmartHome.ACCOUNT, controlUrlId).getJSONArray("sendCodes").getJSONObject(0)
                    .getString("codeContent").contains("2600dd"));
            assertEquals(false, box.busy);

            box.findViewById(R.id.box_home).performClick();
            assertEquals("sendCode", lastCommand().getStringExtra("command"));
            assertEquals("2600dd", lastCommand().getStringExtra("infraredCode"));
        } finally {
            cloud.stop();
            AppConfig.mobileName = null;
        }
    }
}
