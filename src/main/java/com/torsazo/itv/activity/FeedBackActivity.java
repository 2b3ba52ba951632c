/*
 * Shows the feedback conversation with the service, loading it in pages of 10 and sending a new
 * suggestion from the input box. Page loads and sends share one FeedbackListCallback, and its
 * setSend flag is set before each request so eventSuggestListGet knows whether to replace or
 * extend the rows. A greeting row built from string resources is kept as the last row: each
 * response removes the previous greeting and appends a fresh one after the new rows. finish
 * cancels both outstanding requests before closing.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.adapter.SuggestAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.SuggestData;
import com.torsazo.itv.http.callback.FeedbackListCallback;
import com.torsazo.itv.http.json.FeedbackListParser;
import com.ctc.melvetra.itv.http.opensource.ScaleBase;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.http.request.BaseRequest;
import com.ctc.melvetra.itv.listener.OnSuggestEventListener;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;

public class FeedBackActivity extends BaseActivity implements
		OnSuggestEventListener, ScaleBase.OnScaleListener {

	private ScaleListView scale;
	private TextView title;
	private EditText content;
	private Button send;
	private ListView contentList;
	private View footer;
	private RelativeLayout footerLayout;

	private FeedbackListCallback listCallback;
	private BaseRequest<FeedbackListParser> listRequest;
	private BaseRequest<FeedbackListParser> sendRequest;

	/**
	 * Offset of the next page; onScaleDown sets it from the row count, leaving out the greeting.
	 */
	private int start = 0;

	private ArrayList<SuggestData> data = new ArrayList<SuggestData>();
	private SuggestAdapter adapter;

	@Override
	public void doInitFindView() {
		scale = (ScaleListView) findViewById(R.id.scalelist);
		title = (TextView) findViewById(R.id.title_text);
		content = (EditText) findViewById(R.id.feedback_input);
		send = (Button) findViewById(R.id.feedback_send);
		contentList = scale.getScaleableView();

		footer = getLayoutInflater().inflate(
				R.layout.include_listview_footer_progress, null);
		contentList.addFooterView(footer);
		footerLayout = (RelativeLayout) footer
				.findViewById(R.id.listview_footer);

		scale.setRefreshMode(5);
		scale.setOnScaleListener(this);
		send.setOnClickListener(this);
	}

	@Override
	public void doInit(Bundle bundle) {
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		footerLayout.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.itv_service);
		adapter = new SuggestAdapter(this, data);
		contentList.setAdapter(adapter);
		// The progress shown here is hidden by the first response in eventSuggestListGet.
		showProgress();
		listCallback = new FeedbackListCallback(this);
		requestData();
	}

	@Override
	public void requestData() {
		hiddeErrTip();
		// Marks the coming response as a page load, so the rows are extended rather than replaced.
		listCallback.setSend(false);
		listRequest = RequestController.feedbackList(start,
				10, listCallback);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_feedback;
	}

	@Override
	public void finish() {
		// Dropping the callback reference and cancelling both requests before super.finish keeps
		// late responses from reaching the closing screen.
		listCallback = null;
		RequestController.cancelRequest(listRequest);
		RequestController.cancelRequest(sendRequest);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_send:
			String suggest = content.getText().toString();
			if (StringUtils.isEmpty(suggest)) {
				makeToast(R.string.feedback_null_tip);
			} else {

				showCustomDialog(ViewIds.tv_dialog_suggest_sending,
						getString(R.string.sending), 0);
				hiddeErrTip();
				// A send response replaces all rows and scrolls to the end.
				listCallback.setSend(true);
				sendRequest = RequestController.feedbackSend(suggest,
						listCallback);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void eventSuggestListGet(boolean isSend, boolean isOk,
			ArrayList<SuggestData> suggestModels) {
		hiddeProgress();
		hideCustomDialog();
		scale.onScaleComplete();
		footerLayout.setVisibility(View.GONE);
		if (isOk) {
			if (suggestModels != null) {
				// The box is emptied on every successful response with a list, page loads
				// included.
				content.setText("");
				if (isSend) {
					data.clear();
				}
				SuggestData firstDeafult = new SuggestData();
				firstDeafult.myReply = 0;
				firstDeafult.name = getString(R.string.itv_service);
				firstDeafult.replyContent = getString(R.string.suggest_default);
				// Example: 10 messages plus the greeting give size 11, so index 10 (the greeting)
				// is removed before the new rows and a new greeting are appended.
				if (data.size() > 0) {// 移除上次追加在末尾的默认条目
					data.remove(data.size() - 1);
				}
				suggestModels.add(firstDeafult);
				data.addAll(suggestModels);
				// The caller's list is emptied after its rows are copied.
				suggestModels.clear();
				adapter.notifyDataSetChanged();
				if (isSend) {// 发送成功后显示最后一条
					// After a send, scrolls to the greeting row, which is now the last one.
					contentList.setSelection(data.size() - 1);
				}
			}
		} else {
			showErrTip();
		}
	}

	/**
	 * Pulling this way does nothing; only onScaleDown loads more.
	 */
	@Override
	public void onScaleUp() {
	}

	@Override
	public void onScaleDown() {
		// The trailing greeting is not counted, e.g. 10 messages plus the greeting give start
		// = 10.
		start = data.size() > 0 ? data.size() - 1 : 0;
		hiddeErrTip();
		// The footer progress stays visible until eventSuggestListGet hides it.
		footerLayout.setVisibility(View.VISIBLE);
		requestData();
	}

}
