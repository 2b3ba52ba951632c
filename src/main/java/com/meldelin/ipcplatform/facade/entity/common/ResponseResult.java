/*
 * Base result whose code and message are either set directly or read from one of two JSON
 * spellings. Each getter resolves a value once and caches it in resultCodeValue or
 * resultMessageValue, so later reads skip the lookup. isOK, equals, hashCode and toString all go
 * through getResultCode, and equality uses the code alone, so results that differ only in message
 * are equal.
 */
package com.meldelin.ipcplatform.facade.entity.common;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 响应结果对象基类
 */
public class ResponseResult implements IResult {

    private static final long serialVersionUID = -5390588998608536583L;

    /**
     * Gson fills these from camelCase keys; the getters read them only as the last fallback.
     */
    @SerializedName("resultCode")
    private String resultCode2;
    @SerializedName("resultMsg")
    private String resultMsg2;

    /**
     * Snake-case keys, tried before the camelCase ones whenever no direct value is set.
     */
    @SerializedName("result_code")
    private String resultCode1;
    @SerializedName("result_msg")
    private String resultMsg1;

    private String resultCodeValue;
    private String resultMessageValue;

    public ResponseResult(String resultCodeValue, String resultMessageValue) {
        this.resultCodeValue = resultCodeValue;
        this.resultMessageValue = resultMessageValue;
    }

    public void setResultCode(String resultCode) {
        this.resultCodeValue = resultCode;
    }

    public void setResultMsg(String resultMessage) {
        this.resultMessageValue = resultMessage;
    }

    @Override
    public boolean isOK() {
        return "0".equals(getResultCode());
    }

    public ResponseResult() {
    }

    @Override
    public String getResultCode() {
        if (!TextUtils.isEmpty(this.resultCodeValue)) {
            return resultCodeValue;
        }

        // Example: JSON {"resultCode":"0"} leaves resultCode1 null, so resultCodeValue becomes "0"
        // and isOK returns true. If all three are empty, null or "" is stored and the lookup runs
        // again on the next call.
        resultCodeValue = this.resultCode1;
        if (TextUtils.isEmpty(resultCodeValue)) {
            resultCodeValue = this.resultCode2;
        }
        return resultCodeValue;
    }

    @Override
    public String getResultMsg() {
        if (!TextUtils.isEmpty(resultMessageValue)) {
            return resultMessageValue;
        }
        resultMessageValue = this.resultMsg1;
        if (TextUtils.isEmpty(resultMessageValue)) {
            resultMessageValue = this.resultMsg2;
        }
        return resultMessageValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a BindResult never equals a plain ResponseResult even
        // with the same code.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ResponseResult other = (ResponseResult) obj;
        return TextUtils.equals(getResultCode(), other.getResultCode());
    }

    @Override
    public int hashCode() {
        String code = getResultCode();
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return "ResponseResult [resultCodeValue=" + getResultCode() + ", resultMessageValue=" + getResultMsg() + "]";
    }

}
