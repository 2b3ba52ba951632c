package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;

import com.ctc.itv.melvetra.SmartScanCaptureActivity;
import com.ctc.itv.melvetra.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.guogu.ismartandroid2.device.Gateway;
import com.guogu.ismartandroid2.device.LampHolder;
import com.guogu.ismartandroid2.device.RGBLight;
import com.guogu.ismartandroid2.model.DeviceModel;
import com.smart.SmartHome;
import com.smart.db.DbQuery;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The LeCheng lighting kit: a lamp added by its QR code, checked online, opened and switched on. */
@RunWith(RobolectricTestRunner.class)
public class LCEquipListActivityTest {
    private final SmartHome home = new SmartHome();

    @Before
    public void setUp() {
        home.start();
    }

    @After
    public void tearDown() {
        home.stop();
    }

    /** The kit's list screen, with a lamp of the type added by scanning its code. */
    private LCEquipListActivity kitWithScanned(String type, String address) throws Exception {
        home.cloud.addDevice(SmartHome.ACCOUNT, 38, Gateway.lanGatewayMac, "照明");
        SmartHome.open(SmartHomeActivity.class, new Intent());
        DBLocalEquipModel kit = SmartHome.first(DBLocalEquipModel.class, "device_type", "LC_Gateway");

        LCEquipListActivity screen = SmartHome.open(LCEquipListActivity.class,
                new Intent().putExtra("device_url_id", kit.device_url_id));
        screen.onLampTypeSelected(type);
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SmartScanCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A phone on silent: the scanner vibrates instead of beeping.
        ((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        SmartScanCaptureActivity scanner = SmartHome.open(SmartScanCaptureActivity.class, scan);
        scanner.handleDecode(new Result("{\"tp\":\"" + type + "\",\"ad\":\"" + address + "\",\"ver\":\"1\"}",
                null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        screen.clickChildItem(SmartHome.first(DBLocalControlModel.class, "control_mac", address));
        SmartHome.await(() -> shadowOf(screen).peekNextStartedActivity() != scan); // the scanner's intent stays listed
        return screen;
    }

    @Test
    public void addsALampByItsCodeAndSwitchesItOn() throws Exception {
        LCEquipListActivity screen = kitWithScanned("RGBLIGHT", "1001");
        assertEquals("LC_Light", SmartHome.first(DBLocalControlModel.class, "control_mac", "1001").control_type);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(LCLightActivity.class.getName(), open.getComponent().getClassName());

        LCLightActivity light = SmartHome.open(LCLightActivity.class, open);
        SmartHome.await(() -> ((ImageView) light.findViewById(R.id.iv_lamp)).getDrawable() != null); // a tap before its state has come does nothing
        light.findViewById(R.id.btn_switch).performClick();
        DeviceModel model = new DeviceModel();
        model.setRcdeviceaddr("1001");
        RGBLight device = new RGBLight(light, model, Gateway.lanGatewayMac);
        SmartHome.await(() -> "true".equals(new JSONObject(device.getStatusSyn()).getString("ison")));
        assertTrue(new JSONObject(device.getStatusSyn()).getBoolean("result"));
    }

    @Test
    public void addsALampHolderAndSwitchesItOn() throws Exception {
        LCEquipListActivity screen = kitWithScanned("LAMPHOLDER", "2001");
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(LCLampHolderActivity.class.getName(), open.getComponent().getClassName());

        LCLampHolderActivity holder = SmartHome.open(LCLampHolderActivity.class, open);
        SmartHome.await(() -> ((ImageView) holder.findViewById(R.id.iv_lamp_holder)).getDrawable() != null); // a tap before its state has come does nothing
        holder.findViewById(R.id.btn_switch).performClick();
        DeviceModel model = new DeviceModel();
        model.setRcdeviceaddr("2001");
        LampHolder device = new LampHolder(holder, model, Gateway.lanGatewayMac);
        SmartHome.await(() -> "true".equals(new JSONObject(device.getStatusSyn()).getString("on")));
    }
}
