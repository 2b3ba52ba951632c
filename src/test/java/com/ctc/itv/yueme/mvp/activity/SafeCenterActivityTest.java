package com.ctc.itv.yueme.mvp.activity;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctc.itv.yueme.MainActivity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.YuemeTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.click;
import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafeCenterActivityTest {

    private YuemeStandIn standIn;

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /**
     * A sound gateway scores 100. A strained one loses 10 for CPU at 90% or more, 5 for memory
     * from 60%, 5 for a week's uptime, 5 for 65℃, 5 for a channel scored under 80, 5 for an open
     * guest Wi-Fi, 5 for a password of two kinds of character and 10 for a weak one.
     */
    @Test
    public void scoresTheCheckUp() throws Exception {
        standIn = YuemeTestSupport.start(true);
        standIn.object("WIFI_2G").addProperty("PWD", "Ym#2018wifi");
        standIn.object("WIFI_5G").addProperty("PWD", "Ym#2018wifi");
        standIn.object("WIFI_2G").addProperty("ChannelInUse", 9);
        standIn.object("GUEST_WIFI").addProperty("Encrypt", "1");
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.iv_safe_icon));
        SafeCenterActivity check = YuemeTestSupport.next(home, SafeCenterActivity.class);
        assertEquals("100分", run(check));

        standIn.object("SYSTEM").addProperty("CPUUsage", 95);
        standIn.object("SYSTEM").addProperty("MEMUsage", 70);
        standIn.object("SYSTEM").addProperty("SysDuration", 8 * 86400);
        standIn.object("CPU_TEMP").addProperty("cputemp", 70);
        standIn.object("WIFI_2G").addProperty("ChannelInUse", 6);
        standIn.object("GUEST_WIFI").addProperty("Encrypt", "5");
        standIn.object("WIFI_2G").addProperty("PWD", "ym2018wifi");
        standIn.object("WIFI_5G").addProperty("PWD", "12345678");
        assertEquals("50分", run(check));
    }

    /** The check-up's channel line opens the channel curve at the gateway's own channel; a change the gateway refuses says so. */
    @Test
    public void showsTheGatewaysChannelAndARefusedChange() throws Exception {
        standIn = YuemeTestSupport.start(true);
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.iv_safe_icon));
        SafeCenterActivity check = YuemeTestSupport.next(home, SafeCenterActivity.class);
        run(check);
        click(check.findViewById(R.id.tv_wifi_channel_2_handle));
        final WifiChannelActivity channel = YuemeTestSupport.next(check, WifiChannelActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "6".equals(((TextView) channel.findViewById(R.id.tv_channel_value)).getText().toString());
            }
        });
        standIn.online = false;
        click(channel.findViewById(R.id.tv_auto_change));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "修改失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** After a check-up the 5G channel stands apart from its label, though its change key is hidden. */
    @Test
    public void setsThe5GChannelApartFromItsLabel() throws Exception {
        standIn = YuemeTestSupport.start(true);
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.iv_safe_icon));
        SafeCenterActivity check = YuemeTestSupport.next(home, SafeCenterActivity.class);
        run(check);
        ViewGroup row = check.findViewById(R.id.rl_wifi_channel_5G);
        TextView value = check.findViewById(R.id.tv_wifi_channel_5_value);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("149", value.getText().toString());
        assertTrue(value.getWidth() > 0 && value.getLeft() > row.getChildAt(0).getRight());
    }

    private static String run(final SafeCenterActivity check) throws Exception {
        final TextView score = check.findViewById(R.id.tv_total_score);
        score.setText("");
        click(check.findViewById(R.id.iv_circle_white));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return score.getText().length() > 0;
            }
        });
        return score.getText().toString();
    }

    /** On a level-3 gateway the check-up's channel line opens the channel curve at the gateway's own channel. */
    @Test
    public void showsALevel3GatewaysChannel() throws Exception {
        standIn = YuemeTestSupport.start(true);
        standIn.object("PLUGINS").addProperty("Version", 3);
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.iv_safe_icon));
        SafeCenterActivity check = YuemeTestSupport.next(home, SafeCenterActivity.class);
        run(check);
        click(check.findViewById(R.id.tv_wifi_channel_2_handle));
        final WifiChannelActivity channel = YuemeTestSupport.next(check, WifiChannelActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "6".equals(((TextView) channel.findViewById(R.id.tv_channel_value)).getText().toString());
            }
        });
    }
}
