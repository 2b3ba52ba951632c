package com.ctc.itv.melvetra;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.bean.push.PushMsgBean;
import com.melvetra.database.PushMessageHelper;
import com.melvetra.utils.SharePrefUtils;
import com.smart.db.DbQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the push centre shows the latest system message, its list opens the message's detail and deletes the messages checked in its delete mode; its delete key asks, then clears its messages. */
@RunWith(RobolectricTestRunner.class)
public class PushCenterTest {

    @Test
    public void aSystemMessageIsOpenedFromTheCentreThroughItsList() {
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
        SharePrefUtils.putString3("mobile_name", "13300000000");
        PushMessageHelper.savePushMsg(new Gson().fromJson("{\"user\":\"13300000000\",\"category\":1,\"type\":2,"
                + "\"title\":\"网关升级\",\"content\":\"今晚升级\",\"time\":1000}", PushMsgBean.class));

        PushCenterActivity centre = Robolectric.buildActivity(PushCenterActivity.class).setup().get();
        View system = centre.findViewById(R.id.rl_msg_system);
        assertEquals(View.VISIBLE, system.getVisibility());
        system.performClick();
        Intent toList = shadowOf(centre).getNextStartedActivity();
        assertEquals(1, toList.getIntExtra("PushConstantCATEGORY", 0));

        // the message's notification, posted under its time, is still in the bar
        NotificationManager bar = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        bar.notify(1000, new Notification());
        PushMsgListActivity list = Robolectric.buildActivity(PushMsgListActivity.class, toList).setup().get();
        // the list is pulled down to refresh it
        pullDown(list.findViewById(R.id.rv_msg_list));
        assertTrue(((SwipeRefreshLayout) list.findViewById(R.id.srl_msg_list)).isRefreshing());
        list.onItemClick(0);
        assertEquals(0, shadowOf(bar).size());
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        PushDetailActivity detail = Robolectric.buildActivity(PushDetailActivity.class, toDetail).setup().get();
        assertEquals("今晚升级", ((TextView) detail.findViewById(R.id.tv_detail_context)).getText().toString());
        assertFalse(PushMessageHelper.hasUnread(1));
    }

    @Test
    public void theListsDeleteModeDeletesTheCheckedMessage() {
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
        SharePrefUtils.putString3("mobile_name", "13300000000");
        for (String title : new String[]{"设备上线", "设备下线"}) {
            PushMessageHelper.savePushMsg(new Gson().fromJson("{\"user\":\"13300000000\",\"category\":2,\"type\":1,"
                    + "\"title\":\"" + title + "\",\"content\":\"手机\",\"time\":1000}", PushMsgBean.class));
        }
        PushMsgListActivity list = Robolectric.buildActivity(PushMsgListActivity.class,
                new Intent().putExtra("PushConstantCATEGORY", 2)).setup().get();
        list.findViewById(R.id.toolbar_img_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.rv_msg_list);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewById(R.id.view_del).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_choose_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, PushMessageHelper.listMessages(2).size());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void theCentresDeleteKeyAsksThenClearsItsMessages() {
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
        SharePrefUtils.putString3("mobile_name", "13300000000");
        PushMessageHelper.savePushMsg(new Gson().fromJson("{\"user\":\"13300000000\",\"category\":1,\"type\":2,"
                + "\"title\":\"网关升级\",\"content\":\"今晚升级\",\"time\":1000}", PushMsgBean.class));
        PushCenterActivity centre = Robolectric.buildActivity(PushCenterActivity.class).setup().get();
        centre.findViewById(R.id.right_icon).performClick();
        Dialog ask = (Dialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_choose_right).performClick();

        assertFalse(PushMessageHelper.hasMessages(1));
        assertEquals(View.GONE, centre.findViewById(R.id.rl_msg_system).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.view_no_date).getVisibility());
    }

    @Test
    public void aListOfAnotherCategoryClosesWithoutFailing() {
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
        PushMsgListActivity list = Robolectric.buildActivity(PushMsgListActivity.class,
                new Intent().putExtra("PushConstantCATEGORY", 3)).setup().get();
        assertTrue(list.isFinishing());
    }

    /** A finger drawn down the list from its top. */
    private static void pullDown(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
        Activity screen = (Activity) list.getContext();
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, y + step * 60, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y + 600, 0));
    }
}
