/*
 * Lets the user edit the stored nickname and submit it to the server. The field is prefilled from
 * SharedPreferManager, and every text change passes through stringFilter, which strips
 * punctuation. Pressing the complete button trims the text, sends an update request and shows a
 * progress overlay until the request's UserInfoCallback reports back through eventUpdateNick. The
 * pending request is kept in nickRequest so that finish can cancel it when the screen closes.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.FastRegistCallback;
import com.ctc.melvetra.itv.http.callback.UserInfoCallback;
import com.ctc.melvetra.itv.http.json.UpdateUserInfoParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;
import com.ctc.melvetra.itv.listener.OnUpdateUserNickListener;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/*
 *昵称编辑界面
 */
public class NicknameEditActivity extends BaseActivity implements
		OnUpdateUserNickListener {
	public static final String KEY_NICKNAME = "nickname";
	private ImageView cancelBtn, okBtn, editClear;
	private EditText nickEdit;
	private String newNickName = "";
	/**
	 * Set only when a non-blank nickname is submitted. It stays null if the user leaves without
	 * submitting, and finish passes it to cancelRequest either way.
	 */
	BaseRequest<UpdateUserInfoParser> nickRequest;

	/**
	 * 初始化View
	 */
	@Override
	public void doInitFindView() {
		cancelBtn = (ImageView) findViewById(R.id.btn_cancel);
		okBtn = (ImageView) findViewById(R.id.nick_complete);
		nickEdit = (EditText) findViewById(R.id.nick_edit);
		editClear = (ImageView) findViewById(R.id.nick_clear);
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		editClear.setOnClickListener(this);
		nickEdit.addTextChangedListener(new TextFilter());
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void doInit(Bundle bundle) {
		nickEdit.setText(SharedPreferManager
				.getAppDataInfo(C.str.NICKNAME));
		nickEdit.setFocusable(true);
		// Places the cursor after the prefilled text. The stored nickname is read a second time
		// here only for its length.
		nickEdit.setSelection(SharedPreferManager.getAppDataInfo(
				C.str.NICKNAME).length());
	}

	/**
	 * 请求数据
	 */
	@Override
	public void requestData() {

	}

	/**
	 * 获取Activity绑定的布局
	 */
	@Override
	protected int getContentView() {
		return R.layout.activity_nickname_edit;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.nick_complete:
			newNickName = nickEdit.getText().toString().trim();
			// Input that is blank after trimming shows a toast and sends nothing. The break leaves
			// the switch, so super.onClick still runs.
			if (!StringUtils.isNotBlank(newNickName)) {
				makeToast(R.string.blank_err_tip);
				break;
			}
			// The callback is given this activity, which receives the outcome in eventUpdateNick.
			// The returned request is kept so that finish can cancel it.
			nickRequest = RequestController
					.updateUserInfo(newNickName, "",
							new UserInfoCallback(null, NicknameEditActivity.this));
			
			progressLayout.setBackgroundResource(R.drawable.translucent_bg);
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nickEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			showProgress();
			break;
		case R.id.nick_clear:
			nickEdit.setText("");
			break;
		}
		// Runs for every click after the cases above, including after the cancel case has already
		// called finish.
		super.onClick(v);
	}

	class TextFilter implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the whole field instead of the changed range in s, so listed punctuation is
			// removed wherever it appears, including pasted text.
			String editable=nickEdit.getText().toString();
			String str=stringFilter(editable.toString());
			// setText fires this watcher again. On that pass the filtered text already equals
			// itself, so nothing changes and the recursion stops after one step.
			if(!editable.equals(str)){
				nickEdit.setText(str);
				 //设置新的光标所在位置  
				nickEdit.setSelection(str.length());
			}
		}
	}

	/** 
	 * @param str 
	 * @return 过滤后的字符串 
	 */  
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Removes every listed ASCII and full-width punctuation character. Spaces are kept, so
		// they can be typed between words. Example: " Tom!" becomes
		// " Tom".
		String regEx = "[`~!@#$%^&*()+=|{}';',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；”“’。，、？]";
		// The pattern is compiled on each call, which means on each text change.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	@Override
	public void eventUpdateNick(int errCode) {
		hiddeProgress();
		StringBuilder toastMsg = new StringBuilder();
		toastMsg.append(getString(R.string.nick_text));
		toastMsg.append(getString(R.string.update));
		// The toast is built from three strings: nick_text, update, then success or failed. Only 0
		// counts as success; it returns RESULT_OK with the launching intent and closes the screen.
		if (errCode == 0) {
			makeToast(toastMsg.append(getString(R.string.success)).toString());
			setResult(RESULT_OK, getIntent());
			finish();
		} else if (errCode == 400) {
			RequestController.fastRegister(getApplicationContext(),
					new FastRegistCallback(null));
			makeToast(toastMsg.append(getString(R.string.failed)).toString());
		} else {
			makeToast(toastMsg.append(getString(R.string.failed)).toString());
		}
	}

	@Override
	public void finish() {
		// Both the cancel button and a successful update close through here, so the kept request
		// is handed to cancelRequest before the activity closes.
		RequestController.cancelRequest(nickRequest);
		super.finish();
	}
}
