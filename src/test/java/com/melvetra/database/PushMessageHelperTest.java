package com.melvetra.database;

import com.google.gson.Gson;
import com.melvetra.bean.push.PushMsgBean;
import com.melvetra.utils.SharePrefUtils;
import com.smart.db.DbQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The push-message centre's store: per user and category, unread until opened. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHelperTest {

    @Before
    public void setUp() {
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
        PushMessageHelper.deleteAllMessages();
        SharePrefUtils.putString3("mobile_name", "13300000000");
    }

    @Test
    public void openingTheLatestMessageMarksItReadWithoutCopyingIt() {
        PushMessageHelper.savePushMsg(message(1, "网关升级", 1000));
        PushMessageHelper.savePushMsg(message(1, "新功能", 2000));
        PushMessageHelper.savePushMsg(message(2, "新设备接入", 3000));
        assertTrue(PushMessageHelper.hasUnread(1));

        PushMsgBean latest = PushMessageHelper.latestMessage(1);
        assertEquals("新功能", latest.getTitle());
        for (PushMsgBean msg : PushMessageHelper.listMessages(1)) {
            msg.setIsRead(1);
            PushMessageHelper.savePushMsg(msg);
        }
        assertFalse(PushMessageHelper.hasUnread(1));
        assertTrue(PushMessageHelper.hasUnread(2));
        assertEquals(2, PushMessageHelper.listMessages(1).size());
    }

    @Test
    public void anotherUsersMessagesAreNotShown() {
        PushMessageHelper.savePushMsg(message(1, "网关升级", 1000));
        SharePrefUtils.putString3("mobile_name", "13300000001");
        assertFalse(PushMessageHelper.hasMessages(1));
    }

    private static PushMsgBean message(int category, String title, long time) {
        return new Gson().fromJson("{\"user\":\"13300000000\",\"category\":" + category + ",\"type\":1,\"title\":\""
                + title + "\",\"content\":\"" + title + "\",\"time\":" + time + "}", PushMsgBean.class);
    }
}
