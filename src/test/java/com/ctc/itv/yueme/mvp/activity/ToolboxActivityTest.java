package com.ctc.itv.yueme.mvp.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ctc.itv.yueme.MainActivity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.YuemeTestSupport;
import com.ctc.itv.yueme.mvp.model.jsondata.GameDBDT;
import com.ctc.itv.yueme.util.DbHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.click;
import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolboxActivityTest {

    private YuemeStandIn standIn;
    private ToolboxActivity toolbox;

    @Before
    public void setUp() throws Exception {
        standIn = YuemeTestSupport.start(true);
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.iv_tool_icon));
        toolbox = YuemeTestSupport.next(home, ToolboxActivity.class);
    }

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /** With the game plugin installed the toolbox offers the speed test, DDNS and games. */
    @Test
    public void offersEachTool() {
        RecyclerView tools = toolbox.findViewById(R.id.recyclerView);
        assertEquals(3, tools.getAdapter().getItemCount());
        YuemeTestSupport.clickRow(tools, 2);
        assertEquals(GameListActivity.class.getName(), shadowOf(toolbox).getNextStartedActivity().getComponent().getClassName());
    }

    /** The gateway measures the line against the province's test address. */
    @Test
    public void measuresTheLine() throws Exception {
        final TestSpeedActivity speed = open(0, TestSpeedActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !speed.isLoading();
            }
        });
        click(speed.findViewById(R.id.test));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂停测速".equals(((TextView) speed.findViewById(R.id.test)).getText().toString());
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "190.00Mbps".equals(((TextView) speed.findViewById(R.id.speed_ava)).getText().toString());
            }
        });
        assertEquals("200.00Mbps", ((TextView) speed.findViewById(R.id.speed_max)).getText().toString());
    }

    /** No test address is refused as -1403; one the gateway cannot use as -1400. */
    @Test
    public void refusesWithoutAUsableAddress() throws Exception {
        standIn.speedTestUrl = "";
        final TestSpeedActivity speed = open(0, TestSpeedActivity.class);
        final TextView message = speed.findViewById(R.id.tv_no_data_des);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "测速地址为空".equals(message.getText().toString());
            }
        });
        standIn.speedTestUrl = "ftp://127.0.0.1/speedtest";
        click(speed.findViewById(R.id.tv_no_data_btn));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下发测速地址失败，请重试".equals(message.getText().toString());
            }
        });
    }

    /** A dynamic domain entry is made on the gateway and configured. */
    @Test
    public void addsADynamicDomain() throws Exception {
        final DDNSActivity ddns = open(1, DDNSActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ddns.isLoading();
            }
        });
        click(ddns.findViewById(R.id.ddns_add));
        final DDNSSetActivity set = YuemeTestSupport.next(ddns, DDNSSetActivity.class);
        ((EditText) set.findViewById(R.id.ddns_username)).setText("ymuser");
        ((EditText) set.findViewById(R.id.ddns_pwd)).setText("ympass");
        click(set.findViewById(R.id.toolbar_right));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return set.isFinishing();
            }
        });
        JsonObject entry = standIn.object("DDNS").getAsJsonArray("DDNSList").get(0).getAsJsonObject();
        assertEquals("ORAY", entry.get("DDNSProvider").getAsString());
        assertEquals("ymuser", entry.get("DDNSUsername").getAsString());
    }

    /** With three entries and more the list scrolls and 添加 keeps its room, so a fourth and a fifth are added. */
    @Test
    public void addsUpToFiveDynamicDomains() throws Exception {
        final JsonArray entries = standIn.object("DDNS").getAsJsonArray("DDNSList");
        for (int i = 0; i < 3; i++) {
            entries.add(JsonParser.parseString("{DDNSCfgEnabled:true,DDNSProvider:'ORAY',DDNSUsername:'u" + i
                    + "',DDNSPassword:'p',ServicePort:'80',DDNSDomainName:'d.example',DDNSHostName:'h" + i + "',ObjectPath:'DDNS.DDNSList." + i + "'}"));
        }
        final DDNSActivity ddns = open(1, DDNSActivity.class);
        for (int n = 4; n <= 5; n++) {
            final int shown = n - 1;
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    RecyclerView list = ddns.findViewById(R.id.recyclerView);
                    return list.getAdapter() != null && list.getAdapter().getItemCount() == shown;
                }
            });
            View add = ddns.findViewById(R.id.ddns_add);
            int[] at = new int[2];
            add.getLocationInWindow(at);
            assertTrue(add.getHeight() > 0 && at[1] + add.getHeight() <= add.getRootView().getHeight());
            click(add);
            Intent form = shadowOf(ddns).peekNextStartedActivityForResult().intent;
            final DDNSSetActivity set = YuemeTestSupport.next(ddns, DDNSSetActivity.class);
            ((EditText) set.findViewById(R.id.ddns_username)).setText("ymuser" + n);
            ((EditText) set.findViewById(R.id.ddns_pwd)).setText("ympass");
            click(set.findViewById(R.id.toolbar_right));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return set.isFinishing();
                }
            });
            assertEquals(n, entries.size());
            shadowOf(ddns).receiveResult(form, 77, null);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ddns.isLoading();
            }
        });
    }

    /** A chosen game is accelerated and the record kept; a second press stops it. */
    @Test
    public void acceleratesAGame() throws Exception {
        final GameListActivity games = open(2, GameListActivity.class);
        chooseTheSecondGame(games);
        click(games.findViewById(R.id.btn_startacc));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "加速中\n点击关闭".equals(((TextView) games.findViewById(R.id.btn_startacc)).getText().toString());
            }
        });
        assertEquals(2, DbHelper.findAll(GameDBDT.class).get(0).game_id);
        assertEquals(1, standIn.accelerating.size());

        click(games.findViewById(R.id.btn_startacc));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "一键加速".equals(((TextView) games.findViewById(R.id.btn_startacc)).getText().toString());
            }
        });
        assertEquals(0, DbHelper.findAll(GameDBDT.class).size());
        assertEquals(0, standIn.accelerating.size());
    }

    /** A game's acceleration is kept on record when the user leaves the screen before the cloud answers. */
    @Test
    public void recordsAnAccelerationAnsweredAfterLeaving() throws Exception {
        YuemeTestSupport.clickRow((RecyclerView) toolbox.findViewById(R.id.recyclerView), 2);
        ActivityController<GameListActivity> screen = Robolectric.buildActivity(GameListActivity.class, shadowOf(toolbox).getNextStartedActivity()).setup();
        final GameListActivity games = screen.get();
        chooseTheSecondGame(games);
        games.findViewById(R.id.btn_startacc).performClick();
        screen.pause().stop().destroy();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbHelper.findAll(GameDBDT.class).size() == 1;
            }
        });
        assertEquals(2, DbHelper.findAll(GameDBDT.class).get(0).game_id);
        DbHelper.delete(DbHelper.findAll(GameDBDT.class).get(0));
    }

    /** Waits for the game list's two games and chooses the second. */
    private static void chooseTheSecondGame(final GameListActivity games) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = games.findViewById(R.id.recyclerView);
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        YuemeTestSupport.clickRow((RecyclerView) games.findViewById(R.id.recyclerView), 1);
    }

    private <T extends android.app.Activity> T open(int tool, Class<T> screen) {
        YuemeTestSupport.clickRow((RecyclerView) toolbox.findViewById(R.id.recyclerView), tool);
        return YuemeTestSupport.next(toolbox, screen);
    }
}
