// Stand-in for the LeChange open SDK (com.lechange.opensdk), loaded from the downloaded lechangeSDK.dex.
package com.lechange.opensdk.api.client;

/**
 * The platform's answer: the HTTP code (200 when the platform answered), its business code
 * ("0" success) and message, and the body.
 */
public class BaseResponse {
    protected int code = 200;
    protected String desc = "OK";
    protected String apiRetCode = "0";
    protected String apiRetMsg = "操作成功";
    protected String body = "";

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetMsg() {
        return apiRetMsg;
    }

    public String getBody() {
        return body;
    }

    /** Sets the business result (used by the stand-in platform). */
    public void setResult(String retCode, String retMsg, String body) {
        this.apiRetCode = retCode;
        this.apiRetMsg = retMsg;
        this.body = body;
    }

    public void setHttp(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
