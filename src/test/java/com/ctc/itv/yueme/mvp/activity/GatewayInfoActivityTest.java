package com.ctc.itv.yueme.mvp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ctc.itv.yueme.MainActivity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.YuemeTestSupport;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.click;
import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GatewayInfoActivityTest {

    private YuemeStandIn standIn;
    private GatewayInfoActivity info;

    @Before
    public void setUp() throws Exception {
        standIn = YuemeTestSupport.start(true);
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.layout_gateway_setting));
        info = YuemeTestSupport.next(home, GatewayInfoActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "12%".equals(((TextView) info.findViewById(R.id.tv_cpu)).getText().toString()) && !info.isLoading();
            }
        });
    }

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /** The LED goes off, the gateway is renamed and, once confirmed, rebooted. */
    @Test
    public void setsTheGateway() throws Exception {
        click(info.findViewById(R.id.card_led));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "OFF".equals(standIn.object("LED").get("LEDStatus").getAsString()) && !info.isLoading();
            }
        });

        click(info.findViewById(R.id.toolbar_img_right));
        View rename = YuemeTestSupport.dialog(info, "NameEditDialog");
        ((EditText) rename.findViewById(R.id.dialog_edit_text)).setText("客厅网关");
        click(rename.findViewById(R.id.btn_positive));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "客厅网关".equals(standIn.gateway.get("Name").getAsString()) && !info.isLoading();
            }
        });

        click(info.findViewById(R.id.card_reboot));
        click(YuemeTestSupport.dialog(info, "TywgDialog").findViewById(R.id.btn_positive));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return standIn.reboots == 1 && !info.isLoading();
            }
        });
    }

    /** The rename dialog's clear key reads 清除 and a tap on it clears the name. */
    @Test
    public void renameClearKeyReadsItsWord() {
        click(info.findViewById(R.id.toolbar_img_right));
        View rename = YuemeTestSupport.dialog(info, "NameEditDialog");
        ViewGroup key = (ViewGroup) rename.findViewById(R.id.iv_img_delete).getParent();
        assertEquals("清除", ((TextView) key.getChildAt(1)).getText().toString());
        click(rename.findViewById(R.id.iv_img_delete));
        assertEquals("", ((EditText) rename.findViewById(R.id.dialog_edit_text)).getText().toString());
    }

    /** A reboot time added on the timed-reboot page is kept by the gateway. */
    @Test
    public void addsARebootTime() throws Exception {
        click(info.findViewById(R.id.card_time_reboot));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !info.isLoading();
            }
        });
        click(YuemeTestSupport.page(info, "tywg:fragment_reboot_ontime_list").findViewById(R.id.iv_add));
        click(YuemeTestSupport.page(info, "tywg:fragment_reboot_ontime").findViewById(R.id.toolbar_right));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return standIn.object("REBOOT_TIMES").getAsJsonArray("Info").size() == 1 && !info.isLoading();
            }
        });
        JsonArray times = standIn.object("REBOOT_TIMES").getAsJsonArray("Info");
        assertEquals("1", times.get(0).getAsJsonObject().get("GroupID").getAsString());
    }
}
