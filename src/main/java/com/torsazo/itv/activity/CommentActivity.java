/*
 * Shows the paged comment list for a Program received as the serializable extra "program" and lets
 * the user post a new comment on a separate screen. Every request goes through
 * RequestController.commentList with the program's flag and detailId, an offset and a page size of
 * 8, and results are handled in eventCommentListGet through the CommentListCallback built around
 * this activity. Pulling one way (onScaleUp) asks for offset 0 and appends only unseen entries at
 * the end. Pulling the other way (onScaleDown) asks from offset datas.size() and puts the page at
 * the front. total, datas and isRefresh are shared between the request methods and the result
 * handler.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.CommentAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.torsazo.itv.data.CommentData;
import com.ctc.melvetra.itv.data.Program;
import com.torsazo.itv.http.callback.CommentListCallback;
import com.ctc.melvetra.itv.http.opensource.ScaleBase;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.torsazo.itv.listener.OnCommentEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class CommentActivity extends BaseActivity implements
		OnCommentEventListener, ScaleBase.OnScaleListener, View.OnTouchListener {
	private TextView title, noCommentTip;
	private ImageView returnDetail;
	private ScaleListView scale;
	private ListView listView;
	private EditText input;
	private LinearLayout commentLayout;
	private CommentAdapter adapter;
	private View footer, header;
	private RelativeLayout footerLayout, footerProgress, headerLayout;
	private TextView footerTip;
	private Program program;
	/**
	 * -1 means no count has arrived yet, so onScaleDown compares 0 < -1 and sends nothing until a
	 * successful response sets it.
	 */
	private int total = -1;
	/**
	 * Rows in display order; its size doubles as the offset of the next page request.
	 */
	private LinkedList<CommentData> datas = new LinkedList<CommentData>();
	private int currentCommentCount = 0;
	boolean isRefresh = false;
	private CommentListCallback commentListCallback;
	/**
	 * Set when the send screen is opened from onTouch and cleared in onResume, so repeated touch
	 * events on the input box start that screen only once.
	 */
	private boolean openSendPage = false;

	@Override
	public void doInitFindView() {
		title = (TextView) findViewById(R.id.title_text);
		noCommentTip = (TextView) findViewById(R.id.comment_null);
		returnDetail = (ImageView) findViewById(R.id.return_detail);
		commentLayout = (LinearLayout) findViewById(R.id.comment_bottom);
		input = (EditText) findViewById(R.id.comment_input);
		scale = (ScaleListView) findViewById(R.id.scalelist);
		listView = scale.getScaleableView();

		footer = getLayoutInflater().inflate(
				R.layout.include_listview_footer_progress, null);
		header = getLayoutInflater().inflate(
				R.layout.include_listview_footer_progress, null);
		listView.addFooterView(footer);
		listView.addHeaderView(header);
		headerLayout = (RelativeLayout) header
				.findViewById(R.id.listview_footer);
		footerLayout = (RelativeLayout) footer
				.findViewById(R.id.listview_footer);
		footerTip = (TextView) footerLayout.findViewById(R.id.footer_tip);
		footerProgress = (RelativeLayout) footerLayout
				.findViewById(R.id.footer_progress);

		scale.setRefreshMode(3);
		scale.setOnScaleListener(this);
		returnDetail.setOnClickListener(this);
		commentListCallback = new CommentListCallback(this);

	}

	@Override
	public void doInit(Bundle bundle) {
		// 进来默认隐藏加载更多（在请求成功后显示），若有数据可上拉刷新
		footerProgress.setVisibility(View.GONE);
		headerLayout.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		// With no input type the box raises no keyboard; touching it only opens
		// SendCommentActivity through onTouch.
		input.setInputType(InputType.TYPE_NULL);
		input.setOnTouchListener(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			program = (Program) extras
					.getSerializable("program");
		}
		adapter = new CommentAdapter(this, datas);
		listView.setAdapter(adapter);

		// Finishing without requesting keeps requestData, which reads program.flag, from running
		// with a null program.
		if (program == null) {
			makeToast(R.string.no_comment_tip);
			finish();
		} else {
			title.setText(getString(R.string.comment_title));
			requestData();
		}
	}

	@Override
	public void requestData() {
		// 请求数据
		noCommentTip.setVisibility(View.GONE);
		showProgress();
		hiddeErrTip();
		// The offset is the number of rows already held, e.g. 16 after two pages of 8, so the next
		// page follows them.
		RequestController.commentList(program.flag, program.detailId,
				datas.size(), 8,
				commentListCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_detail:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	@Override
	protected int getContentView() {
		return R.layout.activity_comment;
	}

	@Override
	public void eventCommentSend(boolean isOk, CommentData comment) {
		// 发表点评结果
		if (isOk && comment != null) {
			input.setText("");
			// Reloads from offset 0; isRefresh is left false here, so the response goes through
			// the prepend branch of eventCommentListGet.
			RequestController.commentList(program.flag, program.detailId,
					0, 8, commentListCallback);
		}
	}

	@Override
	public void eventCommentListGet(boolean isOk, int count,
			ArrayList<CommentData> commentDatas) {
		// Runs on success and failure alike: the footer is reset, progress is hidden and the pull
		// gesture ends before the result is inspected.
		commentLayout.setVisibility(View.VISIBLE);
		requestComplete();
		headerLayout.setVisibility(View.GONE);
		// 获取点评列表结果
		// 隐藏进度条
		hiddeProgress();
		scale.onScaleComplete();
		if (isOk) {
			// 是否没有更多或更新
			if (total != count) {
				total = count;
			}
			// 是否没有点评
			if (total == 0) {
				noCommentTip.setVisibility(View.VISIBLE);
				footerTip.setVisibility(View.GONE);
			} else {
				noCommentTip.setVisibility(View.GONE);

				// 把得到的结果显示出来,注意位移量
				Collections.reverse(commentDatas);
				if (isRefresh && commentDatas.size() > 0) {// 刷新的时候处理条目不同的问题
					isRefresh = false;
					// countController is the index of the last page entry; nothing is new if x is
					// found there.
					long countController = commentDatas.size() - 1;
					// Finds where the newest held row sits in the fresh page. Example: page [a, b,
					// c, d] with b last in datas gives pos 1 and appends c and d. If b is not in
					// the page, pos is -1 and all four are appended. If d is last, pos equals 3
					// and nothing changes.
					int pos = datas.isEmpty() ? -1 : commentDatas.indexOf(datas.getLast());
					if (pos != countController) {
						datas.addAll(commentDatas.subList(pos + 1,
								commentDatas.size()));
						adapter.notifyDataSetChanged();
					}
				} else {
					// Paging and any non-refresh reload put the whole page before the existing
					// rows.
					datas.addAll(0, commentDatas);
					adapter.notifyDataSetChanged();
				}

				// 加载完成后判断是否还可以加载下页数据
				currentCommentCount = datas.size();
				// Both checks compare the same number, since currentCommentCount was just set to
				// datas.size().
				if ((currentCommentCount == total)
						|| (datas.size() == total)) {
					// 已经加载完所有点评，底部置空
					footerTip.setText(getString(R.string.load_more_all));
					footerTip.setVisibility(View.GONE);
					makeToast(getString(R.string.load_more_all));
				}
				// Empties the caller's list after its entries were copied into datas.
				commentDatas.clear();
			}
		} else {
			showErrTip();
		}
	}
	
	/**
	 * Resets the footer to its "load more" text without a spinner; onScaleDown later switches it
	 * to the waiting text and spinner.
	 */
	private void requestComplete(){
		footerLayout.setVisibility(View.VISIBLE);
		footerTip.setText(R.string.load_more_data);
		footerProgress.setVisibility(View.GONE);
	}

	@Override
	public void onScaleUp() {
		// 下拉请求
		hiddeErrTip();
		isRefresh = true;
		RequestController.commentList(program.flag, program.detailId, 0,
				8, commentListCallback);
	}

	@Override
	public void onScaleDown() {
		// No request is sent once every counted comment is held, or while total is still -1.
		if (currentCommentCount < total) {
			footerTip.setText(R.string.loading_wait);
			footerProgress.setVisibility(View.VISIBLE);
			hiddeErrTip();
			RequestController.commentList(program.flag, program.detailId,
					datas.size(), 8,
					commentListCallback);
		}
	}

	@Override
	protected void onResume() {
		openSendPage = false;
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = true;
		if (v.getId() == R.id.comment_input && !openSendPage) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("program", program);
			bundle.putInt("requestCode", 11);
			// Request code 11; onActivityResult reloads from the current offset when the send
			// screen returns RESULT_OK.
			openActivity(SendCommentActivity.class, bundle,
			        11);
			openSendPage = true;
		} else {
			// Returning false for other views, or while the send screen is already open, lets
			// normal touch handling continue.
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			requestData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
