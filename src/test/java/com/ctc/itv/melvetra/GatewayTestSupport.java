package com.ctc.itv.melvetra;

import android.app.Activity;
import android.os.Looper;

import com.ctc.itv.yueme.YuemeTestSupport;
import com.melvetra.bean.AppItem;
import com.melvetra.bean.router.GateWayDeviceDT;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.SharePrefUtils;
import com.smart.db.DbQuery;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.security.KeyStore;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import gatewayservice.GatewayStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the gateway tests share: the stand-in gateway and platform on this machine (the platform at
 * the tests' AppConfig.properties address, the gateway on TCP 17998, its cloud host on HTTPS with
 * the test certificate), a signed-in user with the gateway bound, and waiting for the screens'
 * answers.
 */
final class GatewayTestSupport {
    static final int PLATFORM_PORT = 18090;
    private static SSLContext ssl;

    private GatewayTestSupport() {
    }

    /** A fresh stand-in, no gateway found yet and ButterKnife's click guard open (these statics outlive a test); stop it after the test. */
    static GatewayStandIn startStandIn() throws Exception {
        AppConfig.currentGateway = null;
        AppConfig.gatewayId = null;
        AppConfig.pluginInfo = null;
        AppConfig.serverUrl = null;
        AppConfig.platformVersion = 0;
        AppConfig.doubleWifi = 0;
        YuemeTestSupport.openClickGuard();
        if (ssl == null) {
            System.setProperty("http.keepAlive", "false");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(GatewayTestSupport.class.getResourceAsStream("/gateway-standin.p12"), "standin".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "standin".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        }
        // The application's first requests may be making the JVM's lazy default socket factory
        // right now: make ours the default context, let such a request finish, then set ours.
        SSLContext.setDefault(ssl);
        Thread.sleep(100);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // Other test runs on this machine use the same two ports: wait until they are free.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            GatewayStandIn standIn = null;
            try {
                standIn = new GatewayStandIn(ssl, PLATFORM_PORT);
                return standIn.start(17998);
            } catch (BindException e) {
                if (standIn != null) {
                    standIn.stop();
                }
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** What LoadingActivity sets up before it opens the tabs. */
    static void afterLoading() {
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
        if (DbQuery.queryAll(AppItem.class).isEmpty()) {
            BaseApplication.getInstance().initAppList();
        }
    }

    /** The state ContentActivity leaves after signing in and connecting to the bound gateway. */
    static void signedInWithGateway(GatewayStandIn standIn, int platformVersion) throws Exception {
        afterLoading();
        standIn.bound = true;
        standIn.accessToken = "token-1";
        SharePrefUtils.init(RuntimeEnvironment.getApplication());
        SharePrefUtils.putString3("access_token", standIn.accessToken);
        SharePrefUtils.putString3("mobile_name", "13300000000");
        SharePrefUtils.putString3("SERVERURL1", standIn.host());
        GateWayDeviceDT.GateWayList gateway = new GateWayDeviceDT().new GateWayList();
        gateway.setMac(standIn.info.getString("MAC"));
        gateway.setName(standIn.info.getString("Name"));
        gateway.setLOID(standIn.info.getString("LOID"));
        gateway.setPlatformID(standIn.info.getString("PlatformID"));
        gateway.setServerURL(standIn.host());
        gateway.setServerURL1(standIn.host());
        gateway.setDownloadURL("http://" + standIn.host() + "/speed.bin");
        AppConfig.currentGateway = gateway;
        AppConfig.serverUrl = standIn.host();
        AppConfig.platformVersion = platformVersion;
        AppConfig.doubleWifi = 2;
    }

    /** A screen as TabMenuActivity embeds it (its tab host is the parent that starts the next screens). */
    static <T extends Activity> T inTab(Class<T> screen) {
        afterLoading();
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        ActivityController<T> controller = Robolectric.buildActivity(screen);
        shadowOf(controller.get()).setParent(tabs);
        return controller.setup().get();
    }

    /** Runs the main thread's work until the condition holds (ten seconds at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
