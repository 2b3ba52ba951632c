/*
 * Base class for request handlers. Each handler builds an outgoing packet for a Connection, checks
 * the reply in validate and reports outcomes through sendResult. By default validate accepts any
 * reply and buildPacket returns null, so subclasses override what their exchange needs. Every
 * subclass must supply onFinish.
 */
package com.garrevan.process.handler;

import android.os.Bundle;
import android.os.Message;

import com.garrevan.process.connection.Connection;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.TaskState;
import com.garrevan.tools.result.Result;

/**
 * 基础Handler类.
 * 
 */
public abstract class BaseHandler extends TaskState {
    /**
     * 处理结果.
     * @param result 结果对象
     */
    public void sendResult(Result result) {
        // Stores the result in the inherited field before posting it, so the handler keeps its
        // last outcome after the message is sent.
        this.result = result;

        
        Message msg = new Message();
        msg.what = 10001;
        Bundle data = new Bundle();
        // The result travels under the key "message" in a Message whose what is 10001, so Result
        // must be Parcelable.
        data.putParcelable("message", result);
        msg.setData(data);
        MessageHub.sendProcessMessage(msg);


    }

    /**
     * 删除处理.
     */
    @Override
    public abstract void onFinish();

    /**
     * 检验方法.
     * @param body 数据包body, 不包含消息头
     * @param header 数据包Header
     * @return 通过检验为true，不通过则为false
     */
    @Override
    public boolean validate(byte[] body, byte[] header) {
        return true;
    }

    /**
     * 构造发包数据的方法.
     * @return 构造好的字节数组
     */
    public byte[] buildPacket(Connection connection) {
        return null;
    }
}
