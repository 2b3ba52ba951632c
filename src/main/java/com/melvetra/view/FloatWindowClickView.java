/*
 * Builds the panel shown after the floating window is tapped, choosing one of two layouts by the
 * stored "isBind" flag. The unbound layout offers one entry that swaps back to the small window.
 * The bound layout offers entries that check stored login data, start an activity by action and
 * then dismiss FloatWindowManager's dialog. Each layout records its root's declared size in static
 * fields, which the touch handler uses to treat a press outside the screen-centred panel as a
 * request to return to the small window.
 */
package com.melvetra.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.melvetra.utils.ScreenUtils;
import com.melvetra.utils.SharePrefUtil;
import com.melvetra.utils.SharePrefUtils;

/**
 * 悬浮窗点击后展示的view，根据绑定状态加载不同的布局，并记录当前view的宽度和高度，用来判断触摸是否在空白位置
 * 
 */
public class FloatWindowClickView extends LinearLayout {
	/**
	 * Entries of the bound layout. They stay null when the unbound layout is inflated, so setView
	 * and these listeners are only set up from createOpenGatewayLayout.
	 */
	private LinearLayout gateway_Open;
	private LinearLayout homeSmart;
	private LinearLayout  calvaNix;
	/**
	 * Marker views that setView shows and hides in opposite states alongside the entries.
	 */
	private View viewTag_show_1;
	private View viewTag_show_2;
	private final String TAG = FloatWindowClickView.class.getSimpleName();
	/**
	 * Message code whose only handling is the success toast in handler.
	 */
	private static final int GET_ECLOUD = 0x211;
	
	/**
	 * 记录当前view的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录当前view的高度
	 */
	public static int viewHeight;
	/**
	 * 允许触摸偏移的距离
	 */
	private static final int OFFSET_DISTANCE = 5;

	/**
	 * The layout is chosen once here; the flag is not read again, so a change in binding shows
	 * only in a newly built instance.
	 */
	public FloatWindowClickView(Context context) {
		super(context);
		boolean ifbind = SharePrefUtils.getBoolean("isBind", false);
		Log.v(TAG, "isBind:" + ifbind);
		if (ifbind) {
			createOpenGatewayLayout(context);
		} else {
			createDefaultLayout(context);
		}

	}

	private void createDefaultLayout(Context context) {
		// Inflating with this as root attaches the layout as a child, so findViewById on this
		// finds its ids.
		LayoutInflater.from(context).inflate(R.layout.click_btn_dialog, this);
		View view = findViewById(R.id.click_btn_dialog);
		// These are the sizes declared in the layout params, not measured sizes, since no layout
		// pass has run during construction.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		LinearLayout gateway_main =(LinearLayout) findViewById(R.id.gateway_main);
		gateway_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click panel is removed before the small window is created, switching the
				// floating UI back to its collapsed form.
				FloatWindowManager.removeClickWindow(getContext());
				FloatWindowManager.createSmallWindow(getContext());

			}
		});
	}

	private void createOpenGatewayLayout(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.click_opengateway_btn_dialog, this);
		View view = findViewById(R.id.click_btn_dialog);
		viewHeight = view.getLayoutParams().height;
		viewWidth = view.getLayoutParams().width;
		viewTag_show_1 = (View) view.findViewById(R.id.v1);
		viewTag_show_2 = (View) view.findViewById(R.id.v2);
		gateway_Open = (LinearLayout) findViewById(R.id.gateway_main);
		homeSmart = (LinearLayout) findViewById(R.id.ym_tv_main);
		calvaNix = (LinearLayout) findViewById(R.id.home_cloud);
		gateway_Open.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = SharePrefUtils.getString("NAME", "");
				String userInfo = SharePrefUtils.getString("USERINFO", "");
				// Login gate: it goes on if NAME is stored, or else if loginName and loginPSW are
				// both non-empty; otherwise it toasts and returns. For example, an empty name with
				// loginName "a" and an empty loginPSW stops here.
				if(name.equals("")){
					String login_name = SharePrefUtils.getString("loginName", "");
					String login_psw = SharePrefUtils.getString("loginPSW", "");
					if("".equals(login_name) || "".equals(login_psw)){
						Toast.makeText(getContext(), "请先在E云管家注册一个账号", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Intent intent=new Intent("com.ctc.action.MainScene");
				intent.putExtra("isOpen", "OPEN");
				intent.putExtra("status", true);
				intent.putExtra("taginfo", "open");
				// With both NAME and USERINFO present, they ride on the intent, the first-enter
				// flag in the MELVETRA_SDK prefs is cleared and "first" is true. If either is
				// empty, "first" is false and "cloud" is true instead.
				if(!userInfo.equals("") && !name.equals("")){
					intent.putExtra("NAME", name);
					intent.putExtra("USERINFO", userInfo);
					
					SharePrefUtil pref = new SharePrefUtil(getContext());
					pref.openSharedPrefs(SharePrefUtil.MELVETRA_SDK);
					pref.setBoolean(SharePrefUtil.IS_FIRST_ENTER_GATEWAY, false);
					pref.commit();
					intent.putExtra("first", true);
				}else{
					intent.putExtra("first", false);
					intent.putExtra("cloud", true);
				}
				getContext().startActivity(intent);
				// The dialog is dismissed after the activity start, and only if it exists and is
				// showing.
				if(FloatWindowManager.dialog != null){
					if(FloatWindowManager.dialog.isShowing()){
						FloatWindowManager.dialog.dismiss();
					}
				}
			}
		});
		homeSmart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same gate and extras as the gateway entry, but with the MainSceneDoor action and
				// the close-state values for isOpen, status and taginfo.
				String name = SharePrefUtils.getString("NAME", "");
				String userInfo = SharePrefUtils.getString("USERINFO", "");
				if(name.equals("")){
					String login_name = SharePrefUtils.getString("loginName", "");
					String login_psw = SharePrefUtils.getString("loginPSW", "");
					if("".equals(login_name) || "".equals(login_psw)){
						Toast.makeText(getContext(), "请先在E云管家注册一个账号", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Intent intent=new Intent("com.ctc.action.MainSceneDoor");
				intent.putExtra("isOpen", "CLOSE");
				intent.putExtra("status", false);
				intent.putExtra("taginfo", "close");
				if(!userInfo.equals("") && !name.equals("")){
					intent.putExtra("NAME", name);
					intent.putExtra("USERINFO", userInfo);
					SharePrefUtil pref = new SharePrefUtil(getContext());
					pref.openSharedPrefs(SharePrefUtil.MELVETRA_SDK);
					pref.setBoolean(SharePrefUtil.IS_FIRST_ENTER_GATEWAY, false);
					pref.commit();
					intent.putExtra("first", true);
				}else{
					intent.putExtra("first", false);
					intent.putExtra("cloud", true);
				}
				getContext().startActivity(intent);
				if(FloatWindowManager.dialog != null){
					if(FloatWindowManager.dialog.isShowing()){
						FloatWindowManager.dialog.dismiss();
					}
				}
			}
		});
		calvaNix.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same login gate, but it sends a bare intent with no extras and never reads
				// USERINFO.
				String name = SharePrefUtils.getString("NAME", "");
				if(name.equals("")){
					String login_name = SharePrefUtils.getString("loginName", "");
					String login_psw = SharePrefUtils.getString("loginPSW", "");
					if("".equals(login_name) || "".equals(login_psw)){
						Toast.makeText(getContext(), "请先在E云管家注册一个账号", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Intent intent=new Intent("com.ctc.action.CalvaNix");
				getContext().startActivity(intent);
				if(FloatWindowManager.dialog != null){
					if(FloatWindowManager.dialog.isShowing()){
						FloatWindowManager.dialog.dismiss();
					}
				}
			}
		});
		// Applied after every listener is attached; a missing "viewTag" reads as -1.
		setView(SharePrefUtils.getInt("viewTag", -1));
	}

	/**
	 * 判断是否是触摸的空白位置。空白位置则隐藏
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isTouchBlank(float x, float y) {

		int cx = 0;
		int cy = 0;
		int cw = 0;
		int ch = 0;
		// The panel is assumed centred on screen. With a 1080 px screen width and viewWidth 600:
		// cx = 240, cw = 840. The bottom edge also adds the status bar height.
		cx = (ScreenUtils.getScreenW() - viewWidth) / 2;
		cw = ScreenUtils.getScreenW() / 2 + viewWidth / 2;

		cy = (ScreenUtils.getScreenH() - viewHeight) / 2
				+ ScreenUtils.getStatusBarHeight();
		ch = ScreenUtils.getScreenH() / 2 + viewHeight / 2
				+ ScreenUtils.getStatusBarHeight();

		// Bounds are widened by OFFSET_DISTANCE, so x = 236 counts as inside and x = 234 as blank
		// when cx is 240.
		if (x < cx - OFFSET_DISTANCE || x > cw + OFFSET_DISTANCE
				|| y < cy - OFFSET_DISTANCE || y > ch + OFFSET_DISTANCE) {
			return true;
		}

		return false;

	}
	/**
	 * Shows the login toast for GET_ECLOUD and ignores every other message.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_ECLOUD:
				Toast.makeText(getContext(),  "登录成功", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Values 0 and -1 give the same arrangement, and 1 swaps the gateway entry in for homeSmart.
	 * Any other value leaves visibility as inflated.
	 */
	private void setView(int viewtag){
		switch(viewtag){
		case 1:
			gateway_Open.setVisibility(View.VISIBLE);
			calvaNix.setVisibility(View.VISIBLE);
			homeSmart.setVisibility(View.GONE);
			viewTag_show_1.setVisibility(View.GONE);
			viewTag_show_2.setVisibility(View.VISIBLE);
			break;
		case 0:
			gateway_Open.setVisibility(View.GONE);
			calvaNix.setVisibility(View.VISIBLE);
			homeSmart.setVisibility(View.VISIBLE);
			viewTag_show_1.setVisibility(View.VISIBLE);
			viewTag_show_2.setVisibility(View.GONE);
			break;
		case -1:
			gateway_Open.setVisibility(View.GONE);
			calvaNix.setVisibility(View.VISIBLE);
			homeSmart.setVisibility(View.VISIBLE);
			viewTag_show_1.setVisibility(View.VISIBLE);
			viewTag_show_2.setVisibility(View.GONE);
		}	
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();

		switch (action) {

		case MotionEvent.ACTION_DOWN:
			// Raw coordinates are screen-relative, matching the screen-based bounds computed in
			// isTouchBlank.
			float x = event.getRawX();
			float y = event.getRawY();

			if (isTouchBlank(x, y)) {
				FloatWindowManager.removeClickWindow(getContext());
				FloatWindowManager.createSmallWindow(getContext());
			}
			break;

		}

		// Returning true for every action keeps this view receiving the gesture; only ACTION_DOWN
		// triggers the blank check.
		return true;
	}

}
