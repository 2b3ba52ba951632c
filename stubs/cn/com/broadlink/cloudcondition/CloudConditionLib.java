package cn.com.broadlink.cloudcondition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for BroadLink's cloud air-conditioner library (libCloudCondition.so) that
 * CloudCondition calls. It matches a learned infrared code against a small catalogue of
 * air-conditioner code files by the code's leading bytes, reads a downloaded code file for the
 * temperatures, wind speeds and modes it offers, and encodes a control code for a state.
 *
 * Replies are JSON as the library's: match gives {"code":"0","match":[{"name","download_url"}]}
 * or, when no catalogue entry fits, {"code":"-1","msg":"no match","match":[]}; info gives
 * {"code":0,"info":"{...}"} or {"code":-1,"msg":...}; control gives {"code":0,"data":"hex"}.
 *
 * A code file is the JSON codeFile(name) returns; the match's download_url is the base address
 * the caller passes plus the file name, so whatever serves that address must serve these files.
 */
public final class CloudConditionLib {

    /** prefix of the learned code, name, code file name. */
    static final String[][] CATALOGUE = {
            {"2600ca008d95", "格力空调", "gree_ac_01.json"},
            {"2600b4009193", "美的空调", "midea_ac_01.json"},
            {"26009e008a90", "海尔空调", "haier_ac_01.json"},
    };

    private CloudConditionLib() {}

    public static String matchCloudAC(String learnedCode, String downloadBase) {
        try {
            JSONArray match = new JSONArray();
            String code = learnedCode == null ? "" : learnedCode.trim().toLowerCase();
            for (String[] entry : CATALOGUE) {
                if (code.startsWith(entry[0])) {
                    String base = downloadBase == null ? "" : downloadBase;
                    if (base.length() > 0 && !base.endsWith("/")) base += "/";
                    match.put(new JSONObject().put("name", entry[1]).put("download_url", base + entry[2]));
                }
            }
            if (match.length() == 0) {
                return new JSONObject().put("code", "-1").put("msg", "no match").put("match", match).toString();
            }
            return new JSONObject().put("code", "0").put("msg", "success").put("match", match).toString();
        } catch (JSONException e) {
            return "{\"code\":\"-1\",\"msg\":\"error\",\"match\":[]}";
        }
    }

    /** The content of a catalogue code file, or null for a name not in the catalogue. */
    public static String codeFile(String fileName) {
        for (String[] entry : CATALOGUE) {
            if (entry[2].equals(fileName)) {
                try {
                    JSONArray temps = new JSONArray();
                    for (int t = 16; t <= 30; t++) temps.put(t);
                    return new JSONObject().put("name", entry[1]).put("prefix", entry[0])
                            .put("temperature", temps)
                            .put("windspeed", new JSONArray("[0,1,2,3]"))
                            .put("mode", new JSONArray("[0,1,2,3,4]")).toString();
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public static String acInfo(String path) {
        try {
            String text = readCodeFile(path);
            if (text == null) {
                return new JSONObject().put("code", -1).put("msg", "no code file at " + path).toString();
            }
            JSONObject file = new JSONObject(text);
            JSONObject info = new JSONObject().put("name", file.optString("name"))
                    .put("temperature", file.getJSONArray("temperature"))
                    .put("windspeed", file.getJSONArray("windspeed"))
                    .put("mode", file.getJSONArray("mode"));
            return new JSONObject().put("code", 0).put("info", info.toString()).toString();
        } catch (JSONException e) {
            return "{\"code\":-2,\"msg\":\"bad code file\"}";
        }
    }

    public static String controlCode(String remote, int order, int isOn, int modeCode, int fanCode, int tempCode) {
        try {
            String text = readCodeFile(remote);
            if (text == null) {
                return new JSONObject().put("code", -1).put("msg", "no code file at " + remote).toString();
            }
            String prefix = new JSONObject(text).optString("prefix", "2600");
            String data = prefix + hex(order) + hex(isOn) + hex(modeCode) + hex(fanCode) + hex(tempCode) + "0d05";
            return new JSONObject().put("code", 0).put("data", data).toString();
        } catch (JSONException e) {
            return "{\"code\":-2,\"msg\":\"bad code file\"}";
        }
    }

    private static String hex(int value) {
        String h = Integer.toHexString(value & 0xff);
        return h.length() == 1 ? "0" + h : h;
    }

    /** Reads the file at path; a folder stands for the first code file in it. */
    private static String readCodeFile(String path) {
        if (path == null) return null;
        File f = new File(path);
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            f = null;
            if (files != null) {
                for (File c : files) {
                    if (c.isFile()) { f = c; break; }
                }
            }
        }
        if (f == null || !f.isFile()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] buf = new byte[(int) f.length()];
            int off = 0, n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) off += n;
            return new String(buf, 0, off, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) {}
        }
    }
}
