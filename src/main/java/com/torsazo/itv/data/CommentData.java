/*
 * Serializable comment record whose identity, for equality and hashing, rests only on talkId.
 */
package com.torsazo.itv.data;

import com.ctc.melvetra.itv.utils.StringUtils;

import java.io.Serializable;

/**
 * 评论数据
 * 
 * 
 */
public class CommentData implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String COMMENT_SOURCE = "米花Tv Android客户端"; // 评论来源

	public String userId; // 用户id
	public String topicId;// 内容id

	public String talkId;// 评论id
	public String talkType;
	public String time; // 评论时间

	public String content; // 评论内容
	public String source; // 评论来源
	public String status;

	public UserInfo userInfo; // 用户信息

	public String photoUrl;
	// 评论类型
	public static final int TEXT = 0, PIC = 1, VIDEO = 2, ACTORLINE = 3;

	// 原始评论或转发评论
	public static final int ORIGINAL = 0, FORWARD = 1;

	/**
	 * True only for the same class with both talkIds non-empty and equal. If either talkId is null
	 * or empty the result is false, even when comparing an object with itself, so such comments
	 * are never found by contains or remove.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o.getClass() == this.getClass()) {
			CommentData c = (CommentData) o;
			if (!StringUtils.isEmpty(c.talkId) && !StringUtils.isEmpty(this.talkId)) {
				result = c.talkId.equals(talkId) ? true : false;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Adds 30 to the talkId hash, or returns 30 for null; objects that are equal share a
		// talkId and therefore the same hash.
		return this.talkId == null ? 30 : this.talkId.hashCode() + 30;
	}

}
