/*
 * Adapts Baidu Frontia push callbacks to the IPushMessageReceiver hooks. A bind or unbind result
 * first updates the bind flag and user id in CommonSharedPreference, where PushConfig reads them,
 * and then calls the one-argument hook. Pass-through messages go to both onReceiverMessage
 * overloads, and notification clicks are wrapped in a NotifyModel for onUserClickNotify. The tag
 * callbacks and the hook implementations here only log.
 */
package com.meldelin.app.lib.push;

import android.content.Context;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.meldelin.app.lib.common.service.CommonSharedPreference;
import com.meldelin.app.lib.common.util.LogUtil;
import com.meldelin.app.lib.push.model.NotifyModel;
import com.meldelin.app.lib.push.model.PushProvider;

import java.util.List;

public class PushMessageReceiver4Baidu extends FrontiaPushMessageReceiver implements IPushMessageReceiver {
	/**
	 * Log tag used by every log call in this class.
	 */
	public static final String TAG = "Baidu";

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id。errorCode非0时为null
     * @param userId
     *            应用user id。errorCode非0时为null
     * @param channelId
     *            应用channel id。errorCode非0时为null
     * @param requestId
     *            向服务端发起的请求id。在追查问题时有用；
     * @return none
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        LogUtil.d(TAG, "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId);
        // Only errorCode 0 counts as success. On failure nothing is stored and onBind(String) is
        // not called, so PushConfig keeps whatever state it had before.
        if (errorCode == 0) {
        	CommonSharedPreference.getInstance().setBooleanValue(PushConfig.HAS_PUSH_BIND, true);
        	// The Baidu user id, not the channel id, is what PushConfig.getPushUserid returns
        	// after a successful bind.
        	CommonSharedPreference.getInstance().setStringValue(PushConfig.PUSH_USERID, userId);
		
            // State is written before the hook runs, so a hook that reads PushConfig already sees
            // isBind true and the new id.
            onBind(userId);
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        LogUtil.d(TAG, "onUnbind errorCode=" + errorCode + " requestId = " + requestId);
        // Stored state is cleared only on success: the flag becomes false and the id becomes an
        // empty string rather than being removed.
        if (errorCode == 0) {
        	CommonSharedPreference.getInstance().setBooleanValue(PushConfig.HAS_PUSH_BIND, false);
        	CommonSharedPreference.getInstance().setStringValue(PushConfig.PUSH_USERID, "");
        }
        // Unlike onBind, the hook runs for every result, and errorCode is passed through so a
        // handler can tell success (0) from failure.
        onUnBind(errorCode);
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
    	// Both overloads receive customContentString, which is empty or a JSON string; the message
    	// text itself is not passed on.
    	this.onReceiverMessage(customContentString);
    	this.onReceiverMessage(context, customContentString);
    		
	}
    
    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContent
     *            自定义内容，为空或者json字符串
     */
	@Override
    public void onNotificationClicked(Context context,
    		String title,
			String description,
			String customContent) {
		LogUtil.d(TAG, "onNotificationClicked, title: " + title + ", description: " + description + ", customContent: " + customContent);
		// Title and description map directly, and the custom content becomes the body. No
		// notification id is set on this path, unlike the JPush receiver.
		NotifyModel nodeModel = new NotifyModel();
		nodeModel.setTitle(title);
		nodeModel.setDescription(description);
		nodeModel.setBody(customContent);
		
		// Nothing in this class calls onReceiverNotify, so a notification click is the only Baidu
		// event that reaches a NotifyModel hook.
		this.onUserClickNotify(context, nodeModel);
	}

    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        // The tag result is only logged; success and failure are handled the same way.
        LogUtil.d(TAG, "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId);
    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        // Tag deletion results are only logged.
        LogUtil.d(TAG, "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId);
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示列举tag成功；非0表示失败。
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
    	// requestId is received here but left out of the log line.
    	LogUtil.d(TAG, "onListTags errorCode=" + errorCode + " tags="
                + tags);
    }
    
    @Override
    public void onBind(String pushRegisterId) {
		// The hook implementations below only log.
		LogUtil.d(TAG, "onBind pushRegisterID: " + pushRegisterId);
	}

	@Override
	public void onUnBind(int errorCode) {
		LogUtil.d(TAG, "onUnBind, errorCode: " + errorCode);
	}

	@Override
	public void onReceiverNotify(NotifyModel nodeModel) {
		// Logs at warning level, unlike the other hooks.
		LogUtil.w(TAG, "onReceiverNotify: " + nodeModel);
	}

	@Override
	public void onReceiverMessage(String msg) {
		LogUtil.d(TAG, "onReceiverMessage msg: " + msg);
	}
	
	@Override
	public void onReceiverMessage(Context context, String msg) {
		LogUtil.d(TAG, "onReceiverMessage context: " + context + ", msg: " + msg);
	}

	@Override
	public void onUserClickNotify(Context context, NotifyModel nodeModel) {
		LogUtil.d(TAG, "onUserClickNotify, NotifyModel: " + nodeModel);
	}

	@Override
	public PushProvider getProvider() {
		// Identifies this receiver as the Baidu provider.
		return PushProvider.PROVIDER_BAIDU;
	}

}
