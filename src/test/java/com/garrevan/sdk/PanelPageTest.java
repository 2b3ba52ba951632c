package com.garrevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.widget.PageView;
import com.garrevan.lib.widget.custom.MyButton;
import com.garrevan.tools.core.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

import cloudwindowservice.CloudApiServer;

/**
 * A panel's sub-page: the page action opens PageView with the page the device's main.xml defines.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelPageTest {

    private static final String PANEL = "<root>"
            + "<page name=\"settings\"><text name=\"about\" x=\"100\" y=\"100\" w=\"300\" h=\"80\" text=\"Settings page\"/></page>"
            + "<block name=\"panel\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\">"
            + "<button name=\"more\" x=\"360\" y=\"300\" w=\"300\" h=\"80\">"
            + "<listener type=\"click\"><page name=\"settings\"/></listener>"
            + "</button></block></root>";

    private final CloudApiServer api = new CloudApiServer();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSession.saveLogin("13800000000", "k", "uid1", "token");
        api.addDevice("page1", "Heater", "m4", true);
        api.start();
        Constants.apiUrl = api.getApiUrl();
        Constants.apiV2Url = Constants.apiUrl + "/v2.0";
        File folder = new File(Constants.cloudWindowDir, "f_p_m4");
        folder.mkdirs();
        FileWriter writer = new FileWriter(new File(folder, "main.xml"));
        writer.write(PANEL);
        writer.close();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void thePageActionOpensThePage() throws Exception {
        DeviceActivity panel = DevicePanelTest.openPanel("page1", new SmartSdkTest.LinkedService());

        DevicePanelTest.find(panel.getWindow().getDecorView(), MyButton.class, null).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(panel).getNextStartedActivity();
        assertEquals(PageView.class.getName(), intent.getComponent().getClassName());
        PageView page = Robolectric.buildActivity(PageView.class, intent).setup().get();
        assertNotNull(DevicePanelTest.find(page.getWindow().getDecorView(), TextView.class, "Settings page"));
    }

    /** A page whose layout asks to scroll is shown in a scroll view. */
    @Test
    public void aPageThatAsksToScrollScrolls() throws Exception {
        api.addDevice("page2", "Heater", "m5", true);
        File folder = new File(Constants.cloudWindowDir, "f_p_m5");
        folder.mkdirs();
        FileWriter writer = new FileWriter(new File(folder, "main.xml"));
        writer.write(PANEL.replace("<page name=\"settings\">", "<page name=\"settings\" scroll=\"true\">"));
        writer.close();
        DeviceActivity panel = DevicePanelTest.openPanel("page2", new SmartSdkTest.LinkedService());

        DevicePanelTest.find(panel.getWindow().getDecorView(), MyButton.class, null).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PageView page = Robolectric.buildActivity(PageView.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        ScrollView scroll = (ScrollView) DevicePanelTest.find(page.getWindow().getDecorView(), ScrollView.class, null);
        assertNotNull(DevicePanelTest.find(scroll, TextView.class, "Settings page"));
    }
}
