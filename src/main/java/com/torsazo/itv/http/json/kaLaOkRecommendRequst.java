package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import org.json.JSONObject;

/**
 * 卡拉OK首页推荐列表
 */
public class kaLaOkRecommendRequst extends JSONRequest {
	private int pageNo; // 分页

	public kaLaOkRecommendRequst(int pageNo) {
		this.pageNo = pageNo;
	}

	@Override
	public String make() {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "LoadRecommendList");
			object.put("pageNo", pageNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
