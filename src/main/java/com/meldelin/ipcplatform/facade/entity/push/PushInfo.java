/*
 * State of the push service client, carried alongside the inherited ResponseResult fields: whether
 * it has started, which provider delivers messages, and the client ID issued by that service.
 * Unlike the other push results, it has setters for every field, so calling code fills it
 * directly. toString logs both its own values and the inherited ones.
 */
package com.meldelin.ipcplatform.facade.entity.push;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class PushInfo extends ResponseResult{

    private static final long serialVersionUID = 4731795345598336690L;
    
    private boolean isStart = false;//标记推送服务是否启动
    
    private String provider;//消息推送商
    private String pushClientID;//push服务客户端ID
    
    public boolean isStart() {
        return isStart;
    }
    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    public String getProvider() {
        return provider;
    }
    public void setProvider(String provider) {
        this.provider = provider;
    }
    public String getPushClientID() {
        return pushClientID;
    }
    public void setPushClientID(String pushClientID) {
        this.pushClientID = pushClientID;
    }
    @Override
    public String toString() {
        return "PushInfo [isStart=" + isStart + ", provider=" + provider
                + ", pushClientID=" + pushClientID + ", isOK()=" + isOK()
                + ", getResultCode()=" + getResultCode() + ", getResultMsg()="
                + getResultMsg() + "]";
    }

}
