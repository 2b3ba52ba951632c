package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.smart.constant.BLBoxCodeHuawei;
import com.smart.constant.BLBoxCodeZhongxing;
import com.smart.db.DbQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The old line's box remotes: HuaWei and ZTE send fixed codes, the other box sends what it learned. */
@RunWith(RobolectricTestRunner.class)
public class SmartControlBoxTest {
    private static final String RM = "B4:43:0D:00:00:08";

    @Before
    public void setUp() {
        DbQuery.instance = null; // each test's application has a fresh database
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
    }

    /** A box remote under the RM, as the remote list leaves it. */
    private static Intent remote(int boxType) {
        EntityControl control = new EntityControl();
        control.setControl_url_id(81);
        control.setDevice_url_id(8);
        control.setDevice_mac(RM);
        control.setDevice_type(3);
        control.setBox_type(boxType);
        control.setControl_name("卧室盒子");
        DeviceDao.getInstance(RuntimeEnvironment.getApplication()).insertControl(control);
        return new Intent().putExtra("device_url_id", 8).putExtra("control_url_id", 81);
    }

    /** The last command the screen broadcast to the BroadLink service. */
    private static Intent lastCommand() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.BroadLinkService.BroadLinkReceiver".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no command sent");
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
        box.findViewById(R.id.zte_xfh).performClick();
        assertEquals(RM, lastCommand().getStringExtra("mac"));
        assertEquals(new BLBoxCodeZhongxing().str_star, lastCommand().getStringExtra("infraredCode"));
    }

    @Test
    public void otherBoxSendsALearnedKeyAndLearnsAnUnlearnedOne() {
        Intent intent = remote(1);
        EntityCode menu = new EntityCode();
        menu.setControl_url_id(81);
        menu.setCode_url_id(5);
        menu.setKey_id(R.id.box_menu);
        menu.setInfrared_code("2600dd");
        DeviceDao.getInstance(RuntimeEnvironment.getApplication()).insertCode(menu);
        SmartControlBoxOtherActivity box = Robolectric.buildActivity(SmartControlBoxOtherActivity.class, intent)
                .setup().get();

        box.findViewById(R.id.box_menu).performClick();
        assertEquals("sendCode", lastCommand().getStringExtra("command"));
        assertEquals("2600dd", lastCommand().getStringExtra("infraredCode"));

        box.findViewById(R.id.box_home).performClick();
        Intent study = lastCommand();
        assertEquals("studyCode", study.getStringExtra("command"));
        assertEquals(R.id.box_home, study.getIntExtra("keyId", 0));
        assertEquals(RM, study.getStringExtra("mac"));
        assertTrue(box.busy);
        // The RM learned nothing: the keys answer again.
        box.sendBroadcast(new Intent(study.getStringExtra("broad")).putExtra("command", "getCodeFailure"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, box.busy);
    }
}
