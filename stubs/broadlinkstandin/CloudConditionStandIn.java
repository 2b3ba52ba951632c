// Stand-in for BroadLink's cloud air-conditioner library (libCloudCondition, which CloudCondition's native methods bind): matches a learned IR code to an air-conditioner model and its code file, and builds a control code from a downloaded file.
package broadlinkstandin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class CloudConditionStandIn {

    /** A model of the cloud library: its name and where its code file is downloaded from. */
    public static class Model {
        public final String name;
        public final String downloadUrl;

        public Model(String name, String downloadUrl) {
            this.name = name;
            this.downloadUrl = downloadUrl;
        }
    }

    /** The cloud library: learned code to the model that sends it. */
    public static final Map<String, Model> library = new LinkedHashMap<String, Model>();

    public static String match(String learnedCode) {
        try {
            Model m = library.get(learnedCode);
            if (m == null) {
                return new JSONObject().put("code", "-1").put("match", new JSONArray()).toString();
            }
            JSONObject match = new JSONObject().put("name", m.name).put("download_url", m.downloadUrl);
            return new JSONObject().put("code", "0").put("match", new JSONArray().put(match)).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The code of one key press for the model whose file is in the folder, as a hex string. */
    public static String controlCode(String folder, int order, int isOn, int mode, int fan, int temp) {
        try {
            File dir = folder == null ? null : new File(folder);
            String[] files = dir == null ? null : dir.list();
            if (files == null || files.length == 0) {
                return new JSONObject().put("code", -1).put("msg", "no code file").toString();
            }
            String data = String.format("26%02x%02x%02x%02x%02x%02x", files[0].hashCode() & 0xff, order, isOn,
                    mode, fan, temp);
            return new JSONObject().put("code", 0).put("data", data).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
