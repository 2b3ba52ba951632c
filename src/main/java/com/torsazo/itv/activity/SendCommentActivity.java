/*
 * Screen for writing a comment on a program passed in the launch extras, optionally also posting
 * it to Sina Weibo. Auth data is read through AccessTokenKeeper at start and reloaded whenever the
 * tokenInfo preferences change; onResume then turns the share toggle on. Sending shows a wait
 * dialog, optionally posts to Weibo, and sends the comment request, whose callback
 * eventCommentSend either opens CommentActivity or hands the comment back to the caller through
 * the static sendCommentData.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.controller.RequestController;
import com.torsazo.itv.data.CommentData;
import com.ctc.melvetra.itv.data.Program;
import com.torsazo.itv.http.callback.CommentSendCallback;
import com.torsazo.itv.http.json.CommentParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;
import com.torsazo.itv.listener.OnCommentEventListener;
import com.torsazo.itv.thirdpart.weibo.AccessTokenKeeper;
import com.torsazo.itv.thirdpart.weibo.MyWeiboAuthListener;
import com.torsazo.itv.thirdpart.weibo.SinaSendMessage;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class SendCommentActivity extends BaseActivity implements OnCommentEventListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	private Weibo mWeibo;
	private Program program;
	private ImageView weiboShare;
	private ImageView sendComment;
	private EditText sendContent;
	private SsoHandler mSsoHandler;
	private boolean sharedToWeibo = false;
	private boolean fromCommentPage = false;
	private SharedPreferences weiboInfoSp;
	/**
	 * Static hand-off of the sent comment to a caller that launched this screen with a requestCode
	 * extra; set just before finishing.
	 */
	public static CommentData sendCommentData;
	/**
	 * Set by the preference listener and consumed by onResume.
	 */
	private boolean weiboInfoChange = false;
	/**
	 * Kept so finish can cancel a send still in flight.
	 */
	private BaseRequest<CommentParser> sendCommentRequest;

	@Override
	public void doInitFindView() {
		sendContent = (EditText) findViewById(R.id.send_content);
		weiboShare = (ImageView) findViewById(R.id.share_sina);
		sendComment = (ImageView) findViewById(R.id.send_comment);
		weiboInfoSp = getSharedPreferences("tokenInfo", MODE_PRIVATE);
	}

	@Override
	public void doInit(Bundle savedInstance) {
		weiboShare.setOnClickListener(this);
		sendComment.setOnClickListener(this);
		weiboInfoSp.registerOnSharedPreferenceChangeListener(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			program = (Program) extras.getSerializable("program");
			// Any requestCode extra, whatever its value, marks a launch from the comment page and
			// changes what follows a successful send.
			if (extras.containsKey("requestCode")) {
				fromCommentPage = true;
			}
		}

		// 如节目为空，提示并退回
		if (program == null) {
			makeToast(R.string.no_comment_tip);
			finish();
		}

		// 初始化并获取登录相关信息
		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://203.0.113.10:801/JsonServlet.do");
		// Login counts as either a valid session token or a stored code; onClick and onResume
		// accept either.
		HashMap<String, Object> authMap = AccessTokenKeeper.readAuthData(this);
		accessToken = (Oauth2AccessToken) authMap.get("accessToken");
		code = (String) authMap.get("code");
	}

	@Override
	public void requestData() {

	}

	@Override
	protected int getContentView() {
		return R.layout.activity_send_comment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_sina: {
			// Authorization starts only when neither a valid session nor a code exists; the toggle
			// flips regardless, so the icon changes while authorization is pending.
			if (!(accessToken.isSessionValid() || StringUtils.isNotEmpty(code))) {
				weiboAuth();
			}

			if (sharedToWeibo) {
				sharedToWeibo = false;
				weiboShare.setImageResource(R.drawable.sina_share_unbind);
			} else {
				sharedToWeibo = true;
				weiboShare.setImageResource(R.drawable.sina_share_bind);
			}
			break;
		}
		case R.id.send_comment:
			String content = sendContent.getText().toString();
			// 如果内容为空，提示并返回
			if (StringUtils.isEmpty(content)) {
				makeToast(getString(R.string.need_comment_content_tip));
				break;
			}

			// 显示等待框
			showCustomDialog(ViewIds.tv_dialog_suggest_sending, getString(R.string.sending), 0);

			// 发布到微博
			if (sharedToWeibo) {
				// The Weibo post and the comment request both start here and run independently of
				// each other.
				shareContent = String.format(getString(R.string.share_comment), program.programName,
						content);
				SinaSendMessage.sendMessageToWeibo(this, handler, shareContent, accessToken);
			}

			sendCommentRequest = RequestController.commentSend(program.topicId, content,
					new CommentSendCallback(this));
			break;
		default:
			super.onClick(v);
		}
	}

	public void weiboAuth() {
		mSsoHandler = new SsoHandler(this, mWeibo);
		mSsoHandler.authorize(new MyWeiboAuthListener(this, handler, false));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			// SSO authorization replies arrive here and are passed to the handler before the
			// default handling.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void eventCommentListGet(boolean isOk, int count, ArrayList<CommentData> commentDatas) {

	}

	@Override
	public void eventCommentSend(boolean isOk, CommentData comment) {
		// 隐藏等待窗口
		hideCustomDialog();

		if (isOk) {
			makeToast(getString(R.string.send_comment_success));

			// A launch not from the comment page opens CommentActivity for this program; a launch
			// from it returns RESULT_OK with the comment in sendCommentData.
			if (!fromCommentPage) {
				// 跳转到评论页面
				Bundle bundle = new Bundle();
				bundle.putSerializable("program", program);
				openActivity(CommentActivity.class, bundle, 0);
				finish();
			} else {
				// 返回评论信息
				setResult(RESULT_OK);
				sendCommentData = comment;
				finish();
			}
		} else {
			// 提示发送失败
			makeToast(getString(R.string.send_comment_failure));
		}
	}

	@Override
	public void finish() {
		// Every exit cancels the pending send, including touch dismissal and the finish after
		// success.
		RequestController.cancelRequest(sendCommentRequest);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		weiboInfoSp.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// After auth data changes, for example after authorization completes, sharing is switched
		// on, but the bound icon is shown only if login data is present.
		if (weiboInfoChange) {
			if (accessToken.isSessionValid() || StringUtils.isNotEmpty(code)) {
				weiboShare.setImageResource(R.drawable.sina_share_bind);
			}
			weiboInfoChange = false;
			sharedToWeibo = true;
		}
		super.onResume();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only changes to the token or code keys reload the auth data.
		if ("token".equals(key) || "code".equals(key)) {
			HashMap<String, Object> authMap = AccessTokenKeeper.readAuthData(this);
			accessToken = (Oauth2AccessToken) authMap.get("accessToken");
			code = (String) authMap.get("code");
			weiboInfoChange = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch no child view consumed, such as one outside the content, closes the screen.
		finish();
		return super.onTouchEvent(event);
	}
}
