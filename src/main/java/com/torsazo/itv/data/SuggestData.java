/*
 * Holds a feedback entry's name, reply id, content and time, plus reply flags.
 */
package com.torsazo.itv.data;

/**
 * 建议
 *
 */
public class SuggestData {
    public String name;

    // 我反馈内容
    public String replySuggestId;
    public String replyContent;
    public String replyTime;

    // 回复内容
    public int suggestReplyId;

    public int myReply;//有我回复和无

}
