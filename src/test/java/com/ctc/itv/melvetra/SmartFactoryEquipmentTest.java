package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.melvetra.config.AppConfig;
import com.smart.SmartHome;

import smarthomeservice.SmartHomeStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The older device picker: brands and types from the cloud; a BroadLink type fetches its SDK and opens the fast union, which ends both screens once the device is added, or gives up after its countdown. */
@RunWith(RobolectricTestRunner.class)
public class SmartFactoryEquipmentTest {

    @Test
    public void broadLinkRemoteDownloadsItsSdkAndIsAddedByFastUnion() throws Exception {
        SmartHomeStandIn cloud = SmartHome.oldLineCloud();
        try {
            SmartFactoryEquipmentActivity picker = SmartHome.open(SmartFactoryEquipmentActivity.class, new Intent());
            ExpandableListView list = picker.findViewById(R.id.e_lv_factory_equipment);
            SmartHome.await(() -> list.getExpandableListAdapter() != null);
            assertEquals("博联", picker.factoryList.get(0).getCodeName());
            assertEquals("智能遥控", picker.typeGroups.get(0).get(1).getTypeName());

            list.performItemClick(null, 2, 0); // BroadLink's second type
            SmartHome.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
            Intent open = shadowOf(picker).getNextStartedActivity();
            assertEquals(SmartBLFastUnionActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(36, open.getIntExtra("messageId", -1));
            assertTrue(new File(picker.getFilesDir(), "jar/bolian/BLNetwork_dex.jar").length() > 0);

            AppConfig.wifiSsid = "home";
            AppConfig.wifiPassword = "secret";
            SmartBLFastUnionActivity union = SmartHome.open(SmartBLFastUnionActivity.class, open);
            union.findViewById(R.id.line_fastunion).performClick();
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            Intent easyConfig = sent.get(sent.size() - 1);
            assertEquals("BLfastUnion", easyConfig.getStringExtra("command"));
            assertEquals("home", easyConfig.getStringExtra("ssid"));
            assertEquals(36, easyConfig.getIntExtra("messageId", -1));

            union.sendBroadcast(new Intent("com.AddEquipmentActivity.AddEquipmentReceiver").putExtra("command", "addDeviceSuccess"));
            SmartHome.await(union::isFinishing);
            assertTrue(picker.isFinishing());
        } finally {
            AppConfig.mobileName = null;
            AppConfig.wifiSsid = null;
            AppConfig.wifiPassword = null;
            cloud.stop();
        }
    }

    @Test
    public void fastUnionGivesUpAfterThirtySeconds() {
        AppConfig.wifiSsid = "home";
        AppConfig.wifiPassword = "secret";
        try {
            SmartBLFastUnionActivity union = SmartHome.open(SmartBLFastUnionActivity.class,
                    new Intent().putExtra("factoryId", 1).putExtra("typeId", 3).putExtra("messageId", 36));
            union.findViewById(R.id.line_fastunion).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertEquals("快联超时", ShadowToast.getTextOfLatestToast());
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals("BLcancelEasyConfig", sent.get(sent.size() - 1).getStringExtra("command"));
            assertEquals(View.VISIBLE, union.findViewById(R.id.line_fastunion).getVisibility());
        } finally {
            AppConfig.wifiSsid = null;
            AppConfig.wifiPassword = null;
        }
    }
}
