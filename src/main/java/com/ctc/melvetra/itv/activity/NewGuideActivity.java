/*
 * Runs a two-page guide whose second page takes an 8-character code and binds it through
 * RequestController.bind. doInit builds both pages and a row of dot indicators. It also sends the
 * bind button and the keyboard Go action to gotoBind, and GuidePageChangeListener keeps the dots
 * and soft keyboard matched to the current page. The server's answer arrives in onBindByCode,
 * which reports timing and analytics and stores AppData.stbId. It then either opens
 * BindSuccessActivity or, when launched with an "activityBind" extra and a positive "activityId",
 * asks for a prize whose reply is handled in eventPrize.
 */
package com.ctc.melvetra.itv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.adapter.ViewPagerAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.BehaviorData;
import com.ctc.melvetra.itv.data.MidAutumn;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.BehaviorCollectCallback;
import com.ctc.melvetra.itv.http.callback.DlnaBindCallback;
import com.ctc.melvetra.itv.http.callback.MidAutumnActivityCallback;
import com.ctc.melvetra.itv.listener.OnDlnaBindListener;
import com.ctc.melvetra.itv.listener.OnMidAutumnListener;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewGuideActivity extends BaseActivity implements OnDlnaBindListener, TextView.OnEditorActionListener, OnMidAutumnListener {
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private ImageView imageView;
    private ImageView[] imageViews;
    private ViewGroup group;
    LayoutInflater inflater;
	private EditText input_edit;
	private Button bindBtn;
	View step2View;
	Dialog dialog;
	/**
	 * Set from a non-empty "activityBind" extra; onBindByCode uses it to pick the prize path over
	 * the success screen.
	 */
	boolean isFromActivity = false;
	/**
	 * Stays 0 when the extra is absent; only values above 0 send the prize request.
	 */
	int activityId = 0;
	
	@Override
	public void doInitFindView() {
		viewPager = (ViewPager) findViewById(R.id.guide_page);
		group = (ViewGroup) findViewById(R.id.viewGroup);
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		String activityName = getIntent().getStringExtra("activityBind");
		if(StringUtils.isNotEmpty(activityName))
			isFromActivity = true;
		activityId = getIntent().getIntExtra("activityId", 0);
		inflater = getLayoutInflater();
		// The step 2 view is inflated on its own and kept, so its edit text and button can be
		// wired up before the pager adapter receives it.
		step2View = inflater.inflate(R.layout.include_new_step_2, null);
		input_edit = (EditText) step2View.findViewById(R.id.input_stbno);
		bindBtn = (Button) step2View.findViewById(R.id.btn_bind);
		bindBtn.setOnClickListener(this);
		
		input_edit.setOnEditorActionListener(this);
		
		pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.include_new_step_1, null));
        pageViews.add(step2View);
        
        int size = pageViews.size();
    	// 创建图片位置
        imageViews = new ImageView[size];
		// One dot per page. Index 0 starts focused because the pager opens on the first page.
		for (int i = 0; i < size; i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(20, 0, 20, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.page_indicator);
			}
			group.addView(imageViews[i]);
		}
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}
	
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// With two pages, only index 1 is odd (1 & 1 = 1), so the keyboard is raised on the
			// code page and hidden on page 0.
			if(((position & 1) != 0)){
				//如果是第二页，主动弹出软件盘
				input_edit.performClick();
				input_edit.requestFocus(); 
				InputMethodManager inputManager = (InputMethodManager) input_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(input_edit, 0);
			}else{
				CommonUtils.hideSoftPad(NewGuideActivity.this);
			}
			group.setVisibility(View.VISIBLE);
			// The selected dot is set first and every other dot is then reset, so exactly one dot
			// is highlighted.
			imageViews[position].setBackgroundResource(R.drawable.page_indicator_focused);
			for(int i = 0;i<imageViews.length;i++){
				if(position != i){
					imageViews[i].setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindinput_cancel:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
			
		case R.id.btn_bind:
			gotoBind();
			break;
		default:
			break;
		}
		// The base handler still runs after the local cases, including after finish() in the
		// cancel case.
		super.onClick(v);
	}

	/**
	 * Only a non-empty code of exactly 8 characters is sent: "12345678" starts the request, while
	 * "1234567" just shows a toast. The start time is saved so onBindByCode can report how long
	 * the bind took.
	 */
	private void gotoBind() {
		String code = input_edit.getText().toString();
		if(StringUtils.isNotEmpty(code) && code.length() == 8){
			showTipsDialog("处理中,请稍后...");
			requstStart = System.currentTimeMillis();
			RequestController.bind(code, new DlnaBindCallback(this));
		}else{
			Toast.makeText(getApplicationContext(), "请输入正确的编号",Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void requestData() {
		
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_new_guide;
	}
	
	public void finishSplash(View v){
		finishActivity();
	}
	
	/**
	 * The result is OK only when AppData.stbId already holds a bound id; otherwise it is canceled.
	 */
	public void finishActivity(){
		Intent intent = new Intent();
		setResult(StringUtils.isEmpty(AppData.stbId) ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBindByCode(boolean isSuccess) {
		hideTipsDialog();
		if (isSuccess) {
			// Elapsed milliseconds since gotoBind; for example, a start of 1000 and a current time
			// of 1850 give 850.
			long costTime = System.currentTimeMillis() - requstStart;
			BehaviorData data = new BehaviorData();
			data.costTime = costTime;
			RequestController.behavioCollect(
					"mihua_stb_bind", data,
					new BehaviorCollectCallback(this));

			Map<String, String> maps = new HashMap<String, String>();
			maps.put("stb_ua", AppData.stbId);
			MobclickAgent.onEvent(this, "itvplus_stb_bind", maps);

			SharedPreferManager.setStbInfo(this, AppData.stbId);
			CommonUtils.hideSoftPad(this);
			// Success is set before the branches, so the caller sees OK even when the prize path
			// finishes without setting another result.
			setResult(Activity.RESULT_OK);
			
			// In the prize path with activityId 0, nothing more happens and the screen stays open.
			if(isFromActivity){	
				if(activityId > 0)
					RequestController.midAutumn(activityId, "", false, new MidAutumnActivityCallback(this));
			}
			else{
				makeToast(R.string.bind_success);

				openActivity(BindSuccessActivity.class, null, BIND_SUCCESS);
				finish();
			}

		} else {
			makeToast(R.string.bind_failed);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only IME_ACTION_GO starts a bind, but returning true marks every editor action as
		// consumed.
		switch (actionId) {
        case EditorInfo.IME_ACTION_GO:
            gotoBind();
            break;
        
        default:
        break;
    }
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void eventCheck(boolean success, MidAutumn praiseData) {
		
	}

	@Override
	public void eventPrize(boolean success, MidAutumn watchData) {
		// A positive praise count shows the lottery dialog and leaves finishing to
		// onWarningDialogOK. Any other reply finishes at once. When the reply says the user
		// already joined, the result is OK with a "join" extra set to true.
		hideTipsDialog();
		if(success && watchData != null && watchData.praise > 0){
			String title = String.format(getString(R.string.lottery_bind_tips), watchData.praise);
			showCustomDialog(ViewIds.tv_dialog_bind_lottery, title, R.string.complete);
			
		}else{
			if(watchData != null && StringUtils.isNotEmpty(watchData.msg) && watchData.msg.contains("已经参加")){
				makeToast(watchData.msg);
				
				Intent intent = new Intent();
				intent.putExtra("join", true);
				setResult(Activity.RESULT_OK, intent);
			}else{
				makeToast(R.string.bind_success);
			}
			finish();
		}
	}

	@Override
	public void onWarningDialogOK(int id, Bundle bundle) {
		// Only the lottery dialog's confirm closes this screen; other dialog ids go to the base
		// handler.
		if(id == ViewIds.tv_dialog_bind_lottery){
			if(dialog != null){
				dialog.cancel();
			}
			finish();
		}else
			super.onWarningDialogOK(id, bundle);
	}
}
