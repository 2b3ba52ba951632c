package com.garrevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garrevan.lib.R;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.util.MessageStore;
import com.garrevan.tools.domain.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device messages: a stored alarm is listed by MsgListActivity (as the device panel opens it) and
 * opens in MsgDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static Msg alarm(String did, String text) {
        // filled the way the alarm receiver stores a device message
        Msg msg = new Msg();
        msg.setType(did);
        msg.setReceiveTime(text);
        msg.setOfficialId("5");
        msg.setDevice(String.valueOf(System.currentTimeMillis()));
        msg.setDescription("Fridge");
        msg.setExtra1("0");
        msg.setLevel("typeDevice");
        msg.setExtra2(UserSession.currentUser.getUserId());
        return msg;
    }

    @Test
    public void listsADevicesMessagesAndOpensOne() {
        UserSession.saveLogin("13800000000", "k", "uid1", "token");
        MessageStore.save(alarm("dev1", "Door open"));
        MessageStore.save(alarm("dev2", "Other device"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgListActivity.class);
        intent.putExtra("msgType", "typeDevice");
        intent.putExtra("deviceId", "dev1");
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.msg_list);
        assertEquals(1, listView.getAdapter().getCount() - listView.getFooterViewsCount());

        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, detailIntent).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.content_txt)).getText().toString().contains("Door open"));
    }
}
