// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: a sign-in result as the web page returns it.
package cn.com.chinatelecom.account.lib.model;

import org.json.JSONObject;

public class AuthResultBean {
    public int result = -1;
    public String msg;
    public String accessToken;
    public String openId;
    public String desenPhone;
    public String status;

    static AuthResultBean fromJson(JSONObject json) {
        AuthResultBean bean = new AuthResultBean();
        bean.result = json.optInt("result", -1);
        bean.msg = json.optString("msg");
        bean.accessToken = json.optString("accessToken");
        bean.openId = json.optString("openId");
        bean.desenPhone = json.optString("desenPhone");
        bean.status = json.optString("status");
        return bean;
    }

    public static AuthResultBean parse(JSONObject json) {
        return fromJson(json);
    }

    public static AuthResultModel toAuthResultModel(AuthResultBean bean) {
        AuthResultModel model = new AuthResultModel();
        model.result = bean == null ? -1 : bean.result;
        model.msg = bean == null ? null : bean.msg;
        model.accessToken = bean == null ? null : bean.accessToken;
        return model;
    }
}
