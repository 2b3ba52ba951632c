/*
 * Holds one reply to a suggestion: reply ids, a name, the content, the time and a myReply flag.
 */
package com.ctc.melvetra.itv.data;

/**建议接口回复数据**/
public class SuggestData {

	public String replySuggestId;
	public int suggestReplyId;
	public String name;
	public String replyContent;
	public String replyTime;
	public int myReply;
	
}
