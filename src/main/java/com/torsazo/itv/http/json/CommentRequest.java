/*
 * Builds the AddTalk request that posts a comment to a topic along with the stored session and
 * user IDs. The comment text and the source are converted with StringUtils.AllStrTOUnicode. Their
 * field names are listed in the unicodeField array, so the two converted fields and that list must
 * stay in step.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentRequest extends JSONRequest {

	private String commentContent;
	private int topicId;

	/**
	 * Note the order: topicId comes first, then the comment text.
	 */
	public CommentRequest(int topicId, String commentContent) {
		this.commentContent = commentContent;
		this.topicId = topicId;
	}

	@Override
	public String make() {
		JSONObject jsonObject = new JSONObject();
		JSONArray filedArray = new JSONArray();
		try {
			jsonObject.put("talkType", 0);
			jsonObject.put("actionType", 0);
			jsonObject.put("method", "AddTalk");
			jsonObject.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			// 用户ID
			jsonObject.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			// Converted at make time, so each call re-encodes the text held in commentContent.
			jsonObject.put("content", StringUtils.AllStrTOUnicode(commentContent));
			jsonObject.put("source", StringUtils.AllStrTOUnicode(C.str.source));
			jsonObject.put("topicId", topicId);
			jsonObject.put("photoUrl", "");
			jsonObject.put("audioUrl", "");
			// 以Unicode编码传输的字段
			filedArray.put(0, "content");
			filedArray.put(1, "source");
			jsonObject.put("unicodeField", filedArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
