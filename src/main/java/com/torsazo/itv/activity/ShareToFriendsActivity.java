/*
 * Shows a share panel that sends the text in R.string.share_content through WeChat (chat or
 * timeline), an SMS to a picked contact, or Weibo, and cancels on back, a tap that no child view
 * consumes, or the cancel button. doInit loads the saved Weibo authorization and registers the
 * WeChat API before any click can use them. Each route reports RESULT_OK, or RESULT_CANCELED on
 * cancel. The contact route goes through startActivityForResult and onActivityResult.
 * onActivityResult also forwards results to the Weibo SSO handler once weiboAuth has created it.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.thirdpart.weibo.AccessTokenKeeper;
import com.torsazo.itv.thirdpart.weibo.MyWeiboAuthListener;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.HashMap;

public class ShareToFriendsActivity extends BaseActivity{

	/**
	 * Request code for the contact picker; onActivityResult matches it to start the SMS step.
	 */
	private final int CONTACTNUMBER = 2;
	
	private Weibo mWeibo;
	private SsoHandler mSsoHandler;
	private IWXAPI mWeixin;
	/**
	 * Lowest getWXAppSupportAPI value accepted for a timeline share; a lower value only shows a
	 * toast and nothing is sent.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	@Override
	public void doInitFindView() {
	}


	/**
	 * Order matters: the share_sina branch of onClick reads accessToken and code set here, and
	 * sharePengyouquan calls mWeixin, which regToWX creates.
	 */
	@Override
	public void doInit(Bundle savedInstanceState) {

		findViewById(R.id.share_cancel).setOnClickListener(this);
		findViewById(R.id.share_contact).setOnClickListener(this);
		findViewById(R.id.share_weixin).setOnClickListener(this);
		findViewById(R.id.share_weixin_friends).setOnClickListener(this);
		findViewById(R.id.share_sina).setOnClickListener(this);
		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY","http://203.0.113.22:801/JsonServlet.do");
		HashMap<String, Object> map = AccessTokenKeeper.readAuthData(this);
		accessToken = (Oauth2AccessToken) map.get("accessToken");
		code = (String) map.get("code");
		regToWX();
		shareContent = getString(R.string.share_content);

	}

	@Override
	public void requestData() {

	}
	@Override
	protected int getContentView() {
		return R.layout.activity_share_to_friend;
	}

	/**
	 * share_layout shares the cancel path, but only the five views wired in doInit get this
	 * listener from this class.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.share_layout:
		case R.id.share_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.share_contact:
			Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent,CONTACTNUMBER);
			break;
		case R.id.share_weixin:
			sharePengyouquan(false);
			break;
		case R.id.share_weixin_friends:
			sharePengyouquan(true);
			break;
		case R.id.share_sina:
			hideTipsDialog();
			// A valid session or any non-empty saved code skips login and posts message 107 to the
			// inherited handler. Otherwise weiboAuth starts SSO login with a listener that gets
			// the same handler.
			if (accessToken.isSessionValid()||StringUtils.isNotEmpty(code)) {
				handler.sendEmptyMessage(107);
			} else {
				weiboAuth();
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * flag true means timeline (朋友圈) and needs the version check; false means a one-to-one chat.
	 * The install check runs first for both, so the version is never queried without a client.
	 */
	private void sharePengyouquan(boolean flag){
        if(!ISWXAppInstalled()){
        	Toast.makeText(ShareToFriendsActivity.this, "没有微信客户端不能分享到微信!", Toast.LENGTH_SHORT).show();
        }else if(flag && mWeixin.getWXAppSupportAPI()<TIMELINE_SUPPORTED_VERSION){
			Toast.makeText(ShareToFriendsActivity.this, "分享失败，只有微信4.2版本以上才支持分享到朋友圈哦", Toast.LENGTH_SHORT).show();
		}else{
			WXTextObject textObj = new WXTextObject();
			textObj.text = getString(R.string.share_content);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.title = "米花分享";
			msg.description = getString(R.string.share_content);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Gives each request a distinct transaction id such as "text" followed by the current
			// milliseconds.
			req.transaction = buildTransaction("text");
			req.message = msg;
			if(flag){
			    req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			// A true result only means WeChat took the request; RESULT_OK is set but the activity
			// stays open until the user leaves it.
			if(mWeixin.sendReq(req)){
			    setResult(RESULT_OK);
			}else{
				Toast.makeText(ShareToFriendsActivity.this, "分享失败，只有微信4.0版本以上才支持分享哦", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels and finishes before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void weiboAuth() {
		mSsoHandler = new SsoHandler(this, mWeibo);
		mSsoHandler.authorize(new MyWeiboAuthListener(this, handler, true));
	}


	/**
	 * Only a successful pick with data sends the SMS and finishes. A null data returns early and
	 * skips the SSO forwarding below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case CONTACTNUMBER:
				if(data != null){
					Uri uri = data.getData();
					
					String num = getURINumber(uri);
					
					// Multiple numbers come joined by ";", e.g. a contact with 123 and 456 gives
					// "smsto:123;456".
					Uri numUri =  Uri.parse("smsto:"+num);  
					Intent intent = new Intent(Intent.ACTION_SENDTO, numUri);   
					intent.putExtra("sms_body", getString(R.string.share_content));   
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				}else{
					return;
				}
				break;

			default:
				break;
			}
		}
		// Every result, including cancels, reaches the SSO handler, but only after weiboAuth has
		// run at least once.
		if(mSsoHandler != null){
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Queries the picked contact URI for its _ID, then queries the phone table for rows with that
	 * CONTACT_ID, and appends each number. It returns "" if the contact has no numbers.
	 */
	private String getURINumber(Uri uri){
		String num = "";
		ContentResolver reContentResolverol = getContentResolver();
        Cursor contactCur = reContentResolverol.query(uri, null, null, null, null);
        while(contactCur.moveToNext()){
                String contactId = contactCur.getString(contactCur.getColumnIndex(ContactsContract.Contacts._ID));

                Cursor phoneCursor = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                                                + contactId, null, null);
                while (phoneCursor.moveToNext()) {
                        int phoneFieldID = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String strPhoneNumber = phoneCursor.getString(phoneFieldID);
                        // The separator goes in only after the first number, so "123" then "456"
                        // becomes "123;456".
                        num += (num.length() > 0 ? ";" : "") + strPhoneNumber;
                }
                phoneCursor.close();
                }
         contactCur.close();
         return num;
	}
	
	/**
	 * Only touches that no child view consumes reach here, so tapping outside the buttons cancels
	 * and closes the panel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setResult(RESULT_CANCELED);
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so analytics sessions cover exactly the visible time.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * The same id is given to the factory and to registerApp; sharing needs this registration to
	 * have run first.
	 */
	private void regToWX(){
	    mWeixin = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		mWeixin.registerApp("YOUR_WEIXIN_APP_ID");
	}
	
	public boolean ISWXAppInstalled(){
		return mWeixin.isWXAppInstalled();
	}

	// 生成唯一的transaction字符串
	private String buildTransaction(final String type) {
		// A null type gives just the millisecond count; "text" gives e.g. "text1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
