// Stand-in for the LeChange open SDK (com.lechange.opensdk), loaded from the downloaded lechangeSDK.dex.
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The platform method "bindDeviceInfo". */
public class BindDeviceInfo extends BaseRequest {
    public RequestData data = new RequestData();

    @Override
    public String getMethod() {
        return "bindDeviceInfo";
    }

    @Override
    protected Object requestData() {
        return data;
    }

    public static class RequestData {
        public String token;
        public String deviceId;
    }

    public static class Response extends BaseResponse {
        public ResponseData data = new ResponseData();
    }

    public static class ResponseData {
        public String deviceId;
        public String name;
        public int status;
        public String deviceModel;
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
        public List<AlarmsElement> alarms = new ArrayList<AlarmsElement>();

        public static class ChannelsElement {
            public String channelId;
            public String channelName;
            public int channelOnline;
            public int alarmStatus;
            public String channelPicUrl;
        }

        public static class AlarmsElement {
            public long alarmId;
            public int type;
            public String deviceId;
            public String channelId;
            public String name;
            public List<String> picurlArray = new ArrayList<String>();
            public String thumbUrl;
            public String localDate;
            public long time;
        }
    }
}
