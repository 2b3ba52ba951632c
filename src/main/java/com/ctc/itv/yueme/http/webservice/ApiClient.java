package com.ctc.itv.yueme.http.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.config.AppConfig2;
import com.ctc.itv.yueme.http.client.HttpClientInit;
import com.ctc.itv.yueme.mvp.model.jsondata.UploadStrategyDT;
import com.ctc.itv.yueme.util.GsonUtils;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.StringUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client of the gateway web service (at the URL given to init) and of the bound gateway's
 * plugin server (at the stored "SERVERURL1"). A call is a JSON object posted off the main thread;
 * its answer holds "Result", 0 on success, and comes back on the main thread.
 */
public class ApiClient {
    /** The service could not be reached or gave no readable answer. */
    public static final int ERROR_CONNECT = -1001;
    /** No gateway server is known: the gateway is not bound or offline. */
    public static final int ERROR_GATEWAY_OFFLINE = -1002;

    private static ApiClient instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private String namespace;

    private ApiClient(String url, String namespace) {
        this.url = url;
        this.namespace = namespace;
    }

    public static synchronized void init(Context context, String url, String namespace) {
        instance = new ApiClient(url, namespace);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(AppConfig2.WEBSERVICE_URL, AppConfig2.WEBSERVICE_NAMESPACE);
        }
        return instance;
    }

    /** Calls a method of the web service. */
    public <T> void call(String method, Map<String, Object> params, Type type, ResultCallback<T> callback) {
        JsonObject body = GsonUtils.getGson().toJsonTree(params == null ? new HashMap<String, Object>() : params).getAsJsonObject();
        body.addProperty("method", method);
        body.addProperty("token", PrefUtil2.getString("esurfing_token", ""));
        Map<String, String> headers = new HashMap<>();
        headers.put("SOAPAction", namespace + method);
        post(url, body, headers, type, callback);
    }

    /** Sends a command to the bound gateway through its plugin server. */
    public <T> void gateway(String cmdType, Map<String, Object> params, Type type, ResultCallback<T> callback) {
        String serverUrl = PrefUtil2.getString("SERVERURL1", "");
        if (StringUtil.isEmpty(serverUrl)) {
            fail(callback, ERROR_GATEWAY_OFFLINE, "no gateway server");
            return;
        }
        JsonObject body = GsonUtils.getGson().toJsonTree(params == null ? new HashMap<String, Object>() : params).getAsJsonObject();
        body.addProperty("CmdType", cmdType);
        body.addProperty("SequenceId", StringUtil.generateSequenceId());
        if (AppConfig.currentGateway != null) {
            body.addProperty("MAC", AppConfig.currentGateway.mac);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("token", PrefUtil2.getString("access_token", ""));
        post(serverUrl, body, headers, type, callback);
    }

    /** Asks the gateway on the phone's own network, before it is bound. */
    public <T> void lan(String cmdType, Type type, ResultCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("CmdType", cmdType);
        body.addProperty("SequenceId", StringUtil.generateSequenceId());
        post(AppConfig2.GATEWAY_LAN_URL, body, null, type, callback);
    }

    /** The log upload strategy of the given type ("1" at start). */
    public void getStrategy(String type, ResultCallback<UploadStrategyDT> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        call("getStrategy", params, UploadStrategyDT.class, callback);
    }

    private <T> void post(final String url, final JsonObject body, final Map<String, String> headers, final Type type,
                          final ResultCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = HttpClientInit.post(url, body.toString(), headers);
                    JsonObject reply = GsonUtils.getGson().fromJson(text, JsonObject.class);
                    JsonElement result = reply.get("Result");
                    int code = result == null || result.isJsonNull() ? 0 : result.getAsInt();
                    if (code != 0) {
                        JsonElement reason = reply.get("FailReason");
                        fail(callback, code, reason == null || reason.isJsonNull() ? "" : reason.getAsString());
                        return;
                    }
                    final T data = GsonUtils.getGson().fromJson(reply, type);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("request to " + url + " failed: " + e);
                    fail(callback, ERROR_CONNECT, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private <T> void fail(final ResultCallback<T> callback, final int code, final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new WSErrorResponse(code, reason));
            }
        });
    }
}
