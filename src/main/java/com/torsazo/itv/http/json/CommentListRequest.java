/*
 * Builds the TopicCommentList request body for one page of comments on a program. The constructor
 * values are sent unchanged.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import org.json.JSONObject;

public class CommentListRequest extends JSONRequest {
	private int programId;
	private int flag;
	private int start;
	private int count;

	/**
	 * The argument order is flag, programId, start, count, which differs from the field order.
	 */
	public CommentListRequest(int flag, int programId, int start, int count) {
		this.flag = flag;
		this.programId = programId;
		this.start = start;
		this.count = count;
	}

	@Override
	public String make() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("method", "TopicCommentList");
			jsonObject.put("flag", flag);
			jsonObject.put("programId", programId);
			// start is sent as startNum and count as pageCount.
			jsonObject.put("startNum", start);
			jsonObject.put("pageCount", count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
