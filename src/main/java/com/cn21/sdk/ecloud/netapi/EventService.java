package com.cn21.sdk.ecloud.netapi;

import android.content.Context;

import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.util.HashMap;

/**
 * 使用情况上报：事件 flow、action、config 写入本地库，定时上报。
 */
public interface EventService extends ECloudService<BasicServiceParams> {
	public void onEvent(Context context, String eventId, String subEventId, HashMap<String, String> map)
			throws IllegalArgumentException;
}
