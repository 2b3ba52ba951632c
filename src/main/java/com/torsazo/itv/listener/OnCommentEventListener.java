/*
 * Reports two comment operations: loading comments with a total count, and sending one comment
 * with its result.
 */
package com.torsazo.itv.listener;

import com.torsazo.itv.data.CommentData;

import java.util.ArrayList;

public interface OnCommentEventListener {
	
	void eventCommentListGet(boolean success, int total, ArrayList<CommentData> arrayCommentDataList);
	
	void eventCommentSend(boolean success, CommentData comment);
	
}
