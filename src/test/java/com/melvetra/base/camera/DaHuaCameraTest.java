package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartDHMessageActivity;
import com.ctc.itv.melvetra.SmartDHMsgPlayAvtivity;
import com.lechange.opensdk.api.LCCloud;
import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.util.DaHuaUtil;
import com.melvetra.config.AppConfig;
import com.smart.SmartHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import lechangeservice.LeChangeStandIn;

/** A DaHua (LeChange) camera's alarms of the day, each played back from the recording on the camera's card. */
@RunWith(RobolectricTestRunner.class)
public class DaHuaCameraTest {

    @Rule
    public final TestRule sdkLoaders = CameraTests.freshSdkLoaders();

    private final SmartHome home = new SmartHome();
    private LeChangeStandIn lechange;
    private DeviceBean camera;

    @Before
    public void setUp() throws Exception {
        // the camera on the user's LeChange account; the smart tab downloads the SDK and signs in
        home.start();
        lechange = new LeChangeStandIn(AppConfig.lechangeHost);
        LCCloud.reset();
        AppConfig.userAccount = SmartHome.ACCOUNT;
        lechange.bind(SmartHome.ACCOUNT, "DH0001");
        CameraTests.refreshSmartTab(home, 44, "DH0001", () -> LCCloud.accountToken(SmartHome.ACCOUNT).equals(DaHuaUtil.session));
        camera = new DeviceBean();
        camera.setDeviceId("DH0001");
        camera.setName("门口");
    }

    @After
    public void tearDown() {
        // a sign-in may still be running: the platform goes first
        lechange.stop();
        DaHuaUtil.getInstance().loginOut();
        LCCloud.reset();
        home.stop();
    }

    private static long todayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The message list with the day's alarms; opening the first gives its clip screen. */
    private SmartDHMsgPlayAvtivity openFirstAlarm() throws Exception {
        SmartDHMessageActivity messages = Robolectric.buildActivity(SmartDHMessageActivity.class,
                new Intent().putExtra("CameraBean", camera)).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.ys_screenshot_lv);
        CameraTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ViewGroup alarms = (ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.message_files);
        assertEquals("15:00:00", ((TextView) alarms.getChildAt(0).findViewById(R.id.message_time)).getText().toString());
        alarms.getChildAt(0).performClick();
        Intent clip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmartDHMsgPlayAvtivity.class.getName(), clip.getComponent().getClassName());
        return Robolectric.buildActivity(SmartDHMsgPlayAvtivity.class, clip).setup().get();
    }

    @Test
    public void anAfternoonAlarmPlaysItsRecording() throws Exception {
        LCCloud.addAlarm("DH0001", todayAt(15, 0));
        SmartDHMsgPlayAvtivity clip = openFirstAlarm();
        // the play window shows the recording's frames
        ImageView frames = (ImageView) ((ViewGroup) clip.findViewById(R.id.layout_play)).getChildAt(0);
        CameraTests.await(() -> ((BitmapDrawable) frames.getDrawable()).getBitmap().getPixel(0, 0) == Color.rgb(40, 90, 140));
        assertFalse(clip.isFinishing());
    }

    @Test
    public void anAlarmWithoutARecordingSaysSo() throws Exception {
        LCCloud.addAlarm("DH0001", todayAt(15, 0));
        LCCloud.get("DH0001").records.clear();
        SmartDHMsgPlayAvtivity clip = openFirstAlarm();
        CameraTests.await(clip::isFinishing);
        assertEquals("查找录像失败", ShadowToast.getTextOfLatestToast());
    }
}
