/*
 * Asks the server to end the session with a GET whose URL joins the v2 API base, the MessageHub
 * version segment and the logout path.
 */
package com.garrevan.lib.request.user;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.service.UserSession;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest extends BaseRequest2 {
    public static final String logTag = "b";

    public LogoutRequest() {
        httpMethod = "GET";
        urlPath = "/user/logout";
    }

    @Override
    public String getUrl() {
        return Constants.apiV2Url + "/" + MessageHub.version + urlPath;
    }

    @Override
    protected void onSuccess(JSONObject json) throws JSONException {
        // 用户退出登录成功
        UserSession.refreshUser();
        Logger.info(logTag, "用户退出登录成功.");
    }

    @Override
    protected void onFailed() {
        // refreshUser runs on every outcome: success, server failure and connection failure. Local
        // session handling therefore never depends on what the server answered.
        UserSession.refreshUser();
        Logger.error(logTag, "用户退出登录失败." + errorMessage);
    }

    @Override
    protected void onConnectFailed() {
        UserSession.refreshUser();
        Logger.error(logTag, "用户退出登录失败." + errorMessage);
    }

}
