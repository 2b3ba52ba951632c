package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.melvetra.bean.EntityDevice;
import com.melvetra.db.DeviceDao;
import com.melvetra.service.SmartFloatWindowService;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.view.FloatWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The older smart-home screen: its stored devices, refreshed when its receiver is told; its add row opens the device picker; its floating shortcut runs while it shows. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeScreenTest {

    private static void device(Application app, int deviceUrlId, String mac) {
        EntityDevice device = new EntityDevice();
        device.setDevice_url_id(deviceUrlId);
        device.setMac(mac);
        device.setType("BL_SP");
        device.setDevice_name("插座" + deviceUrlId);
        DeviceDao.getInstance(app).insertDevice(device);
    }

    @Test
    public void listsStoredDevicesAndRefreshesWhenTold() throws Exception {
        com.smart.SmartHome cloud = new com.smart.SmartHome().start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            device(app, 7, "B4:43:0D:00:00:07");
            SmartHome screen = com.smart.SmartHome.open(SmartHome.class, new Intent());
            ListView list = screen.findViewById(R.id.listView);
            assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());

            device(app, 8, "B4:43:0D:00:00:08");
            app.sendBroadcast(new Intent("com.EquipmentListFragment.HomeReceiver").putExtra("command", "refresh"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

            Intent service;
            do {
                service = shadowOf(app).getNextStartedService();
            } while (service.getComponent() == null
                    || !SmartFloatWindowService.class.getName().equals(service.getComponent().getClassName()));

            screen.findViewById(R.id.line_add).performClick();
            assertEquals(SmartFactoryEquipmentActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            screen.finish();
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void itsProgressClosesWhenTheUpdateTimeCannotBeHad() throws Exception {
        // no update time comes: nobody is signed in to ask for it
        ActivityController<SmartHome> screen = Robolectric.buildActivity(SmartHome.class, new Intent()).setup();
        try {
            com.smart.SmartHome.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            screen.destroy();
        }
    }

    @Test
    public void floatingShortcutOpensItsPanelAndFoldsBack() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        SharePrefUtils.putBoolean3("float_show", true);
        ServiceController<SmartFloatWindowService> service =
                Robolectric.buildService(SmartFloatWindowService.class).create().startCommand(0, 1);
        try {
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
            windows.get(windows.size() - 1).performClick();
            assertTrue(FloatWindowManager.dialog.isShowing());
            FloatWindowManager.dialog.findViewById(R.id.gateway_main).performClick();
            assertNull(FloatWindowManager.dialog);
        } finally {
            service.destroy();
        }
    }
}
