package com.garrevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.widget.HelpView;
import com.garrevan.lib.widget.custom.MyButton;
import com.garrevan.tools.core.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cloudwindowservice.CloudApiServer;

/**
 * A panel's drop-down menu: a button's drop action shows the menu, and its help item opens the
 * device's help page from the device's package.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelMenuTest {

    private static final String PANEL = "<root>"
            + "<drop name=\"menu\" w=\"200\"><item name=\"help\" type=\"help\" text=\"Help\"/></drop>"
            + "<block name=\"panel\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\">"
            + "<button name=\"more\" x=\"360\" y=\"300\" w=\"300\" h=\"80\">"
            + "<listener type=\"click\"><drop name=\"menu\" index=\"more\"/></listener>"
            + "</button></block></root>";

    private final CloudApiServer api = new CloudApiServer();

    /** The device's package as the app leaves it after a download: the zip and its files. */
    private static void writePackage(String folder, String zipName, String[][] files) throws Exception {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(Constants.cloudWindowDir, zipName)));
        for (String[] file : files) {
            File target = new File(Constants.cloudWindowDir, folder + "/" + file[0]);
            target.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(target);
            writer.write(file[1]);
            writer.close();
            zip.putNextEntry(new ZipEntry(file[0]));
            zip.write(file[1].getBytes("UTF-8"));
        }
        zip.close();
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSession.saveLogin("13800000000", "k", "uid1", "token");
        api.addDevice("menu1", "Kettle", "m5", true);
        api.start();
        Constants.apiUrl = api.getApiUrl();
        Constants.apiV2Url = Constants.apiUrl + "/v2.0";
        new File(Constants.cloudWindowDir).mkdirs();
        writePackage("f_p_m5", "f_p_m5_1.zip", new String[][] {
                { "main.xml", PANEL },
                { "config.xml", "<config><help>Fill, then switch on.</help></config>" },
                { "help/help.html", "<html><body>Fill, then switch on.</body></html>" } });
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void theMenusHelpItemOpensTheDevicesHelpPage() throws Exception {
        DeviceActivity panel = DevicePanelTest.openPanel("menu1", new SmartSdkTest.LinkedService());

        DevicePanelTest.find(panel.getWindow().getDecorView(), MyButton.class, null).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) DevicePanelTest.find(menu.getContentView(), ListView.class, null);
        TextView label = (TextView) DevicePanelTest.find(items.getAdapter().getView(0, null, items), TextView.class, null);
        assertEquals("Help", label.getText().toString());

        items.performItemClick(null, 0, 0);
        Intent intent = shadowOf(panel).getNextStartedActivity();
        assertEquals(HelpView.class.getName(), intent.getComponent().getClassName());
        HelpView help = Robolectric.buildActivity(HelpView.class, intent).setup().get();
        WebView page = (WebView) DevicePanelTest.find(help.getWindow().getDecorView(), WebView.class, null);
        assertEquals("file://" + Constants.cloudWindowDir + "/f_p_m5/help/help.html", shadowOf(page).getLastLoadedUrl());
    }
}
