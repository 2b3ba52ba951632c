/*
 * Runs the user center page: it shows the stored nickname and the mark value, and lets the user
 * change the nickname and the head photo. The mark request starts in doInit; eventGetMark shows
 * the hidden sections and fills the value. Tapping the head opens a photo picker. On its result
 * the bitmap is Base64-encoded by UploadTask off the UI thread and sent by updateUserInfo, and
 * eventUpdateHeadImage reports the outcome. Whether an upload succeeded is sent back to the caller
 * under UPLOAD_FLAG whenever the page closes by back.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.FastRegistCallback;
import com.ctc.melvetra.itv.http.callback.MarkCallback;
import com.ctc.melvetra.itv.http.callback.UserInfoCallback;
import com.ctc.melvetra.itv.http.json.CheckMoneyParser;
import com.ctc.melvetra.itv.http.json.UpdateUserInfoParser;
import com.ctc.melvetra.itv.http.opensource.ScaleScrollView;
import com.ctc.melvetra.itv.http.request.BaseRequest;
import com.ctc.melvetra.itv.listener.OnLoadingListener;
import com.ctc.melvetra.itv.listener.OnMarkGetListener;
import com.ctc.melvetra.itv.listener.OnUpdateUserHeadListener;
import com.torsazo.itv.widget.BitmapUtils;

public class UserCenterActivity extends BaseActivity implements OnUpdateUserHeadListener, OnMarkGetListener, OnLoadingListener {
	private TextView mibiValue;

	private ImageView btnBack;
	private RelativeLayout headLay;
	private TextView nickName;

	private TextView titleText;

	/**
	 * Intent extra key under which uploadSucc is returned to the launching activity.
	 */
	public static String UPLOAD_FLAG = "upload_flag";

	private BaseRequest<CheckMoneyParser> markRequest;
	
	private RelativeLayout nickLay; 
	
	private LinearLayout mibiLay;

	/**
	 * Outcome of the last head upload; stays false if none was tried.
	 */
	private boolean uploadSucc = false;

	private BaseRequest<UpdateUserInfoParser> headPhotoRequetst;
	private UserInfoCallback headPhotoCallback;
	private Bitmap photo = null;
	
	/**
	 * 实例化布局控件
	 */
	@Override
	public void preInitView() {
		// The body layout is inflated into the inner scroll view here. The lookups in
		// doInitFindView find its views only once it is attached.
		ScaleScrollView scaleScrollView = (ScaleScrollView) findViewById(R.id.body_scroll);
		ScrollView scrollView=scaleScrollView.getScaleableView();
		

		View usercenter = getLayoutInflater().inflate(R.layout.include_user_center_body,null);
		scrollView.addView(usercenter);		

	};
	
	@Override
	public void doInitFindView() {
		titleText = (TextView) findViewById(R.id.title_text);

		btnBack = (ImageView) findViewById(R.id.btn_back);
		
		headLay = (RelativeLayout) findViewById(R.id.user_center_head);
		nickLay = (RelativeLayout) findViewById(R.id.user_center_nick);

		nickName = (TextView) findViewById(R.id.user_nick_name);
		mibiValue = (TextView) findViewById(R.id.mibi_value);
		mibiLay = (LinearLayout) findViewById(R.id.user_center_mibi);
		


		btnBack.setOnClickListener(this);
		headLay.setOnClickListener(this);
		nickLay.setOnClickListener(this);
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.user_center_title);
		btnBack.setVisibility(View.VISIBLE);
		nickName.setText(SharedPreferManager.getAppDataInfo(C.str.NICKNAME));
		// One callback serves head uploads; finish sets it to null so later uploads use none.
		headPhotoCallback = new UserInfoCallback(this, null);

		requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The toolbar back returns the upload flag as an OK result and exits early, skipping
			// super.onClick.
			getIntent().putExtra(UPLOAD_FLAG, uploadSucc);
			setResult(RESULT_OK, getIntent());
			finish();
			return;
		case R.id.user_center_head:
			openActivity(UploadHeadPhotoActivity.class, null, 10);
			break;
		case R.id.user_center_nick:
			openActivity(NicknameEditActivity.class,null,9);
			break;
		}
		// Head and nickname taps fall through to the base click handling after opening their
		// pages.
		super.onClick(v);
	}

	@Override
	public void requestData() {
		hiddeErrTip();
		showProgress();
		markRequest = RequestController.mark(new MarkCallback(this));
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_base;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
            // Codes 10 and 9 match the head-photo and nickname pages opened in onClick.
            if (requestCode == 10) {
                // The picked bitmap is kept in a field because UploadTask reads it on its worker
                // thread.
                photo = data.getParcelableExtra("image");
                progressLayout.setBackgroundResource(R.drawable.translucent_bg);
                showProgress();
                new UploadTask().execute();
            } else if(requestCode == 9) {
            	// The nickname page saves to shared preferences, so the label is re-read from
            	// there and updated only if it differs.
            	if (!nickName.getText().equals(SharedPreferManager.getAppDataInfo(C.str.NICKNAME))) {
            		nickName.setText(SharedPreferManager.getAppDataInfo(C.str.NICKNAME));
				}
            }
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 点击手机back键，返回上传结果并关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean super_back = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getIntent().putExtra(UPLOAD_FLAG, uploadSucc);
			setResult(RESULT_OK, getIntent());
			finish();
			super_back = true;
		} else {
			super_back = super.onKeyDown(keyCode, event);
		}
		return super_back;
	}

	@Override
	public void eventClientRegist(boolean isOk) {
	}

	@Override
	public void eventFastRegist(boolean isOk) {
	}

	@Override
	public void eventCheckVersion(boolean isOk) {
	}

	@Override
	public void eventUpdateHeadImage(int errCode) {
		// Error code 0 is success. 400 starts a fast re-register but still reports failure, so the
		// user must upload again.
		boolean isOk = errCode == 0;
		hiddeProgress();
		uploadSucc = isOk;
		StringBuilder strB = new StringBuilder();
		strB.append(getString(R.string.upload));
		strB.append(getString(R.string.head_text));
		if (isOk) {
			// The OK result is set at once, so the caller sees the true flag however the page
			// closes.
			getIntent().putExtra(UPLOAD_FLAG, uploadSucc);
			setResult(RESULT_OK, getIntent());
			strB.append(getString(R.string.success)).append(",可在更多页查看");
			makeToast(strB.toString());
		} else {
			if (errCode == 400) {
				RequestController.fastRegister(this,new FastRegistCallback(this));
				strB.append(getString(R.string.failed));
				makeToast(strB.toString());
			} else {
				strB.append(getString(R.string.failed));
				makeToast(strB.toString());
			}
		}
	}

	@Override
	public void eventLocalServerGet(boolean isOk) {
	}

	class UploadTask extends AsyncTask<Object, Void, String> {
		@Override
		protected String doInBackground(Object... paras) {
			// The conversion and Base64.DEFAULT encoding, which wraps lines every 76 characters,
			// run off the UI thread.
			byte[] datas = BitmapUtils.bitmapToBytes(photo);
			String content = Base64.encodeToString(datas, Base64.DEFAULT);
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			// The first argument is passed as empty, and the encoded photo goes as the second.
			RequestController.updateUserInfo("", result, headPhotoCallback);
		}
	}
	
	@Override
	public void finish() {
		headPhotoCallback = null;
		// Stops a mark reply from reaching this page after it closes.
		RequestController.cancelRequest(markRequest);
		RequestController.cancelRequest(headPhotoRequetst);
		super.finish();
	}

	@Override
	public void eventGetMark(int status, int mark) {
		hiddeProgress();
		// Every mark reply reveals the three sections, but the value is filled only when status is
		// 0.
		mibiLay.setVisibility(View.VISIBLE);
		nickLay.setVisibility(View.VISIBLE);
		headLay.setVisibility(View.VISIBLE);
		if (status == 0) {
			mibiValue.setText(String.valueOf(mark));
		}		
	}

}
