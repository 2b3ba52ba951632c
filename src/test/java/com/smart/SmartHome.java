package com.smart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.config.AppConfig;
import com.melvetra.config.SessionStore;
import com.melvetra.content.Constant;
import com.melvetra.service.SmartService;
import com.melvetra.utils.SharePrefUtils;
import com.smart.db.DbQuery;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.ui.activity.SmartHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.com.broadlink.blnetwork.BLNetworkLib;
import smarthomeservice.SmartHomeStandIn;

/**
 * A signed-in user's phone as the smart tab finds it after the start screen: the session, the
 * object store, the smart-home cloud stand-in on this machine and an empty BroadLink room.
 */
public class SmartHome {
    public static final String ACCOUNT = "13300000001";
    public static final String TOKEN = "token-1";
    private static final int PORT = freePort();

    static {
        AppConfig.smart_url = "http://127.0.0.1:" + PORT;
        // BroadLink's air-conditioner code files, served by the smart-home stand-in here.
        AppConfig.blCloudAcUrl = AppConfig.smart_url + SmartHomeStandIn.SDK_FILES + "aircloud/";
    }

    public final SmartHomeStandIn cloud;

    public SmartHome() {
        try {
            cloud = new SmartHomeStandIn(PORT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        assertTrue("the smart-home addresses point at this machine", SessionStore.macUrl.startsWith(cloud.baseUrl()));
    }

    /** Signs the user in as LoadingActivity leaves it and starts the stand-ins. */
    public SmartHome start() {
        Application app = RuntimeEnvironment.getApplication();
        DbQuery.instance = null; // each test's application has a fresh database
        DbQuery.init(app, "smart.db");
        SharePrefUtils.putString3("access_token", TOKEN);
        SharePrefUtils.putString3("user_acct", ACCOUNT);
        cloud.tokens.add(TOKEN);
        BLNetworkLib.reset();
        cloud.start();
        return this;
    }

    public void stop() {
        cloud.stop();
    }

    /**
     * The cloud that the old line's requests reach (Constant's addresses are fixed when it loads,
     * which may be before smart_url was set here), with the user signed in as the old line reads it
     * and its SmartService started, as the old line's home leaves them.
     */
    public static SmartHomeStandIn oldLineCloud() throws IOException {
        SmartHomeStandIn cloud = new SmartHomeStandIn(URI.create(Constant.code_insert_path).getPort()).start();
        cloud.tokens.add(TOKEN);
        SharePrefUtils.putString3("access_token", TOKEN);
        AppConfig.mobileName = ACCOUNT;
        Robolectric.buildService(SmartService.class).create().startCommand(0, 1);
        return cloud;
    }

    /**
     * A BroadLink device of a catalog model on the user's account and the LAN, as the smart tab
     * leaves it: listed, stored and added to the BroadLink library.
     */
    public DBLocalEquipModel broadLinkDevice(int modelId, String mac, String sdkType) throws Exception {
        cloud.addDevice(ACCOUNT, modelId, mac, null);
        BLNetworkLib.bringOnline(mac, sdkType, null);
        open(SmartHomeActivity.class, new Intent());
        await(() -> BLNetworkLib.device(mac).added);
        return first(DBLocalEquipModel.class, "device_mac", mac);
    }

    /** A remote of the given type added under a BroadLink RM from the smart tab. */
    public DBLocalControlModel remote(String mac, String controlType) throws Exception {
        cloud.addDevice(ACCOUNT, 36, mac, null);
        BLNetworkLib.bringOnline(mac, "10002", null);
        SmartHomeActivity tab = open(SmartHomeActivity.class, new Intent());
        await(() -> BLNetworkLib.device(mac).added);
        tab.onDeviceSelected(first(DBLocalEquipModel.class, "device_mac", mac), controlType);
        return first(DBLocalControlModel.class, "device_mac", mac);
    }

    /** The first stored row whose column has the value, once there is one (the list is refilled in the background). */
    public static <T> T first(Class<T> table, String column, String value) throws Exception {
        List<T> found = new ArrayList<T>();
        await(() -> {
            found.clear();
            found.addAll(DbQuery.query(table, column, value));
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The last broadcast sent to the action's receiver. */
    public static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("nothing sent to " + action);
    }

    /** The last command a screen broadcast to the BroadLink service. */
    public static Intent lastCommand() {
        return lastBroadcast("com.BroadLinkService.BroadLinkReceiver");
    }

    /** The ids of the screen's image keys that have no word standing whole on them. */
    public static List<Integer> keysWithoutWords(View view) {
        List<Integer> blank = new ArrayList<>();
        if (view instanceof ImageView && view.isClickable() && view.getVisibility() == View.VISIBLE) {
            ViewGroup frame = (ViewGroup) view.getParent();
            boolean word = false;
            for (int i = 0; i < frame.getChildCount(); i++) {
                View w = frame.getChildAt(i);
                word |= w instanceof TextView && ((TextView) w).length() > 0 && view.getWidth() > 0
                        && w.getLeft() >= view.getLeft() && w.getRight() <= view.getRight()
                        && w.getTop() >= view.getTop() && w.getBottom() <= view.getBottom();
            }
            if (!word) {
                blank.add(view.getId());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            blank.addAll(keysWithoutWords(((ViewGroup) view).getChildAt(i)));
        }
        return blank;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        return c.setup().get();
    }

    /** Runs the main thread until the condition holds (the app's tasks report from worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The main thread's clock moves with the wall clock, so delayed retries come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
