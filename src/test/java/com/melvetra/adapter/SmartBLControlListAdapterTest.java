package com.melvetra.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartBLAirconditionCloudActivity;
import com.ctc.itv.melvetra.SmartBLBoxZhongXingActivity;
import com.melvetra.bean.EntityControl;
import com.melvetra.config.AppConfig;
import com.smart.SmartHome;
import com.smart.ui.activity.BLInfraredBoxGaoqingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import smarthomeservice.SmartHomeStandIn;

/** A remote's row under an RM opens the remote's screen by its type and sub-type. */
@RunWith(RobolectricTestRunner.class)
public class SmartBLControlListAdapterTest {

    private static EntityControl control(int deviceType, int airconditionType, int boxType) {
        EntityControl control = new EntityControl();
        control.setControl_url_id(5);
        control.setDevice_type(deviceType);
        control.setAircondition_type(airconditionType);
        control.setBox_type(boxType);
        return control;
    }

    /** Taps the row of the control and returns the screen it started, or null. */
    private static Intent tap(EntityControl control) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SmartBLControlListAdapter adapter = new SmartBLControlListAdapter(screen,
                new ArrayList<EntityControl>(Arrays.asList(control)), R.layout.item_smart_bl_control_select);
        adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.line_control).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void opensTheScreenOfEachRemoteKind() {
        assertEquals(SmartBLAirconditionCloudActivity.class.getName(), tap(control(2, 2, 0)).getComponent().getClassName());
        assertEquals(SmartBLBoxZhongXingActivity.class.getName(), tap(control(3, 0, 3)).getComponent().getClassName());
        Intent gaoqing = tap(control(3, 0, 4));
        assertEquals(BLInfraredBoxGaoqingActivity.class.getName(), gaoqing.getComponent().getClassName());
        assertEquals(5, gaoqing.getIntExtra("control_url_id", -1));
        assertNull(tap(control(3, 0, 9)));
    }

    @Test
    public void renameWithAQuotationMarkIsStoredOnTheAccountAsTyped() throws Exception {
        SmartHomeStandIn cloud = SmartHome.oldLineCloud();
        try {
            int rm = cloud.addDevice(SmartHome.ACCOUNT, 36, "B4:43:0D:00:00:08", "客厅").getInt("inDeviceInstId");
            EntityControl control = control(1, 0, 0);
            control.setControl_url_id(cloud.addRule(SmartHome.ACCOUNT, rm, "{}"));
            control.setDevice_url_id(rm);
            control.setControl_name("电视");
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            SmartBLControlListAdapter adapter = new SmartBLControlListAdapter(screen,
                    new ArrayList<EntityControl>(Arrays.asList(control)), R.layout.item_smart_bl_control_select);
            adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.tv_update).performClick();
            Dialog rename = ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(R.id.device_update_name)).setText("21\"电视");
            rename.findViewById(R.id.tv_certain).performClick();
            SmartHome.await(() -> !"{}".equals(cloud.rule(SmartHome.ACCOUNT, control.getControl_url_id()).getString("fileContents")));
            JSONObject stored = new JSONObject(cloud.rule(SmartHome.ACCOUNT, control.getControl_url_id()).getString("fileContents"));
            assertEquals("21\"电视", stored.getString("control_name"));
        } finally {
            cloud.stop();
            AppConfig.mobileName = null;
        }
    }
}
