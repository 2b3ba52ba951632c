package com.garrevan.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.webkit.WebView;

import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.UserSession;
import com.garrevan.tools.core.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

import cloudwindowservice.CloudApiServer;

/**
 * A panel's web view: the recipe page the panel names may use the menu bridge; the search page
 * shown when the panel names no page may not.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelWebTest {

    private final CloudApiServer api = new CloudApiServer();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSession.saveLogin("13800000000", "k", "uid1", "token");
        api.addDevice("web1", "Oven", "m5", true);
        api.addDevice("web2", "Oven", "m6", true);
        api.start();
        Constants.apiUrl = api.getApiUrl();
        Constants.apiV2Url = Constants.apiUrl + "/v2.0";
        writePanel("f_p_m5", "<web name=\"search\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\" searchPre=\"\"/>");
        writePanel("f_p_m6", "<web name=\"menu\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\" url=\"http://127.0.0.1/menu.html\"/>");
    }

    private static void writePanel(String folderName, String web) throws Exception {
        File folder = new File(Constants.cloudWindowDir, folderName);
        folder.mkdirs();
        FileWriter writer = new FileWriter(new File(folder, "main.xml"));
        writer.write("<root><block name=\"panel\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\">" + web + "</block></root>");
        writer.close();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void onlyThePanelsOwnPageReachesTheMenuBridge() throws Exception {
        DevicePanelTest.openPanel("web1", new SmartSdkTest.LinkedService());
        WebView search = DeviceManager.getInstance().getDevice("web1").getMainContainer().findWebView();
        assertNotNull(shadowOf(search).getLastLoadedUrl());
        assertNull(shadowOf(search).getJavascriptInterface("menuJs"));

        DevicePanelTest.openPanel("web2", new SmartSdkTest.LinkedService());
        WebView menu = DeviceManager.getInstance().getDevice("web2").getMainContainer().findWebView();
        assertNotNull(shadowOf(menu).getJavascriptInterface("menuJs"));
    }
}
