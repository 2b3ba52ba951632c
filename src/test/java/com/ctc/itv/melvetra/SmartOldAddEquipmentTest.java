package com.ctc.itv.melvetra;

import static com.smart.SmartHome.lastBroadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvetra.bean.EntityDevice;
import com.melvetra.config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The old line's add screen: the BroadLink fast link sends the home network, and ends on its reply. */
@RunWith(RobolectricTestRunner.class)
public class SmartOldAddEquipmentTest {

    @After
    public void tearDown() {
        AppConfig.wifiSsid = null;
        AppConfig.wifiPassword = null;
        SmartChoiceEquipmentActivity.activeInstance = null;
    }

    @Test
    public void fastLinkSendsTheHomeNetworkAndEndsOnTheServiceReply() {
        AppConfig.wifiSsid = "home";
        AppConfig.wifiPassword = "secret";
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        SmartChoiceEquipmentActivity.activeInstance = picker;
        SmartAddEquipmentActivity add = Robolectric.buildActivity(SmartAddEquipmentActivity.class,
                new Intent().putExtra("factoryId", 1).putExtra("typeId", 3).putExtra("messageId", 7)).setup().get();
        assertEquals("RM2", ((TextView) add.findViewById(R.id.addEquipment_name)).getText().toString());

        add.findViewById(R.id.Fastlink).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent union = lastBroadcast("com.BroadLinkService.BroadLinkReceiver");
        assertEquals("BLfastUnion", union.getStringExtra("command"));
        assertEquals("home", union.getStringExtra("ssid"));
        assertEquals("secret", union.getStringExtra("password"));
        assertEquals(7, union.getIntExtra("messageId", 0));
        assertEquals("30s", ((TextView) add.findViewById(R.id.countdown)).getText().toString());

        // The device did not join: the screen answers again.
        add.sendBroadcast(new Intent("com.AddEquipmentActivity.AddEquipmentReceiver").putExtra("command", "fastUnionFailure"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, add.isBusy);
        assertEquals(View.GONE, add.findViewById(R.id.text_line).getVisibility());

        add.findViewById(R.id.Fastlink).performClick();
        EntityDevice device = new EntityDevice();
        device.setType("RM2");
        device.setMac("b4:43:0d:00:00:0a");
        add.sendBroadcast(new Intent("com.AddEquipmentActivity.AddEquipmentReceiver").putExtra("command", "addDeviceSuccess")
                .putExtra("device", device));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SmartHome", lastBroadcast("com.GatewayIntelFragment.GatewayReceiver").getStringExtra("command"));
        assertTrue(add.isFinishing());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void addedDeviceClosesTheScreenWhenThePickerIsGone() {
        SmartChoiceEquipmentActivity.activeInstance = null; // the picker was destroyed meanwhile
        SmartAddEquipmentActivity add = Robolectric.buildActivity(SmartAddEquipmentActivity.class,
                new Intent().putExtra("factoryId", 1).putExtra("typeId", 3)).setup().get();
        EntityDevice device = new EntityDevice();
        device.setType("RM2");
        device.setMac("b4:43:0d:00:00:0a");
        add.sendBroadcast(new Intent("com.AddEquipmentActivity.AddEquipmentReceiver").putExtra("command", "addDeviceSuccess")
                .putExtra("device", device));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
    }
}
