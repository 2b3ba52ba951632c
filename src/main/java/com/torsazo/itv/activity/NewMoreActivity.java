/*
 * Shows the "more" screen: the bind status icon, the user's profile row, fixed menu rows, the
 * local province and the first item of an activity list fetched from the server. requestData
 * fetches that list, and the reply is shown in eventNewActivity. The bind row posts MSG_BIND to a
 * Handler, which offers a bind or unbind dialog depending on AppData.stbId. Confirming unbind in
 * onWarningDialogOK starts the unbind request, whose reply is handled in onUnBindByCode. A
 * listener on the "BINDINFO" preferences flags "stbId" changes, and resumeHandler applies the flag
 * to the icon. finish cancels the three stored requests, and onDestroy removes the listener added
 * in doInit.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.ActivityActivity;
import com.ctc.melvetra.itv.activity.ActivityDetailActivity;
import com.ctc.melvetra.itv.activity.LocalSettingActivity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.ActivitiesInfo;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.BehaviorData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.ActivityCallback;
import com.ctc.melvetra.itv.http.callback.BehaviorCollectCallback;
import com.ctc.melvetra.itv.http.callback.DlnaUnBindCallback;
import com.ctc.melvetra.itv.http.json.AllActivityListParser;
import com.ctc.melvetra.itv.http.json.BehaviorCollectParser;
import com.ctc.melvetra.itv.http.json.UnbindParser;
import com.ctc.melvetra.itv.http.opensource.ScaleScrollView;
import com.ctc.melvetra.itv.http.request.BaseRequest;
import com.ctc.melvetra.itv.listener.OnDlnaUnBindListener;
import com.ctc.melvetra.itv.listener.OnNewActivityListener;
import com.ctc.melvetra.itv.thirdpart.volley.imagecahe.ImageCacheManager;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.torsazo.talktv.itv.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewMoreActivity extends BaseActivity implements OnDlnaUnBindListener, SharedPreferences.OnSharedPreferenceChangeListener, OnNewActivityListener {

	private ImageView tvStatus;
	private ImageView bindImage;
	private TextView titleText;
	private TextView activityName;
	private TextView activityIntro;
	private ImageView activityPoster;
	private RelativeLayout hotActivityBtn;
	private InitHolder userInfoHolder;
	private InitHolder appHolder;
	private InitHolder feedbackHolder;
	private InitHolder shareHolder;
	private InitHolder aboutHolder;
	private InitHolder faqHolder;
	private TextView provinceTxt;

	private BaseRequest<AllActivityListParser> newActivityRequest;
	private BaseRequest<UnbindParser> unbindRequest;
	private BaseRequest<BehaviorCollectParser> behaviorRequest;
	private ActivityCallback activityCallback;
	ActivitiesInfo activityInfo;
	private SsoHandler mSsoHandler;
	
	private SharedPreferences sp;
	private final int MSG_BIND = 3;
	/**
	 * Set when the "stbId" preference changes; read and cleared in resumeHandler only while the
	 * network is up.
	 */
	private boolean updateImg = false;
	/**
	 * Created during field initialisation with no explicit Looper, so messages are handled on the
	 * thread that built the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case MSG_BIND:
				// With no bound id the user is asked to bind. Otherwise an unbind confirmation is
				// shown, and its id, tv_dialog_warning_unbind, is the one onWarningDialogOK acts
				// on.
				if(StringUtils.isEmpty(AppData.stbId)){
					showCustomDialog(ViewIds.tv_dialog_warning_tobind, getString(R.string.bind_warning), R.string.ok);
				}else{
					showCustomDialog(ViewIds.tv_dialog_warning_unbind, getString(R.string.unbind_tip), R.string.unbind_btn);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void preInitView() {
		// The body layout is inflated and added inside the inner ScrollView that ScaleScrollView
		// exposes, rather than set as the content view.
		ScaleScrollView scrollView = (ScaleScrollView) findViewById(R.id.body_scroll);
		ScrollView content = scrollView.getScaleableView();
		View contentView = getLayoutInflater().inflate(R.layout.include_new_more_body, null);
		content.addView(contentView);
	}

	@Override
	public void doInitFindView() {
		titleText = (TextView) findViewById(R.id.title_text);
		tvStatus = (ImageView) findViewById(R.id.tv_status);

		// Each holder finds a row container by id and then the item views inside it.
		userInfoHolder = new InitHolder(R.id.layout_userInfo);
		appHolder = new InitHolder(R.id.layout_app_center);
		feedbackHolder = new InitHolder(R.id.layout_feebback);
		aboutHolder = new InitHolder(R.id.layout_about);
		shareHolder = new InitHolder(R.id.layout_share);
		faqHolder = new InitHolder(R.id.layout_faq);
		bindImage = (ImageView)findViewById(R.id.bind_image);
		provinceTxt = (TextView) findViewById(R.id.local_province);
		activityName = (TextView) findViewById(R.id.activity_name);
		activityIntro = (TextView) findViewById(R.id.activity_intro);
		activityPoster = (ImageView) findViewById(R.id.activity_poster);
		hotActivityBtn = (RelativeLayout) findViewById(R.id.image_activity);
		hotActivityBtn.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void doInit(Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroy; only the "stbId" key has an effect.
		sp = getSharedPreferences("BINDINFO", MODE_PRIVATE);
		sp.registerOnSharedPreferenceChangeListener(this);
		titleText.setText(R.string.more);
		titleText.setVisibility(View.VISIBLE);
		tvStatus.setVisibility(View.VISIBLE);
		if(StringUtils.isNotEmpty(AppData.stbId))
			bindImage.setImageResource(R.drawable.bind);
		else
			bindImage.setImageResource(R.drawable.unbind);
		userInfoHolder.tv1.setText(SharedPreferManager.getAppDataInfo(C.str.NICKNAME));
		userInfoHolder.tv2.setText(R.string.info_intro);
		
		// The avatar loads through the image cache, using user_center as both the placeholder and
		// the error image; with no stored URL that image is set directly.
		if(StringUtils.isNotEmpty(SharedPreferManager.getAppDataInfo(C.str.HEADPHOTO))){
			ImageCacheManager.getInstance().getImage(SharedPreferManager.getAppDataInfo(C.str.HEADPHOTO), ImageLoader.getImageListener(userInfoHolder.iv,
					R.drawable.user_center, R.drawable.user_center));
		}else{
			userInfoHolder.iv.setImageResource(R.drawable.user_center);
		}

		// The up, middle and down backgrounds group feedback, FAQ, about and share as one visual
		// block, while the app row stands alone.
		appHolder.setContent(R.drawable.new_more_item_bg, R.string.app_picker_name,
				R.string.app_intro, R.drawable.application);
		feedbackHolder.setContent(R.drawable.new_more_item_up_bg, R.string.user_feeback, R.string.feedback_intro,
				R.drawable.feedback);
		faqHolder.setContent(R.drawable.new_more_item_middle_bg, R.string.faq_title,
				R.string.faq_intro, R.drawable.faq);
		aboutHolder.setContent(R.drawable.new_more_item_middle_bg, R.string.about,
				R.string.about_intro, R.drawable.about_us);
		shareHolder.setContent(R.drawable.new_more_item_down_bg, R.string.share_app, R.string.share_intro,
				R.drawable.share_application);
		
		String dfProvince = SharedPreferManager
				.getAppDataInfo(C.str.LOCALPROVINCE);
		// The province label changes only when a local server is known and a province is stored.
		// The "福建省" fallback is used only if the formatted string comes out empty.
		if (AppData.localServer != null && StringUtils.isNotEmpty(dfProvince)) {
			String localArea = String.format(getString(R.string.province),
					dfProvince);
			provinceTxt
					.setText(StringUtils.isEmpty(localArea) ? "福建省"
							: localArea);
		}
		activityCallback = new ActivityCallback(this, null);
	}
	
	@Override
	public void requestData() {
		// The loading dialog shown here is hidden in eventNewActivity, whatever the outcome.
		showTipsDialog(getString(R.string.loading_wait));
		// 向服务器发送加载请求
		newActivityRequest = RequestController.activityRequest(true,activityCallback);
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_base;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 5 is the one more_item_click uses for UserCenterActivity. When that screen
		// returns, the avatar is reloaded if it reports an upload, and the nickname is re-read if
		// it differs.
		switch (requestCode) {
		case 5:
			boolean uploadState = data
					.getBooleanExtra(UserCenterActivity.UPLOAD_FLAG, false);
			if (uploadState) {
				if(StringUtils.isNotEmpty(SharedPreferManager.getAppDataInfo(C.str.HEADPHOTO))){
					userInfoHolder.iv.setImageBitmap(null);
					loadImage(userInfoHolder.iv, SharedPreferManager
							.getAppDataInfo(C.str.HEADPHOTO), R.drawable.user_center, null);
				}
			}
			if (!userInfoHolder.tv1.getText().equals(
					SharedPreferManager.getAppDataInfo(C.str.NICKNAME))) {
				userInfoHolder.tv1.setText(SharedPreferManager.getAppDataInfo(C.str.NICKNAME));
			}
			break;
		}
		// The SSO handler, when set, receives every result, whatever the request code.
		if(mSsoHandler != null)
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back shows an exit confirmation and consumes the key; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCustomDialog(ViewIds.tv_dialog_warning_exit, getString(R.string.exit_warning), R.string.ok);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_activity:
			Bundle bundle = new Bundle();
			bundle.putSerializable("activityInfo", activityInfo);
			// A show type of 2 opens the detail page and 1 opens the activity page; any other
			// value does nothing.
			if (activityInfo.activityShowType == 2) {
				openActivity(ActivityDetailActivity.class, bundle, 0);
			} else if (activityInfo.activityShowType == 1) {
				openActivity(ActivityActivity.class, bundle, 0);
			}
			break;
			
		case R.id.layout_bind:
			// The bind row goes through the handler, and the dialog choice is made when MSG_BIND
			// is handled.
			sendMessage(MSG_BIND);
			break;
		case R.id.layout_local_settings:
			openActivity(LocalSettingActivity.class, null, 0);
			break;
			
		default:
			super.onClick(v);
		}
	}
	
	private void sendMessage(int what){
		Message msg = handler.obtainMessage(what);
		handler.sendMessage(msg);
	}

	/**
	 * Dispatches on the clicked view's parent id, so the clicked view must sit directly inside one
	 * of the row layouts.
	 */
	public void more_item_click(View v) {
		View pv = (View) v.getParent();
		Intent intent = null;
		switch (pv.getId()) {
		case R.id.layout_userInfo:
			openActivity(UserCenterActivity.class, null, 5);
			break;
		case R.id.layout_app_center:
			makeToast(R.string.more_function);
			break;
		case R.id.layout_feebback:
			// 意见反馈
			openActivity(FeedBackActivity.class, null, 0);
			break;
		case R.id.layout_faq:
			// 常见问题
			openActivity(FaqActivity.class, null, 0);
			break;
		case R.id.layout_about:
			// 关于
			openActivity(AboutActivity.class, null, 0);
			break;
		case R.id.layout_share:
			// 分享
			intent = new Intent(NewMoreActivity.this, WXEntryActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}
	
	/**
	 * Wraps one menu row: the more_item container inside the given layout, plus its name, intro
	 * and icon views.
	 */
	private class InitHolder {
		RelativeLayout lay;
		TextView tv1;
		TextView tv2;
		ImageView iv;

		public InitHolder(int layID) {
			RelativeLayout rl = (RelativeLayout) findViewById(layID);
			lay = (RelativeLayout) rl.findViewById(R.id.more_item);
			tv1 = (TextView) lay.findViewById(R.id.more_item_name);
			tv2 = (TextView) lay.findViewById(R.id.more_item_intro);
			iv = (ImageView) lay.findViewById(R.id.more_item_head);
		}

		/**
		 * Sets the row background, both texts and the icon in one call.
		 */
		public void setContent(int layBg, int tv1Res, int tv2Res, int ivRes) {
			lay.setBackgroundResource(layBg);
			tv1.setText(tv1Res);
			tv2.setText(tv2Res);
			iv.setImageResource(ivRes);
		}
	}

	@Override
	public void onUnBindByCode(boolean isOk) {
		// On success, the analytics event carries the id before it is cleared. The local id and
		// preferences are then cleared, either here or, when behavior collection is enabled, only
		// after the report returns in eventBehaviorCollect. costTime is measured from the start
		// time recorded in onWarningDialogOK.
		hideTipsDialog();
		if (isOk) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("stb_ua", AppData.stbId);
			MobclickAgent.onEvent(this, "itvplus_stb_unbind", maps);
			SharedPreferManager.setStbInfo(getApplicationContext(), "");
			bindImage.setImageResource(R.drawable.unbind);
			makeToast(R.string.unbind_successed);
			if (SharedPreferManager
					.getAppDataStatusInfo(C.str.BEHAVIORCOLLECT)) {
				long costTime = System.currentTimeMillis() - requstStart;
				BehaviorData data = new BehaviorData();
				data.costTime = costTime;
				behaviorRequest = RequestController.behavioCollect(
						"mihua_stb_unbind", data, new BehaviorCollectCallback(this));
			} else {
				AppData.stbId = "";
				SharedPreferManager.setAppDataInfo(
						C.str.STBACCOUNTS_KEY, "");
				SharedPreferManager.setAppDataInfo(
						C.str.STBUSERAGENT_KEY, "");
			}
		} else {
			makeToast(R.string.operate_failed);
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only flags the change; the icon is redrawn on the next resume with a network.
		if(key.equals("stbId")){
			updateImg = true;
		}
	}
	
	@Override
	protected void resumeHandler() {
		int networkStatus = NetWorkUtil.getNetworkType(this);
		// A type of 0 means no connection: a toast is shown and the refresh is skipped, so
		// updateImg and updateUserInfo stay set for a later resume.
		if (networkStatus == 0) {
			makeToast("网络未连接");
		} else {
			if(updateImg){
				if(StringUtils.isNotEmpty(AppData.stbId))
					bindImage.setImageResource(R.drawable.bind);
				else
					bindImage.setImageResource(R.drawable.unbind);
				updateImg = false;
			}
						
			// Reloads the activity list and the profile row, then clears the shared flag so later
			// resumes skip this step.
			if(AppData.updateUserInfo){
				requestData();
				userInfoHolder.tv1.setText(SharedPreferManager.getAppDataInfo(C.str.NICKNAME));
				if(StringUtils.isNotEmpty(SharedPreferManager.getAppDataInfo(C.str.HEADPHOTO))){
					loadImage(userInfoHolder.iv, SharedPreferManager
							.getAppDataInfo(C.str.HEADPHOTO), R.drawable.user_center, null);
				}else{
					userInfoHolder.iv.setImageResource(R.drawable.user_center);
				}
				
				String dfProvince = SharedPreferManager
						.getAppDataInfo(C.str.LOCALPROVINCE);
				provinceTxt
						.setText(String.format(
								getString(R.string.province),
								dfProvince));
				AppData.updateUserInfo = false;
			}
		}
		super.resumeHandler();
	}
	
	@Override
	public void finish() {
		// Each of the three stored requests is passed to cancelRequest before the activity closes.
		RequestController.cancelRequest(newActivityRequest);
		RequestController.cancelRequest(unbindRequest);
		RequestController.cancelRequest(behaviorRequest);
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		sp.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Clears the bound id and the stored account and user-agent values once the behavior report
	 * returns, whether it succeeded or not.
	 */
	@Override
	public void eventBehaviorCollect(boolean success) {
		super.eventBehaviorCollect(success);
		AppData.stbId = "";
		SharedPreferManager.setAppDataInfo(C.str.STBACCOUNTS_KEY,
				"");
		SharedPreferManager.setAppDataInfo(C.str.STBUSERAGENT_KEY,
				"");
	}

	@Override
	public void eventNewActivity(boolean success,
			ArrayList<ActivitiesInfo> activityList) {
		hideTipsDialog();
		// Only the first list item is shown. Its poster URL is the stored base URL followed by
		// activityPosterFile. A failure or an empty list hides the entry.
		if (success) {
			if (activityList != null && activityList.size() > 0) {
				hotActivityBtn.setVisibility(View.VISIBLE);
				activityInfo = activityList.get(0);
				hotActivityBtn.setVisibility(View.VISIBLE);
				activityName.setText(activityList.get(0).activityName);
				activityIntro.setText(activityList.get(0).description);
				
				loadImage(activityPoster, SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + activityList.get(0).activityPosterFile, R.drawable.today_point_pic_default, null);
			} else {
				hotActivityBtn.setVisibility(View.GONE);
			}
		} else {
			hotActivityBtn.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onWarningDialogOK(int id, Bundle bundle) {
		// Only the unbind confirmation is handled here. It records the start time that
		// onUnBindByCode uses for costTime.
		if(id == ViewIds.tv_dialog_warning_unbind){
			showTipsDialog(getString(R.string.unbinding));
			requstStart = System.currentTimeMillis();
			unbindRequest = RequestController.unbind(new DlnaUnBindCallback(this));
		}else
			super.onWarningDialogOK(id, bundle);
	}
}
