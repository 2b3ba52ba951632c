package com.garrevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrevan.lib.domain.DeviceType;
import com.garrevan.lib.domain.LeaveMsgInfo;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.DeviceTypeManager;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.util.MessageStore;
import com.garrevan.lib.widget.ChartView;
import com.garrevan.lib.widget.custom.MyButton;
import com.garrevan.tools.cache.ICloudCallback;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.domain.Msg;

import org.achartengine.GraphicalView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import cloudwindowservice.CloudApiServer;

/**
 * The device control panel: the device list brings the device's panel files from the cloud;
 * DeviceActivity, opened through SmartSdk, builds the panel from its main.xml; a tap sends a
 * control command and the device's report updates the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePanelTest {

    private static final String PANEL = "<root designWidth=\"720\" designHeight=\"1234\">"
            + "<relation><dvid id=\"1\" value=\"0\">"
            + "<if condition=\"{1} eq 1\"><change target=\"state\" text=\"on\"/></if>"
            + "<else><change target=\"state\" text=\"off\"/></else>"
            + "</dvid></relation>"
            + "<block name=\"panel\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\">"
            + "<text name=\"state\" x=\"360\" y=\"100\" w=\"300\" h=\"80\" text=\"?\"/>"
            + "<button name=\"power\" x=\"360\" y=\"300\" w=\"300\" h=\"80\">"
            + "<listener type=\"click\"><send cmd=\"opt\" dvid=\"1\" value=\"1\"/></listener>"
            + "</button></block></root>";

    private final CloudApiServer api = new CloudApiServer();
    private ICloudCallback callback;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folders the app makes at start (SmartSdk.init), where the panels are downloaded.
        FileUtil.checkAppFolders();
        UserSession.saveLogin("13800000000", "k", "uid1", "token");
        // The cloud's panel folders, <firm>_<product>_<model>, are 11 characters, as the app unzips them.
        api.addDevice("panel1", "Fridge", "fridge1", true);
        api.putPanel("fridge1", Collections.singletonMap("main.xml", PANEL.getBytes("UTF-8")));
        api.start();
        Constants.apiUrl = api.getApiUrl();
        Constants.apiV2Url = Constants.apiUrl + "/v2.0";
    }

    @After
    public void tearDown() {
        api.stop();
    }

    static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the device's panel as the smart tab does, once the device list has come in. */
    static DeviceActivity openPanel(final String deviceId, SmartSdkTest.LinkedService link) throws Exception {
        return openPanel(deviceId, link, new Callable<Boolean>() {
            public Boolean call() { return DeviceManager.getInstance().getDevice(deviceId) != null; }
        });
    }

    /** The device list has brought the model's panel files from the cloud. */
    private static Callable<Boolean> panelLoaded(final String modelId) {
        return new Callable<Boolean>() {
            public Boolean call() {
                DeviceType type = DeviceTypeManager.getInstance().findDeviceType(modelId);
                return type != null && type.isLoadFinish();
            }
        };
    }

    private static DeviceActivity openPanel(String deviceId, SmartSdkTest.LinkedService link, Callable<Boolean> listed) throws Exception {
        SmartSdkTest.bindLinkedService(link);
        CtSmartSdk.getInstance().refreshDevices();
        SmartSdkTest.await(listed);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CtSmartSdk.getInstance().openDevice(home, deviceId);
        return Robolectric.buildActivity(DeviceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void panelComesFromTheCloudSendsCommandsAndShowsReports() throws Exception {
        SmartSdkTest.LinkedService link = new SmartSdkTest.LinkedService() {
            @Override
            public void registerCallback(ICloudCallback cb) {
                callback = cb;
            }
        };
        DeviceActivity activity = openPanel("panel1", link, panelLoaded("fridge1"));
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, "?"));

        link.sent.clear();
        find(root, MyButton.class, null).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, link.sent.size());
        assertTrue(link.sent.get(0).contains("\"as\":{\"1\":\"1\"}"));

        callback.onText("{\"cmd\":\"post\",\"from\":\"panel1\",\"as\":{\"1\":\"1\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(root, TextView.class, "on"));
    }

    @Test
    public void theMessageBoardListsTheMessagesLeftAtTheDeviceNewestFirst() throws Exception {
        api.addDevice("board1", "Fridge", "fridge2", true);
        api.putPanel("fridge2", Collections.singletonMap("main.xml", ("<root designWidth=\"720\" designHeight=\"1234\">"
                + "<block name=\"panel\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\">"
                + "<messageBoard name=\"board\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\"/></block></root>").getBytes("UTF-8")));
        api.leaveMessage("board1", "msg1", 1700000000000L, "Mum");
        api.leaveMessage("board1", "msg2", 1700000100000L, "Dad", "Tom");
        DeviceActivity activity = openPanel("board1", new SmartSdkTest.LinkedService(), panelLoaded("fridge2"));
        final Adapter rows = ((HeaderViewListAdapter) ((ListView) find(activity.getWindow().getDecorView(),
                ListView.class, null)).getAdapter()).getWrappedAdapter();
        SmartSdkTest.await(new Callable<Boolean>() {
            public Boolean call() { return rows.getCount() == 2; }
        });
        assertEquals("msg2", ((LeaveMsgInfo) rows.getItem(0)).getMsgId());
        assertEquals("msg1", ((LeaveMsgInfo) rows.getItem(1)).getMsgId());
    }

    /** A change action's value attribute sets the target control's value when the report comes in. */
    @Test
    public void aChangeOfValueSetsTheControlsValue() throws Exception {
        api.addDevice("dial1", "Fridge", "fridge3", true);
        api.putPanel("fridge3", Collections.singletonMap("main.xml", ("<root designWidth=\"720\" designHeight=\"1234\">"
                + "<relation><dvid id=\"1\" value=\"0\">"
                + "<if condition=\"{1} eq 1\"><change target=\"state\" value=\"5\"/></if>"
                + "</dvid></relation>"
                + "<block name=\"panel\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\">"
                + "<text name=\"state\" x=\"360\" y=\"100\" w=\"300\" h=\"80\" text=\"?\"/>"
                + "</block></root>").getBytes("UTF-8")));
        SmartSdkTest.LinkedService link = new SmartSdkTest.LinkedService() {
            @Override
            public void registerCallback(ICloudCallback cb) {
                callback = cb;
            }
        };
        openPanel("dial1", link, panelLoaded("fridge3"));

        callback.onText("{\"cmd\":\"post\",\"from\":\"dial1\",\"as\":{\"1\":\"1\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", DeviceManager.getInstance().getDevice("dial1").getMainContainer().findView("state").getValue());
    }

    /** A time shown in hours alone, with zero parts filtered out, under one hour. */
    @Test
    public void anHoursOnlyTimeUnderAnHourIsShown() throws Exception {
        api.addDevice("timer1", "Fridge", "fridge4", true);
        api.putPanel("fridge4", Collections.singletonMap("main.xml", ("<root designWidth=\"720\" designHeight=\"1234\">"
                + "<block name=\"panel\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\">"
                + "<timeText name=\"left\" x=\"360\" y=\"100\" w=\"300\" h=\"80\" format=\"h时\" filter=\"true\" text=\"600\"/>"
                + "</block></root>").getBytes("UTF-8")));
        DeviceActivity activity = openPanel("timer1", new SmartSdkTest.LinkedService(), panelLoaded("fridge4"));
        assertNotNull(find(activity.getWindow().getDecorView(), TextView.class, "00时"));
    }

    /** A panel's chart with a url asks the cloud for its data and draws the series it brings. */
    @Test
    public void aChartDrawsTheDataItsUrlBrings() throws Exception {
        api.addDevice("chart1", "Fridge", "fridge5", true);
        api.putData("/history/chart1", new JSONObject().put("code", "0").put("temperature", "21,23,22"));
        api.putPanel("fridge5", Collections.singletonMap("main.xml", ("<root designWidth=\"720\" designHeight=\"1234\">"
                + "<block name=\"panel\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\">"
                + "<chart name=\"history\" x=\"360\" y=\"300\" w=\"600\" h=\"400\" url=\"/history/chart1\" values=\"[temperature]\"/>"
                + "</block></root>").getBytes("UTF-8")));
        final DeviceActivity activity = openPanel("chart1", new SmartSdkTest.LinkedService(), panelLoaded("fridge5"));
        SmartSdkTest.await(new Callable<Boolean>() {
            public Boolean call() { return find(activity.getWindow().getDecorView(), GraphicalView.class, null) != null; }
        });
    }

    /** A chart whose data lacks the key its values name is left undrawn, and the panel stays open. */
    @Test
    public void aChartWhoseDataLacksItsKeyIsLeftUndrawn() throws Exception {
        api.addDevice("chart2", "Fridge", "fridge6", true);
        api.putData("/history/chart2", new JSONObject().put("code", "0"));
        api.putPanel("fridge6", Collections.singletonMap("main.xml", ("<root designWidth=\"720\" designHeight=\"1234\">"
                + "<block name=\"panel\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\">"
                + "<chart name=\"history\" x=\"360\" y=\"300\" w=\"600\" h=\"400\" url=\"/history/chart2\" values=\"[temperature]\"/>"
                + "</block></root>").getBytes("UTF-8")));
        DeviceActivity activity = openPanel("chart2", new SmartSdkTest.LinkedService(), panelLoaded("fridge6"));
        final ChartView chart = (ChartView) DeviceManager.getInstance().getDevice("chart2").getMainContainer().findView("history");
        SmartSdkTest.await(new Callable<Boolean>() {
            public Boolean call() { return chart.getData() != null; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(activity.getWindow().getDecorView(), GraphicalView.class, null));
        assertFalse(activity.isFinishing());
    }

    /** A panel opened for a device that is no longer listed stays open when a device message comes in. */
    @Test
    public void aMessageReachesAPanelWhoseDeviceIsGone() throws Exception {
        SmartSdkTest.bindLinkedService(new SmartSdkTest.LinkedService());
        Msg msg = new Msg();
        msg.setType("gone1");
        msg.setReceiveTime("Door open");
        msg.setLevel("typeDevice");
        msg.setExtra2(UserSession.currentUser.getUserId());
        long id = MessageStore.save(msg);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceActivity.class);
        intent.putExtra("deviceId", "gone1");
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        try {
            controller.get().handleMsg(Message.obtain(null, 9028, String.valueOf(id)));
            assertFalse(controller.get().isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
