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

import java.io.File;
import java.io.FileOutputStream;

/**
 * Cloud air conditioner: a code learned by the RM2 remote (through BLNetwork) is matched to an
 * air-conditioner code file, whose info and control codes then come from CloudCondition; a code
 * no catalogue entry fits gives no match.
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
    public void learnedCodeMatchesAnAirConditionerAndGivesControlCodes() throws Exception {
        assertEquals(0, send("{\"api_id\":1,\"command\":\"network_init\"}").getInt("code"));
        assertEquals(0, send("{\"api_id\":10000,\"command\":\"easyconfig\",\"ssid\":\"home\",\"password\":\"pw\"}").getInt("code"));
        assertTrue(send("{\"api_id\":11,\"command\":\"probe_list\"}").getString("list").contains("b4:43:0d:00:00:02"));
        BLNetworkLib.device("b4:43:0d:00:00:02").toLearn.add("2600ca008d950c3a0c3a0c160c160c3a");
        assertEquals(0, send("{\"api_id\":132,\"command\":\"rm2_study\",\"mac\":\"b4:43:0d:00:00:02\"}").getInt("code"));
        String learned = send("{\"api_id\":133,\"command\":\"rm2_code\",\"mac\":\"b4:43:0d:00:00:02\"}").getString("data");

        CloudCondition condition = new CloudCondition();
        ResSDKBLCloudModel model = new Gson().fromJson(condition.matchCloudACWithData(learned), ResSDKBLCloudModel.class);
        assertEquals("0", model.code);
        assertEquals(1, model.match.size());
        assertEquals("http://127.0.0.1:8089/bl_cloud_ac/gree_ac_01.json", model.match.get(0).download_url);

        // the code file as CloudAirAdder downloads it into files/jar/BL_Cloud_Air/
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "jar/BL_Cloud_Air");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "格力空调"));
        out.write(CloudConditionLib.codeFile("gree_ac_01.json").getBytes("UTF-8"));
        out.close();

        JSONObject info = new JSONObject(condition.getACInfoWithFilePath(dir.getAbsolutePath()));
        assertEquals(0, info.getInt("code"));
        assertEquals(15, new JSONObject(info.getString("info")).getJSONArray("temperature").length());
        JSONObject control = new JSONObject(condition.getControlCode(dir.getAbsolutePath(), 0, 1, 2, 1, 26));
        assertEquals(0, control.getInt("code"));
        assertTrue(control.getString("data").startsWith("2600ca008d95"));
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
