/*
 * Shows the personal-center screen: the user's name, the app version, a dot that marks an
 * available update, and rows that open other screens or start logout. The update result is read
 * from the static AppConfig.updateResult cache when it is set. Otherwise UpdateUtil.checkUpdate is
 * called, and its reply reaches handleUpdate through UpdateHandler as message 33. Tapping the
 * update row when the result is 0 opens the upgrade dialog. If that dialog returns 77,
 * downloadUpdate starts DownloadService and stores the isDownload flag, which from then on makes
 * the update row ignore taps.
 */
package com.ctc.itv.melvetra;

import com.ctc.itv.yueme.mvp.activity.OpinionActivity;
import com.ctc.itv.yueme.mvp.activity.ProblemActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.bean.router.UpdateResDT;
import com.melvetra.config.AppConfig;
import com.melvetra.dialog.ConfirmDialog;
import com.melvetra.dialog.DialogOne;
import com.melvetra.dialog.DialogUpgradeVersion;
import com.melvetra.dialog.callback.OnTickListener;
import com.melvetra.http.UpdateUtil;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.WeakHandler;
import com.smart.router.service.DownloadService;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;

/**
 * 个人中心界面
 */
public class PersonActivity extends BaseActivity implements OnTickListener {

	//更新检查结果
	private UpdateResDT updateResult = null;
	//更新提示小圆点
	private ImageView updateIcon;
	private TextView exitText, userText, versionText;
	private UpdateHandler handler;
	private RelativeLayout userLayout, updateLayout, setLayout, feedbackLayout, helpLayout;

	/**
	 * Runs for message 33 from UpdateHandler. It stores the result both here and in
	 * AppConfig.updateResult, so later openings of this screen reuse it instead of checking again.
	 * Only a result code of 0 shows the dot; any other code, or a null result, leaves it as laid
	 * out.
	 */
	public void handleUpdate(Message msg) {
		updateResult = (UpdateResDT) msg.obj;
		AppConfig.updateResult = updateResult;
		if (updateResult != null) {
			int flag = updateResult.getResult();
			if(flag ==0){
				updateIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.myzone;
	}

	@Override
	public void bindView() {
		super.bindView();
		setTitle(R.drawable.ym_any_back, "个人中心", 0);
		// Views must be bound before initUserInfo, which writes to userText and may show
		// updateIcon.
		bindViews();
		// The handler has to exist before initUserInfo, because checkUpdate is handed
		// this.handler.
		handler = new UpdateHandler(this);
		initUserInfo();
	}

	// 用户信息初始化
	private void initUserInfo() {
		String userNameShort = SharePrefUtils.getString("mobile_name", "");
		// The stored mobile name wins; an absent or empty preference falls back to
		// AppConfig.mobileName.
		if(!userNameShort.equals("")) {
			userText.setText(userNameShort);
		} else {
			userText.setText(AppConfig.mobileName);
		}
		// A null cache means no check has reported yet, so a network check runs; otherwise the
		// cached result decides the dot with the same rule as handleUpdate.
		if(AppConfig.updateResult == null){
			UpdateUtil.checkUpdate(this, this.handler);
		}else{
			updateResult = AppConfig.updateResult;
			LogUtils.error("--res2--" + AppConfig.updateResult );
			if (updateResult != null) {
				int flag = updateResult.getResult();
				if(flag ==0){
					updateIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		userLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		setLayout.setOnClickListener(this);
		exitText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_rl://账号管理
				Statistics.onEvent(this, "person_accout");
				doActivity(AccountManagement.class);
				break;
			case R.id.update_ll://检测更新版本
				boolean isDownload = SharePrefUtils.getBoolean("isDownload", false);
				// Once downloadUpdate has stored isDownload as true, the update row does nothing.
				if(isDownload){
					break;
				}
				try {
					if(updateResult != null && updateResult.getResult() == 0) {
						Intent upLoadIntent = new Intent(this, DialogUpgradeVersion.class);
						String formateStr = updateResult.getStatement();
						// The statement is split at the first Chinese full stop: the first
						// sentence becomes the title and the rest becomes the text. For example,
						// "发现新版本。修复问题。" gives the title "发现新版本" and the text "修复问题。". With no full
						// stop, the title and the text are both the whole statement. A null
						// statement throws and is caught below, so no dialog opens.
						String[] tempStr = formateStr.split("。");
						String centerStr = updateResult.getStatement().replace(tempStr[0] + "。","");
						upLoadIntent.putExtra("type", "update_version");
						upLoadIntent.putExtra("title", tempStr[0]);
						upLoadIntent.putExtra("text", centerStr);
						// Request code 100 is what onActivityResult checks before starting the
						// download.
						startActivityForResult(upLoadIntent, 100);
					}else {
						// When there is no update result, or its code is not 0, DialogOne is
						// opened with the same type.
						intent = getIntentIntance().putExtra("type", "update_version")
								.setClass(PersonActivity.this, DialogOne.class);
						doActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.feedback_ll://意见反馈
				Statistics.onEvent(this, "person_opinion");
				doActivity(OpinionActivity.class);
				break;
			case R.id.help_ll://帮助中心
				if(hasNetWork()){
					Statistics.onEvent(this, "person_help");
					doActivity(ProblemActivity.class);
				} else {
					toast("请检查网络连接");
				}
				break;
			case R.id.exit_tv://退出登录
				Statistics.onEvent(this, "person_quit");
				// Dialog id 1 is the id that onTick tests before logging out.
				ConfirmDialog.newInstance(1, getString(R.string.need_exit), getSupportFragmentManager());
				break;
			case R.id.set_ll: //新增推荐信息
				boolean isBind = SharePrefUtils.getBoolean("isBind", false);
				if(isBind) {
					doActivity(RecommendedMsgActivity.class);
				} else {
					toast("请在成功绑定网关后\t\n输入推荐人信息！") ;
				}
				break;
			default:
				break;
		}
		// The base handler still runs after every case, including the early break for an active
		// download.
		super.onClick(v);
	}

	@Override
	public void onTick(long tickId, boolean isDefaultPressed) {
		// Only the logout confirmation (id 1), confirmed with its default button, leads to
		// reLogin.
		if (tickId == 1 && isDefaultPressed) {
			reLogin();
		}
	}

	@Override
	public void leftIconAction(View view) {
		finish();
	}

	private void bindViews() {
		userLayout = (RelativeLayout) findViewById(R.id.user_rl);
		updateLayout = (RelativeLayout) findViewById(R.id.update_ll);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_ll);
		helpLayout = (RelativeLayout) findViewById(R.id.help_ll);
		setLayout = (RelativeLayout) findViewById(R.id.set_ll);
		exitText = (TextView) findViewById(R.id.exit_tv);
		userText = (TextView) findViewById(R.id.user);
		versionText = (TextView) findViewById(R.id.update_version);
		updateIcon = (ImageView) findViewById(R.id.update_version_icon);
		try {
			PackageManager pManager = getPackageManager();
			PackageInfo packageInfo = pManager.getPackageInfo(getPackageName(), 0);
			if (packageInfo != null) {
				// If the package lookup fails, the exception is only printed and the version text
				// keeps its layout value.
				versionText.setText(packageInfo.versionName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * dialog返回响应
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 77 from the upgrade dialog means the user confirmed. The URL comes from the updateResult
		// that was set when that dialog was opened.
		if (requestCode == 100 && resultCode == 77) {
			// 升级
			downloadUpdate("升级", updateResult.getDownload_url());
		}
	}

	public void downloadUpdate(String name, String uri) {
		Intent intentService = new Intent(this, DownloadService.class);
		intentService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentService.putExtra("updateUrl", uri);
		this.startService(intentService);
		// Persisting the flag keeps the update row inert on this screen and on later visits.
		SharePrefUtils.putBoolean3("isDownload", true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued messages stops a late check reply from reaching a destroyed screen.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}
	/**
	 * Holds the activity weakly and drops messages once it is gone; only what 33 is acted on.
	 */
	static class UpdateHandler extends WeakHandler<PersonActivity> {

		UpdateHandler(PersonActivity activity) {
			super(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PersonActivity activity = ref.get();
			if (activity != null) {
				switch (msg.what) {
					case 33:
						activity.handleUpdate(msg);
						break;
					default:
						break;
				}
			}
		}
	}
}
