package com.ctc.itv.yueme.mvp.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ctc.itv.yueme.MainActivity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.YuemeTestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.click;
import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiMenuActivity3Test {

    private YuemeStandIn standIn;
    private WifiMenuActivity3 menu;

    @Before
    public void setUp() throws Exception {
        standIn = YuemeTestSupport.start(true);
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.rl_wifi));
        menu = YuemeTestSupport.next(home, WifiMenuActivity3.class);
    }

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /** The menu of a 3.0 gateway leads to each Wi-Fi screen and page. */
    @Test
    public void leadsToEachWifiSetting() {
        click(menu.findViewById(R.id.wifi_set));
        assertEquals(WifiInfoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(menu.findViewById(R.id.wifi_elink));
        assertEquals(ELinkActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(menu.findViewById(R.id.wifi_time));
        assertEquals(WifiTimeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(menu.findViewById(R.id.wifi_fangke));
        assertNotNull(YuemeTestSupport.page(menu, "tywg:fragment_guest_wifi"));
        click(menu.findViewById(R.id.wifi_two_one));
        assertNotNull(YuemeTestSupport.page(menu, "tywg:fragment_wifi_sphy"));
        click(menu.findViewById(R.id.wifi_xingdao));
        assertNotNull(YuemeTestSupport.page(menu, "tywg:fragment_wifi_channel"));
    }

    /** A password under 8 characters is refused in the dialog; a valid one is set on the gateway. */
    @Test
    public void changesThePasswordWithinItsRules() throws Exception {
        click(menu.findViewById(R.id.wifi_set));
        final WifiInfoActivity wifi = YuemeTestSupport.next(menu, WifiInfoActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "ChinaNet-ym01".equals(((TextView) wifi.findViewById(R.id.ssid2)).getText().toString());
            }
        });
        click(wifi.findViewById(R.id.pwd2));
        View dialog = YuemeTestSupport.dialog(wifi, "PWDDialog");
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("1234567");
        click(dialog.findViewById(R.id.btn_positive));
        assertEquals("密码不得小于8位", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("Ym#2019new");
        click(dialog.findViewById(R.id.btn_positive));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Ym#2019new".equals(((TextView) wifi.findViewById(R.id.pwd2)).getText().toString());
            }
        });
        assertEquals("Ym#2019new", standIn.object("WIFI_2G").get("PWD").getAsString());
    }

    /** The Wi-Fi timer is switched on with a new start time. */
    @Test
    public void setsTheWifiTimer() throws Exception {
        click(menu.findViewById(R.id.wifi_time));
        final WifiTimeActivity timer = YuemeTestSupport.next(menu, WifiTimeActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "07:00".equals(((TextView) timer.findViewById(R.id.start_time)).getText().toString());
            }
        });
        click(timer.findViewById(R.id.onoff));
        click(timer.findViewById(R.id.rl_start_time));
        View picker = YuemeTestSupport.dialog(timer, "base_bottom_dialog");
        TimePicker time = picker.findViewById(R.id.timePicker);
        time.setCurrentHour(8);
        time.setCurrentMinute(30);
        click(picker.findViewById(R.id.confirm));
        click(timer.findViewById(R.id.toolbar_right));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return standIn.object("WIFI_TIMER").get("Enable").getAsBoolean() && !timer.isLoading();
            }
        });
        assertEquals("08:30", standIn.object("WIFI_TIMER").get("StartTime").getAsString());
    }

    /** The guest Wi-Fi opens as a new SSID instance, for two hours. */
    @Test
    public void opensTheGuestWifi() throws Exception {
        click(menu.findViewById(R.id.wifi_fangke));
        final Fragment guest = menu.getSupportFragmentManager().findFragmentByTag("tywg:fragment_guest_wifi");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return guest.getView().findViewById(R.id.iv_enable_guest_wifi).isShown() && !menu.isLoading();
            }
        });
        click(guest.getView().findViewById(R.id.iv_enable_guest_wifi));
        final JsonObject state = standIn.object("GUEST_WIFI");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(state.get("SSIDEnable").getAsString()) && guest.getView().findViewById(R.id.rl_wifi_open_time).isShown();
            }
        });
        assertEquals(state.getAsJsonArray("Instances").get(0).getAsJsonObject().get("Path").getAsString(),
                state.get("SSIDObjectPath").getAsString());

        click(guest.getView().findViewById(R.id.rl_wifi_open_time));
        click(YuemeTestSupport.dialog(guest.getChildFragmentManager(), "base_bottom_dialog").findViewById(R.id.btn_2));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "120".equals(state.get("LastTime").getAsString()) && !menu.isLoading();
            }
        });
        assertEquals("1", state.get("TimerEnable").getAsString());
    }

    /** An empty guest password reads 未设置 and a tap on it opens the password dialog. */
    @Test
    public void emptyGuestPasswordShowsAWordToTap() throws Exception {
        standIn.object("GUEST_WIFI").addProperty("SSIDEnable", "1"); // on, with its empty password
        click(menu.findViewById(R.id.wifi_fangke));
        final Fragment guest = menu.getSupportFragmentManager().findFragmentByTag("tywg:fragment_guest_wifi");
        final TextView pwd = guest.getView().findViewById(R.id.tv_wifi_psw_setting_value);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pwd.isShown() && pwd.getWidth() > 0 && !menu.isLoading();
            }
        });
        assertEquals("", pwd.getText().toString());
        assertEquals("未设置", String.valueOf(pwd.getHint()));
        click(pwd);
        assertNotNull(YuemeTestSupport.dialog(guest.getChildFragmentManager(), "PWDDialog"));
    }

    /** The two bands are merged under one name. */
    @Test
    public void mergesTheBands() throws Exception {
        click(menu.findViewById(R.id.wifi_two_one));
        final View sphy = YuemeTestSupport.page(menu, "tywg:fragment_wifi_sphy");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sphy.findViewById(R.id.iv_sphy_enable_btn).isShown() && !menu.isLoading();
            }
        });
        click(sphy.findViewById(R.id.iv_sphy_enable_btn));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return standIn.object("SPHY").get("Enable").getAsBoolean() && !menu.isLoading();
            }
        });
    }

    /** The channel list is ordered by the scan's scores; a tap moves the 2.4G band there. */
    @Test
    public void switchesToTheBestChannel() throws Exception {
        click(menu.findViewById(R.id.wifi_xingdao));
        final View channels = YuemeTestSupport.page(menu, "tywg:fragment_wifi_channel");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = channels.findViewById(R.id.rv_wifi_channel_list);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals("信道6", ((TextView) channels.findViewById(R.id.tv_channel_number)).getText().toString());
        YuemeTestSupport.clickRow((RecyclerView) channels.findViewById(R.id.rv_wifi_channel_list), 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return standIn.object("WIFI_2G").get("ChannelInUse").getAsInt() != 6 && !menu.isLoading();
            }
        });
        assertEquals(9, standIn.object("WIFI_2G").get("ChannelInUse").getAsInt());
    }

    /** A guest Wi-Fi that failed to open, the gateway being out of reach, opens at the next tap. */
    @Test
    public void opensTheGuestWifiAfterAFailedTry() throws Exception {
        click(menu.findViewById(R.id.wifi_fangke));
        final Fragment guest = menu.getSupportFragmentManager().findFragmentByTag("tywg:fragment_guest_wifi");
        final Callable<Boolean> settled = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return guest.getView().findViewById(R.id.iv_enable_guest_wifi).isShown() && !menu.isLoading();
            }
        };
        waitFor(settled);
        standIn.online = false;
        click(guest.getView().findViewById(R.id.iv_enable_guest_wifi));
        waitFor(settled);
        standIn.online = true;
        click(guest.getView().findViewById(R.id.iv_enable_guest_wifi));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(standIn.object("GUEST_WIFI").get("SSIDEnable").getAsString()) && !menu.isLoading();
            }
        });
    }
}
