/*
 * Hosts a screen with a side menu (account, update, feedback, help, settings and logout entries),
 * three bottom tabs whose page fills contentFrame, and a title drop-down of the user's gateways.
 * Requests go out through GatewayRequest, UpdateUtil and RequestUtils, each given the shared
 * handler, and MenuHandler stores the replies in this activity's fields and in AppConfig. A
 * received gateway list picks the current gateway and fills menuItems and the title, then router
 * info is asked for, and that reply starts the Wi-Fi and LOID reads. Tab changes, new intents, a
 * picked gateway and some update-dialog results all go through showHomeFragment, which reloads the
 * list and swaps the page.
 */
package com.ctc.itv.melvetra;

import com.ctc.itv.yueme.mvp.activity.OpinionActivity;
import com.ctc.itv.yueme.mvp.activity.ProblemActivity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.router.token.AccessTokenFetcher;
import com.smart.router.token.GatewayRequest;
import com.melvetra.http.UpdateUtil;
import com.melvetra.http.request.RequestUtils;
import com.norbenex.smart.util.DeviceSetup;
import com.smart.router.dialog.ReadMeDialog;
import com.smart.router.dialog.SsidPwdDialog;
import com.melvetra.bean.CMDWANInfo;
import com.melvetra.bean.router.GateWayDeviceDT.GateWayList;
import com.melvetra.bean.GetWifiInfoRes;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.UpdateResDT;
import com.smart.router.fragment.ApplicationFragment;
import com.smart.router.fragment.CommendFragment;
import com.smart.router.fragment.GatewayIntelFragment;
import com.melvetra.root.BaseApplication;
import com.smart.router.service.DownloadService;
import com.smart.router.utils.ForceUpgrade;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.view.pop.AbstractSpinerAdapter;
import com.smart.router.view.SlidingMenu;
import com.melvetra.view.pop.SpinerPopWindow;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 *
 */
public class MenuActivity extends BaseActivity {

	/**
	 * Popup listing gateway names in menuItems order; PopupItemListener uses its positions as
	 * indexes into gateways.
	 */
	public SpinerPopWindow dropDownMenu;
	private SlidingMenu slidingMenu;
	FrameLayout contentFrame;
	private RadioGroup radioGroup;
	
	RadioButton recommendRadio,  gatewayRadio,  applicationRadio;
	private TextView versionCode;
	
	private String targetName;
	private Fragment currentFragment;
	
	private LinearLayout  accountManagement, versionUpdate,opinionLayout, personHelpLayout,settingLayout;
	
	private ImageView  finishButton;
	private LinearLayout homeSearch;

	private ImageView logo;
	private RelativeLayout textLayout;
	TextView titleText;
	
	private EditText titleEdit;
	private TextView completeText;
	private LinearLayout searchLayout;
	private ImageView moreButton;
	private LinearLayout titleLayout;
	MoreBroadcastReceiver receiver;
	ImageView versionUpdateIcon;
	
	/**
	 * Set only by a HAS_NEW_VERSION reply; while it is null, the version entry reports the app as
	 * current and request 100 is not started.
	 */
	UpdateResDT updateRes = null;
	
	/**
	 * Gateway names parallel to gateways, rebuilt on each non-empty GATEWAY_LIST reply and cleared
	 * on an empty one.
	 */
	List<String> menuItems = new ArrayList<String>();
	
	/**
	 * Last list stored by a GATEWAY_LIST message; null until the first one arrives.
	 */
	ArrayList<GateWayList> gateways;
	/**
	 * True while gateways is null or empty, as recomputed by updateGatewayState; it keeps the
	 * title drop-down disabled and is passed to GatewayIntelFragment.
	 */
	public boolean noGateway = false;
	String pendingText;
	String pendingUrl;
	CMDWANInfo wanInfo;
	/**
	 * One handler for every request this screen sends; MenuHandler tells the replies apart by
	 * their what value.
	 */
	Handler handler = new MenuHandler(this);
	
	@Override
	public void addListener() {
        dropDownMenu.setItemListener(new PopupItemListener(this));
		dropDownMenu.setOnDismissListener(new PopupDismissListener(this));
		radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
		
		homeSearch.setOnClickListener(this);
		completeText.setOnClickListener(this);

		// 显示更多
		moreButton.setOnClickListener(this);

		// back_layout is looked up here rather than in initView, so this method must run after
		// setContentView.
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);

		// 帐号管理
		accountManagement.setOnClickListener(this);

		// 版本更新
		versionUpdate.setOnClickListener(this);

		// 意见反馈
		opinionLayout.setOnClickListener(this);
		
		// 人工帮助
		personHelpLayout.setOnClickListener(this);
		
		//当前网关
        textLayout.setOnClickListener(this);

		settingLayout.setOnClickListener(this);

		finishButton.setOnClickListener(this);
		logo.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_activity);
		// initView must come first: initHome and addListener use the views it looks up, and the
		// receiver registered last is removed in onDestroy.
		initView();
        initHome();
		addListener();
		registerMoreReceiver();
	}

	@Override
	public void initView() {
 		dropDownMenu = new SpinerPopWindow(this);
		dropDownMenu.setWidth(LayoutParams.FILL_PARENT);
		
		slidingMenu = (SlidingMenu) findViewById(R.id.main_group);
		contentFrame = (FrameLayout) findViewById(R.id.mHomeContent);
		
		radioGroup = (RadioGroup) findViewById(R.id.mHomeRadioGroup);
		recommendRadio =  (RadioButton) findViewById(R.id.recommend);
		applicationRadio = (RadioButton) findViewById(R.id.application);

		back = (ImageView) findViewById(R.id.more_icon);
		arrow = (ImageView) findViewById(R.id.arrow_imageview);
		
		accountManagement = (LinearLayout) findViewById(R.id.account_management);
		versionUpdate = (LinearLayout) findViewById(R.id.version_update);
		opinionLayout = (LinearLayout)findViewById(R.id.opinion);
		personHelpLayout = (LinearLayout)findViewById(R.id.person_help);
		settingLayout = (LinearLayout) findViewById(R.id.onSetting);
		finishButton = (ImageView) findViewById(R.id.finish);
		gatewayRadio = (RadioButton) findViewById(R.id.gateway);
		textLayout = (RelativeLayout) findViewById(R.id.text_ll);

		versionUpdateIcon = (ImageView) findViewById(R.id.version_update_icon);
		versionCode = (TextView) findViewById(R.id.version_code);
		
		homeSearch = (LinearLayout) findViewById(R.id.home_search);

		titleText = (TextView) findViewById(R.id.title_text);
		
		searchLayout = (LinearLayout) findViewById(R.id.layout_search);
		moreButton = (ImageView) findViewById(R.id.more);
		titleEdit = (EditText) findViewById(R.id.title_et);
		completeText = (TextView) findViewById(R.id.complete);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);

		logo = (ImageView) findViewById(R.id.ym_logo);
		
		// Router info is requested as soon as the views exist; the answer comes back through
		// handler.
		fetchRouterInfo();

		try {
			// versionName of this package is shown in the side menu's version label.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (info != null) { 
				String versionName = info.versionName; 
				versionCode.setText(versionName);
			} 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	
	}
	
	private void fetchRouterInfo() {
		GatewayRequest fetcher = new GatewayRequest();
		fetcher.fetchRouterInfo(this, handler);
	}

	private void initHome() {
		DeviceSetup.init(this);
    		// isupdate defaults to true, so the automatic update check runs on the first launch;
    		// writing false makes later launches skip it while the stored value stays false.
    		Boolean isUpdateGo = BaseApplication.getShares().getBoolean("isupdate", true);

        	if (isUpdateGo) {
        		UpdateUtil.checkUpdate(this, handler);
        		BaseApplication.getShares().edit().putBoolean("isupdate", false).commit();
        	}
    		FragmentManager manager = getFragmentManager();
    		FragmentTransaction transaction =  manager.beginTransaction();
			setTitle("", R.drawable.ym_commend_my_icom, 0);
			hideSearchBar();
			// commitAllowingStateLoss lets the replace go through even after the state has been
			// saved, instead of throwing.
			transaction.replace(contentFrame.getId(), new CommendFragment()).commitAllowingStateLoss();		

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.e("tags", "~~~~~~~onNewIntent~~");
		// TV names the tab to show, "recommend", "gateway" or "application"; "finish" closes this
		// activity without a refresh, and any other value or no extra keeps the current tab.
		targetName = intent.getStringExtra("TV"); 
		Log.e("tags", "~~~~~~~targetFragment~~"+targetName);

		if(targetName != null){
			if(targetName.equals("finish")){
				finish();
				return;
			}else {
				if(targetName.equals("recommend")){
					// Checking a button that was not already checked also fires
					// RadioCheckListener, which calls showHomeFragment.
					recommendRadio.setChecked(true);
				} else if(targetName.equals("gateway")){
					gatewayRadio.setChecked(true);
				} else if(targetName.equals("application")){
					applicationRadio.setChecked(true);
				}
			}
		} 
		
		showHomeFragment();
		super.onNewIntent(intent);
	}
	private void showHomeFragment()
	{	
		// Starts a gateway-list request behind a progress dialog; the reply is stored by
		// MenuHandler, so noGateway below comes from the list already held, which is null (no
		// gateway) before the first reply.
		loadGatewayInfo();

        // A stored isbind of false switches to the gateway tab once; the key is removed, so the
        // next read falls back to true.
        Boolean isBindGo = BaseApplication.getShares().getBoolean("isbind", true);
        if (!isBindGo) {
            BaseApplication.getShares().edit().remove("isbind").commit();
            recommendRadio.setChecked(false);
            gatewayRadio.setChecked(true);
        }

        updateGatewayState();

		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction =  manager.beginTransaction();
		// The first checked tab in this order picks the page; with none checked the content stays
		// as it is.
		if (recommendRadio.isChecked()) {
				setTitle("", R.drawable.ym_commend_my_icom, 0);
				noTitle(false);
				hideSearchBar();
				transaction.replace(contentFrame.getId(), new CommendFragment()).commitAllowingStateLoss();							

		} else if (gatewayRadio.isChecked()) {
						// noGateway is handed to the fragment by value when it is created.
						showFragment(new GatewayIntelFragment(noGateway, contentFrame), contentFrame);
						noTitle(false);
						showSearchBar();
		}
		else if (applicationRadio.isChecked()) {
	    		   showFragment(new ApplicationFragment(false), contentFrame);
	    		   noTitle(true);
		}
	}

	final void updateGatewayState() {
		// Null and empty lists both count as having no gateway.
		if (gateways == null || gateways.size() == 0) {
			noGateway = true;
		}
		else {
			noGateway = false;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) { 
		// Back is always consumed: ApplicationFragment is given the key to handle itself, and any
		// other page opens the exit question. Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
         {
			
        	 // The page on screen is the fragment in contentFrame, as placed by the last replace.
        	 currentFragment = getFragmentManager().findFragmentById(contentFrame.getId());
        	
 			Log.i("tags", "----gg--"+currentFragment);
 			
 			if (currentFragment instanceof ApplicationFragment) {
				((ApplicationFragment) currentFragment).onKeyDown(keyCode, event);
			} else {
				
				showExitDialog();
			}
        	 
        	 return true;
         }
		return false;
	}
	
	public void showExitDialog() {

		// Confirming runs LogoutDialogListener; cancelling only dismisses.
		new AlertDialog.Builder(this)
				.setMessage("确定关闭吗？ ")
				.setPositiveButton("确定",
						new LogoutDialogListener(this))
				.setNegativeButton("取消", null).show();

	}
	
	final void loadGatewayInfo() {
		ProcessUtil.showProgressDialog(MenuActivity.this, "", true);
		Log.d("aaa", "FFFFFFFFFF");
		GatewayRequest fetcher = new GatewayRequest();
		fetcher.fetchGatewayList(this, handler);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		super.onClick(v);
		
		switch (v.getId()) {

		case R.id.back_layout: // 隐藏边栏
			slidingMenu.setViable();
			break;
	
		case R.id.text_ll: //当前网关
			Log.d("SSS", "A----------------------" + v.getId());
			// The drop-down opens under the title bar and the arrow flips up; PopupDismissListener
			// flips it back. textLayout is disabled while noGateway, so clicks do not reach this
			// case then.
			dropDownMenu.showAsDropDown(titleLayout);
			arrow.setImageResource(R.drawable.net_arrow_up);
			break;
		case R.id.ym_logo:
			intent.setClass(this, SsidPwdDialog.class);
			intent.putExtra("type", "plugshow");
			startActivity(intent);
			break;
		// 帐号管理
		case R.id.account_management:
			
			intent.setClass(this, AccountManagement.class);
			startActivity(intent);
			break;
		// 版本更新
		case R.id.version_update:
			// A result other than 0, or no reply yet, is reported as already current.
			if (updateRes == null || updateRes.getResult() != 0) {
				toast("当前为最新版本!");
				return;
			}

			intent.setClass(getApplicationContext(), ReadMeDialog.class);
			
			// The first sentence split on "。" becomes the title and the rest the text. For
			// "新版本。修复问题。" statements[0] is "新版本" and text is "修复问题。"; with no "。" the whole
			// statement is both title and text. replace removes every copy of the first sentence,
			// not only the leading one.
			String statements[] = updateRes.getStatement().split("。");
			String text = updateRes.getStatement().replace(statements[0] + "。", "");
			intent.putExtra("title", statements[0]);
			intent.putExtra("text", text);
			startActivityForResult(intent, 100);
			break;
		// 意见反馈
		case R.id.opinion:
			intent.setClass(this, OpinionActivity.class);
			startActivity(intent);
			break;
			
            // 人工帮助
		case R.id.person_help:
			intent.setClass(this, ProblemActivity.class);
			startActivity(intent);
			break;
		
            // 高级设置
		case R.id.onSetting:
			intent.setClass(this, AdvancedSettingsActivity.class);
			startActivity(intent);
			break;
			
		case R.id.finish:
			// The same logout steps run for result 2005 in onActivityResult.
			new AccessTokenFetcher(this).save("", "", "", "");
			BaseApplication.getHelper().deleteGateway();
			BaseApplication.getHelper().clearUserInfo();
			 AppConfig.currentGateway = null;
			toast("用户已退出登录");
	
			XGPushManager.clearLocalNotifications(this);
			intent.setClass(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The login screen opens in a new, cleared task, and this activity finishes as well.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Matches by MAC. The first match becomes AppConfig.currentGateway; with no match, or an empty
	 * list, gateDevice is left unchanged and false is returned. code and list must be non-null.
	 */
	private boolean findGateway(String code, ArrayList<GateWayList> list) {
		
		boolean found = false;

		for (int i=0; i<list.size(); i++) {
			
			if (code.equals(list.get(i).getMac())) {
				AppConfig.currentGateway = list.get(i);
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Six Wi-Fi fields of obj go into shared preferences under CURWLAN_ keys with a synchronous
	 * commit; obj must be non-null.
	 */
	public void saveWifiInfo(GetWifiInfoRes obj) {
		BaseApplication.getShares().edit().
			putString("CURWLAN_SSID",obj.getSSID()).
		    putString("CURWLAN_PWD", obj.getPWD()).
			putString("CURWLAN_ENCTRPY", obj.getENCRYPT()).
		    putString("CURWLAN_PowerLevel", obj.getPowerLevel()).
			putString("CURWLAN_Channel", obj.getChannel()).
		    putString("CURWLAN_ENABLE", obj.getEnable()).
			commit();
	}
	
		
	final void getServiceInfo() {
		RequestUtils.getInfoToTWO("GET_SERVICE", this, handler);
	}
	final void enableLanAccess() {
		RequestUtils.getInfoToTWO("LAN_DEVICE_ACCESS_ON", this, handler);
	}
	
	final void getLoid() {
		RequestUtils.getInfoToTWO("GET_HG_LOID", this, handler);
	}

	/**
	 * Called from MenuHandler's ROUTER_INFO case together with getLoid.
	 */
	final void getWifiInfo() {
		RequestUtils.getInfoToTWO("GET_WIFI_INFO", this, handler);
	}

	/**
	 * Accepts "H:M" with hour 0 to 24 and minute 0 to 60, both ends included: "7:05" gives true,
	 * "25:00" and "12" give false, and "a:b" gives false after the parse exception is caught. Null
	 * or empty input is false.
	 */
	final boolean isValidTime(String time) {
		
		boolean valid = false;
		
		if (time != null && !time.equals("")) {
			
			String[] vals = time.split(":");
			
			if (vals.length == 2) {
				
				int hour;
				int minute;
				
				try {
					
					hour = Integer.parseInt(vals[0]);
					minute = Integer.parseInt(vals[1]);
					
					if (hour >= 0 && hour <= 24 && minute >= 0 && minute <= 60) {
						valid = true;
					}
				}
				
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return valid;
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the broadcast reaches this screen
	 * only while it exists.
	 */
	private void registerMoreReceiver() {

		receiver = new MoreBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ctc.melvetra.MoreBroadcast");
		registerReceiver(receiver, filter);
	}
	
	final void hideSearchBar()
	{
		// INVISIBLE keeps the title's space, and disabling it stops clicks from opening the
		// drop-down.
		textLayout.setVisibility(View.INVISIBLE);
		textLayout.setEnabled(false);
		completeText.setVisibility(View.GONE);
	}

	final void showSearchBar()
	{
	    completeText.setVisibility(View.GONE);
	    searchLayout.setVisibility(View.GONE);
	    textLayout.setVisibility(View.VISIBLE);

        // With no gateway the title is left as hideSearchBar set it, disabled, so the drop-down
        // cannot be opened.
        if (!noGateway)
        {
            textLayout.setEnabled(true);
            titleText.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
        }

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("444", "----------------onDestroy");

		if (receiver != null)
			unregisterReceiver(receiver);
		// Both services are stopped with this screen, the statistics one by its action within this
		// package.
		stopServices();
	}

	private void stopServices() {
		stopService(new Intent("com.StatisticsService").setPackage(getPackageName()));
		stopService(new Intent(this, com.melvetra.service.SmartService.class));
	}
	
	private void startStatisticsService(Context context, String data) {
        Intent intent = new Intent();
        intent.setAction("com.StatisticsService");
        intent.setPackage(getPackageName());
        intent.putExtra("flag", data);
        context.startService(intent);
    }
	
	public void setTitleText(String text) {
		// menuItems must already hold at least one name, which needs a non-empty gateway list;
		// otherwise set throws IndexOutOfBoundsException. The new text replaces the first entry,
		// and the drop-down is refilled at index 0.
		menuItems.set(0, text);
		dropDownMenu.setData(menuItems, 0);
		titleText.setText(text);
	}
	
	/** The current gateway's MAC, handed to the gateway apps it opens. */
	public String getText() {
		return AppConfig.currentGateway == null ? "" : AppConfig.currentGateway.getMac();
	}

	public void startDownload(String updateTitle, String downloadUrl) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("updateUrl", downloadUrl);
        startService(intent);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request 100, the version dialog, is handled; updateRes is non-null for 1002 and
		// 1111 because onClick opens that dialog only after updateRes passed its null check.
		if (requestCode == 100) {
			switch (resultCode) {
			// 999 checks for a version again, 1006 closes this screen, 1011 asks for router info
			// again and 1222 reloads the gateway list and page.
			case 999:
				checkUpdate();
				break;
			case 1002:
	            startDownload("升级", updateRes.getDownload_url());
				break;
			case 1006:
				finish();
				break;
			case 1011:
				fetchRouterInfo();
				break;
			case 1222:
	            showHomeFragment();
				break;
			case 1111:
                new ForceUpgrade(MenuActivity.this, updateRes.getDownload_url(), MenuActivity.this).startDown();
				break;
			// Same logout as the side menu's finish entry.
			case 2005:
				// 回到登录界面
				 new AccessTokenFetcher(this).save("", "","","");
				 BaseApplication.getHelper().deleteGateway();
				 BaseApplication.getHelper().clearUserInfo();
				 AppConfig.currentGateway = null;
				toast("用户已退出登录");

				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);

				finish();
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
 
	public void checkUpdate() {
		// A newer version comes back as HAS_NEW_VERSION, which sets updateRes and shows the update
		// icon.
		UpdateUtil.checkUpdate(this, handler);
	}

	/**
	 * The answers to this screen's requests: the bound gateways (the saved one, else the first,
	 * becomes the current gateway and titles the screen), its cloud host (then its Wi-Fi and
	 * LOID are read), a newer version, the Wi-Fi (kept as the gateway's SSID) and the LOID.
	 */
	static class MenuHandler extends Handler {
		private final MenuActivity screen;

		MenuHandler(MenuActivity screen) {
			this.screen = screen;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GatewayRequest.GATEWAY_LIST:
				// Each list reply, empty or not, closes the progress dialog opened by
				// loadGatewayInfo.
				ProcessUtil.dismissProgressdialog();
				screen.gateways = (ArrayList<GateWayList>) msg.obj;
				screen.updateGatewayState();
				// menuItems is rebuilt from scratch so its positions match gateways.
				screen.menuItems.clear();
				// With no gateway the stored gateway is deleted and the chain stops here, so no
				// router info, Wi-Fi or LOID is requested.
				if (screen.noGateway) {
					AppConfig.currentGateway = null;
					BaseApplication.getHelper().deleteGateway();
					screen.titleText.setText("天翼网关");
					return;
				}
				// The current gateway is kept if its MAC is still in the list, otherwise the first
				// gateway is taken. With gateways A and B and B current, B stays at index 1; if B
				// is gone, A becomes current at index 0.
				String saved = AppConfig.currentGateway == null ? "" : AppConfig.currentGateway.getMac();
				if (!screen.findGateway(saved, screen.gateways)) {
					AppConfig.currentGateway = screen.gateways.get(0);
				}
				for (GateWayList gateway : screen.gateways) {
					screen.menuItems.add(gateway.getName());
				}
				AppConfig.gatewayId = AppConfig.currentGateway.getMac();
				BaseApplication.getHelper().saveGateway(AppConfig.currentGateway);
				// indexOf finds the current gateway because both branches above set it to an
				// element of this list.
				screen.dropDownMenu.setData(screen.menuItems, screen.gateways.indexOf(AppConfig.currentGateway));
				screen.titleText.setText(AppConfig.currentGateway.getName());
				// Router info for the chosen gateway is asked for next; the ROUTER_INFO reply
				// starts the Wi-Fi and LOID reads.
				screen.fetchRouterInfo();
				break;
			case GatewayRequest.ROUTER_INFO:
				screen.getWifiInfo();
				screen.getLoid();
				break;
			case GatewayRequest.FAILED:
				ProcessUtil.dismissProgressdialog();
				// arg1 of -2 gets the logged-in-elsewhere message; any other failure gets the
				// gateway-offline message.
				screen.toast(msg.arg1 == -2 ? "用户已在其他地方登录" : "当前网关不在线,请检查网关是否在线或者切换网关");
				break;
			case UpdateUtil.HAS_NEW_VERSION:
				// Kept for the version entry and request 100; the side menu's update icon becomes
				// visible.
				screen.updateRes = (UpdateResDT) msg.obj;
				screen.versionUpdateIcon.setVisibility(View.VISIBLE);
				break;
			case 8:
				GetWifiInfoRes wifi = (GetWifiInfoRes) msg.obj;
				screen.saveWifiInfo(wifi);
				AppConfig.wifiSsid = wifi.getSSID();
				break;
			case 9:
				AppConfig.loid = (String) msg.obj;
				break;
			default:
				break;
			}
		}
	}

	/** A gateway picked in the title's list becomes the current one and its page is shown again. */
	static class PopupItemListener implements AbstractSpinerAdapter.OnItemSelectListener {
		private final MenuActivity screen;

		PopupItemListener(MenuActivity screen) {
			this.screen = screen;
		}

		@Override
		public void onItemSelected(int position) {
			// The popup closes before the bounds check, so it is dismissed even for a position
			// outside the list.
			screen.dropDownMenu.dismiss();
			if (screen.gateways == null || position >= screen.gateways.size()) {
				return;
			}
			AppConfig.currentGateway = screen.gateways.get(position);
			AppConfig.gatewayId = AppConfig.currentGateway.getMac();
			BaseApplication.getHelper().saveGateway(AppConfig.currentGateway);
			screen.titleText.setText(AppConfig.currentGateway.getName());
			// showHomeFragment reloads the list, whose reply keeps this gateway because its MAC is
			// now the current one.
			screen.showHomeFragment();
		}
	}

	/** The title's arrow points down again once the list closes. */
	static class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {
		private final MenuActivity screen;

		PopupDismissListener(MenuActivity screen) {
			this.screen = screen;
		}

		@Override
		public void onDismiss() {
			screen.arrow.setImageResource(R.drawable.net_arrow_down);
		}
	}

	/** A tab picked in the bottom bar shows its page. */
	static class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
		private final MenuActivity screen;

		RadioCheckListener(MenuActivity screen) {
			this.screen = screen;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// checkedId is not used; showHomeFragment reads which button is checked.
			screen.showHomeFragment();
		}
	}

	/** Confirming the exit question closes the app's screens. */
	static class LogoutDialogListener implements DialogInterface.OnClickListener {
		private final MenuActivity screen;

		LogoutDialogListener(MenuActivity screen) {
			this.screen = screen;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			BaseApplication.getInstance().exit();
			screen.finish();
		}
	}

	/** An app the gateway page cannot open itself ("className" appstore) is looked for in the application tab. */
	static class MoreBroadcastReceiver extends BroadcastReceiver {
		private final MenuActivity screen;

		MoreBroadcastReceiver(MenuActivity screen) {
			this.screen = screen;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checking the application tab fires RadioCheckListener, which shows the application
			// page; if that tab is already checked nothing changes.
			if ("appstore".equals(intent.getStringExtra("className"))) {
				screen.applicationRadio.setChecked(true);
			}
		}
	}
}
