package com.ctc.itv.melvetra;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galdarix.uhome.usdk.api.DeviceManager;
import com.galdarix.uhome.usdk.api.SdkManager2;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKState;
import com.smart.router.db.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import usdkservice.UsdkServer;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The stored air box shows its readings as the uSDK server relays them (the SDK in the state its verified start leaves). */
@RunWith(RobolectricTestRunner.class)
public class HaierAirBoxTest {
    private static final String MAC = "0007A8003344";
    private final UsdkServer server = new UsdkServer();
    private Object engine;

    @After
    public void tearDown() {
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getStaticField(SdkManager2.class, "sdkManagerApi"), "setState",
                ClassParameter.from(uSDKState.class, uSDKState.STATE_UNSTART));
        ((Map<?, ?>) ReflectionHelpers.callInstanceMethod(DeviceManager.getInstance(), "getDeviceMap")).remove(MAC);
        ReflectionHelpers.callInstanceMethod(engine, "release");
        server.stop();
    }

    @Test
    public void theStoredBoxShowsItsReadings() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        server.start();
        Class<?> engineClass = Class.forName("com.galdarix.uhome.usdk.api.UsdkEngine");
        ReflectionHelpers.setStaticField(engineClass, "serverPort", server.getPort());
        engine = ReflectionHelpers.callStaticMethod(engineClass, "getInstance");
        final Class<?> tokenCallback = Class.forName("com.galdarix.uhome.usdk.api.UsdkEngine$TokenCallback");
        final List<Object> handshakes = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            ReflectionHelpers.callInstanceMethod(engine, "connect");
            Object result = null;
            for (int i = 0; i < 10 && result != uSDKErrorConst.RET_USDK_OK; i++) {
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                result = ReflectionHelpers.callInstanceMethod(engine, "initialize",
                        ClassParameter.from(Context.class, context), ClassParameter.from(tokenCallback, null));
            }
            handshakes.add(result);
        }).start();
        waitFor(() -> !handshakes.isEmpty());
        assertEquals(uSDKErrorConst.RET_USDK_OK, handshakes.get(0));
        SdkManager2.getInstance();
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getStaticField(SdkManager2.class, "sdkManagerApi"), "setState",
                ClassParameter.from(uSDKState.class, uSDKState.STATE_STARTED));
        server.addConfigurableDevice(MAC, "0123456789abcdef0123456789abcdef");
        final List<uSDKErrorConst> added = new CopyOnWriteArrayList<>();
        DeviceManager.getInstance().addDevice("home-wifi", "password", 40, (device, error) -> added.add(error));
        waitFor(() -> !added.isEmpty());

        ContentValues box = new ContentValues();
        box.put("device_id", 7);
        box.put("device_name", "客厅空气盒子");
        box.put("mac", MAC);
        new DatabaseHelper(context).getWritableDatabase().insert("device", null, box);
        Intent open = new Intent(context, HaierAirBoxActivity.class).putExtra("device_id", 7).putExtra("mac", MAC);
        HaierAirBoxActivity screen = Robolectric.buildActivity(HaierAirBoxActivity.class, open).setup().get();
        assertEquals("客厅空气盒子", ((TextView) screen.findViewById(R.id.net_haier_title)).getText().toString());

        server.pushAttribute(MAC, "temperature", "22");
        waitFor(() -> "22".equals(((TextView) screen.findViewById(R.id.net_haier_temperature)).getText().toString()));
    }
}
