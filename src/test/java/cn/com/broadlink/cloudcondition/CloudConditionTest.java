package cn.com.broadlink.cloudcondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.broadlink.blnetwork.BLNetwork;
import cn.com.broadlink.blnetwork.BLNetworkLib;

import com.google.gson.Gson;
import com.smart.model.ResSDKBLCloudModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cloud air conditioner's error paths: a code no catalogue entry fits gives no match (a match, its
 * code file as the app downloads it and its control codes: SmartHomeActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudConditionTest {

    private BLNetwork network;

    @Before
    public void setUp() {
        BLNetworkLib.reset();
        Context app = RuntimeEnvironment.getApplication();
        network = BLNetwork.getInstance(app);
    }

    private JSONObject send(String json) throws Exception {
        return new JSONObject(network.sendRequest(json));
    }

    @Test
    public void aCodeNoAirConditionerFitsGivesNoMatch() throws Exception {
        CloudCondition condition = new CloudCondition();
        ResSDKBLCloudModel model = new Gson().fromJson(condition.matchCloudACWithData("2600ffee0011"), ResSDKBLCloudModel.class);
        // CloudAirAdder counts only code "0" as a match and reports getCloudFailure otherwise
        assertEquals("-1", model.code);
        assertTrue(model.match.isEmpty());
        // nothing learned yet: the remote has no code to give, and a missing code file has no info
        BLNetworkLib.bringOnline("b4:43:0d:00:00:02", "10002", "RM2");
        assertEquals(BLNetworkLib.CODE_NOT_LEARNED,
                send("{\"api_id\":133,\"command\":\"rm2_code\",\"mac\":\"b4:43:0d:00:00:02\"}").getInt("code"));
        assertEquals(-1, new JSONObject(condition.getACInfoWithFilePath("/nonexistent/BL_Cloud_Air")).getInt("code"));
    }
}
