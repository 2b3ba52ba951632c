package com.melvetra.utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.melvetra.config.AppConfig;
import com.tencent.android.tpush.XGPushShowedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The push receiver's shown notification: its Info names the new device's MAC. */
@RunWith(RobolectricTestRunner.class)
public class RecvMessageTest {

    @Test
    public void aNotificationWhoseInfoNamesNoMacIsStillShown() throws Exception {
        AppConfig.newDeviceMAC = "b4:43:0d:00:00:0b";
        String message = Base64.encodeToString("{\"Info\":\"new device\"}".getBytes("UTF-8"), Base64.DEFAULT);
        String custom = new JSONObject().put("Message", message).toString();

        new RecvMessage().onNotifactionShowedResult(RuntimeEnvironment.getApplication(),
                new XGPushShowedResult("title", "content", custom));

        assertEquals("", AppConfig.newDeviceMAC);
        assertEquals("新设备接入了", ShadowToast.getTextOfLatestToast());
    }
}
