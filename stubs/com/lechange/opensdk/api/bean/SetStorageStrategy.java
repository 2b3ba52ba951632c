// Stand-in for the LeChange open SDK (com.lechange.opensdk), loaded from the downloaded lechangeSDK.dex.
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The platform method "setStorageStrategy". */
public class SetStorageStrategy extends BaseRequest {
    public RequestData data = new RequestData();

    @Override
    public String getMethod() {
        return "setStorageStrategy";
    }

    @Override
    protected Object requestData() {
        return data;
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String status;
    }

    public static class Response extends BaseResponse {
        public ResponseData data = new ResponseData();
    }

    public static class ResponseData {

    }
}
