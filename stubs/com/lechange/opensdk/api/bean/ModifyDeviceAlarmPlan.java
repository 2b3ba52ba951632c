// Stand-in for the LeChange open SDK (com.lechange.opensdk), loaded from the downloaded lechangeSDK.dex.
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The platform method "modifyDeviceAlarmPlan": the camera's alarm periods. */
public class ModifyDeviceAlarmPlan extends BaseRequest {
    public RequestData data = new RequestData();

    @Override
    public String getMethod() {
        return "modifyDeviceAlarmPlan";
    }

    @Override
    protected Object requestData() {
        return data;
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        /** The periods; callers add to this list. */
        public List<RulesElement> rules = new ArrayList<RulesElement>();

        public static class RulesElement {
            public String period;
            public String beginTime;
            public String endTime;
        }
    }

    public static class Response extends BaseResponse {
        public ResponseData data = new ResponseData();
    }

    public static class ResponseData {
    }
}
