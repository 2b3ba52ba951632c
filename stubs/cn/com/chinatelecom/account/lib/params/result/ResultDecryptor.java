// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the sign-in result the page hands back, read as JSON.
package cn.com.chinatelecom.account.lib.params.result;

import cn.com.chinatelecom.account.lib.model.AuthResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultDecryptor {
    /** null when it is not a result. */
    public static AuthResultBean decrypt(String json, String secretKey) {
        try {
            return AuthResultBean.parse(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
