/*
 * Lets the user bind or re-open a gateway by sending a logical ID and password as a REGISTER
 * command. On each start, while AppConfig.ssid is null or empty, it runs an environment check and
 * then queries the gateway's registration state. OpenDeviceHandler turns every reply into a
 * MelveTraDialog or progress screen started under request code 100. onActivityResult then maps
 * each dialog's result code to a toast, another dialog, navigation or a stored Gateway_Open row.
 * The isStatusQuery flag, set by each sender, and the static loid and openType carry state from
 * the request side to these callbacks.
 */
package com.ctc.itv.melvetra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.bean.Gateway_Open;
import com.melvetra.config.AppConfig;
import com.melvetra.db.GatewayOpenDao;
import com.melvetra.dialog.LoadingBarDialog2;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.http.UrlUtil;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.http.parser.ParserReturnImp_RegisterSta;
import com.melvetra.http.parser.ParserReturnImp_sn;
import com.melvetra.http.request.RequestMessager;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.WifiHelper;
import com.smart.router.utils.DebugLog;
import com.smart.router.utils.E8CEnvTest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OpenDevice extends BaseActivity implements OnClickListener {
	private Button nextButton;
	private EditText loidEdit;
	private TextView loidTextView;
	private LinearLayout backLayout;
	private LinearLayout passwordLayout;
	private String userId;
	private String password;
	/**
	 * Static, so it is shared by every instance; initViews may prefill it, each Next tap
	 * overwrites it, and the success branch stores it in the Gateway_Open row.
	 */
	private static String loid = "";
	/**
	 * Intent extra "type"; "REOPEN" picks the re-open title and makes success show a dialog
	 * without storing a row. getStringExtra returns null when the extra is absent, so the try
	 * blocks that read it then take their catch branch.
	 */
	private static String openType = "";
	boolean ready = true;
	/**
	 * True after sendGetStatus and false after sendRegister; the handler uses it to pick the
	 * dialog for a code-2 failure.
	 */
	boolean isStatusQuery = false;
	InputMethodManager inputMethodManager = null;
	/**
	 * Receives the parser results of both requests and the Wi-Fi join thread's messages 5 and 6.
	 */
	Handler handler = new OpenDeviceHandler(this);	
	EditText passwordEdit;
    private String requestJson;
	boolean checkingDevice = false;

	final boolean isWifiConnected() {
		WifiHelper wifiAdmin = new WifiHelper(this);
		return wifiAdmin.isWifiConnected(this);
	}
	/**
	 * If E8CEnvTest's check passes, the registration state is queried. Otherwise the timeout
	 * dialog opens under 100, so its result comes back through onActivityResult.
	 */
	public void checkDeviceEnv(){
		E8CEnvTest.init(this);
		boolean result = E8CEnvTest.checkEnv();
		if (result) {
			this.sendGetStatus();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, MelveTraDialog.class);
			intent.putExtra("type", "openDeviceTimeout");
			this.startActivityForResult(intent, 100);
		}
	}
	@Override
	public void addListener() {
		nextButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}
	/**
	 * ParserReturnImp_RegisterSta posts the outcome to handler; message 2000 carries a
	 * ResisterStatus object. The sequence id is a random number built from AppConfig.sequenceId.
	 */
	public void sendGetStatus() {
		isStatusQuery = true;
		this.requestJson = "{\"CmdType\":\"REGISTER_GETSTAT\",\"SequenceId\":\""
				+ StringUtils.randomNumber(AppConfig.sequenceId) + "\"}";
		RequestMessager.addRequestEvent(this, UrlUtil
				.getRequestEvent("REGISTER_GETSTAT", this,this.requestJson, 
						new ParserReturnImp_RegisterSta(this.handler)));
	}


	/**
	 * Must run after setContentView and before addListener, which uses the nextButton and
	 * backLayout assigned here.
	 */
	public void initViews() {
		// A saved set of IDs takes precedence over the single LOID. The first element the set
		// yields is shown read-only, so with several stored IDs the order of the set decides which
		// one appears.
		Set<String> loidSet = BaseApplication.getShares().getStringSet("LOIDLIST", new HashSet<String>());
		
		loidTextView = (TextView) this.findViewById(R.id.lgidtv);
		loidEdit = (EditText) this.findViewById(R.id.lgidEdit);
		List<String> list = new ArrayList<String>();
		try {
		    // A null extra makes isEmpty throw, and the catch below then sets the bind title.
		    openType = getIntent().getStringExtra("type");
		    if (!openType.isEmpty() && openType.equals("REOPEN")) {
		    	setTitle("重新开通",R.drawable.ym_any_back,0);
		    } else {
		    	setTitle("网关绑定",R.drawable.ym_any_back,0);// 设置标题和左上角的按钮
		    }
		} catch (Exception e) {
			setTitle("网关绑定",R.drawable.ym_any_back,0);// 设置标题和左上角的按钮
		}
		if (!loidSet.isEmpty()) {
			
			for (String loidstr : loidSet) {  
			    list.add(loidstr);  
			}
			loidTextView.setText(list.get(0));
		    // Once the edit box is hidden, onClick reads the ID from loidTextView instead.
		    loidEdit.setVisibility(View.GONE);
		    loidTextView.setVisibility(View.VISIBLE);
		} else {
			// Without a saved set, the stored LOID, if non-empty, prefills the editable box.
			loid = BaseApplication.getShares().getString("LOID", "");// 读取SharedPreferences里面的logicalID
			if (!"".equals(loid)) {// 如果logicalID不为空，则显示出来
				loidEdit.setText(loid);
			}
			
		}
		
			nextButton = (Button) this.findViewById(R.id.nextBtnId);
			backLayout = (LinearLayout) this.findViewById(R.id.back_layout);
			passwordEdit = (EditText) this.findViewById(R.id.lgpasswdEdit);
			passwordLayout = (LinearLayout) this.findViewById(R.id.enable_passwd);
			
			ImageView show_password_icon = (ImageView) this.findViewById(R.id.enable_passwd_icon);
			passwordLayout.setOnClickListener(new PasswordToggleListener(this, show_password_icon));

			// Used by onTouchEvent to hide the keyboard.
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
		
	}

    /**
     * JSONObject.quote escapes both values, so quotes or backslashes in them cannot break the
     * JSON. The progress dialog stays up until handleMessage dismisses it, and a reply of 0 opens
     * LoadingBarDialog2 under 100, whose result codes onActivityResult handles.
     */
    public void sendRegister() {
        // Cleared first so that a code-2 failure of this request shows register_error instead of
        // the timeout dialog.
        isStatusQuery = false;
        ProcessUtil.showProgressDialog(this, "", true);
        this.requestJson = "{\"CmdType\":\"REGISTER\",\"SequenceId\":\""
                + StringUtils.randomNumber(AppConfig.sequenceId) 
                + "\",\"USERID\":" + JSONObject.quote(this.userId) + ",\"PASSWORD\":" + JSONObject.quote(this.password) + "}";
        RequestMessager.addRequestEvent(this,
                UrlUtil.getRequestEvent("REGISTER", this,this.requestJson, new ParserReturnImp_sn(this.handler)));
    }
    

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each check is a separate if, not an else-if, so every block whose codes match runs. For
		// example, 1008 both shows a toast and opens the failure dialog.
		if (requestCode == 100 && resultCode == 1901) {
			Intent intent = new Intent();
			intent.setClass(this, MelveTraDialog.class);
			intent.putExtra("type", "OPEN");
			this.startActivityForResult(intent, 100);
		}
		if (requestCode == 100 && resultCode == 2101) {
			loidEdit.setText("");
		}
		if (requestCode == 100 && resultCode == 2109) {
			finish();
		}
		
		// 设备开通弹出窗口超时
		if (requestCode == 100 && resultCode == 3000) {
			Intent intent = new Intent();
			intent.setClass(this, MelveTraDialog.class);
			intent.putExtra("type", "openDeviceTimeout");
			this.startActivityForResult(intent, 200);
		}
		if (requestCode == 100 && resultCode == 1001) {
			toast("设备已经注册 不需要再次注册");
		}
		if (requestCode == 100 && resultCode == 1002) {
			toast("设备注册超时 注册失败");
		}
		if (requestCode == 100 && resultCode == 1003) {
			// For 1003, 1005 and 1007 the dialog returns the remaining attempt count as the string
			// extra "COUNT", so data must be non-null.
			toast("逻辑id与密码不匹配,您还有" + data.getStringExtra("COUNT") + "次尝试机会");
		}
		if (requestCode == 100 && resultCode == 1004) {
			toast("逻辑id与密码不匹配,请拨打10000");
		}
		if (requestCode == 100 && resultCode == 1005) {
			toast("密码不存在,您还有" + data.getStringExtra("COUNT") + "次尝试机会");
		}
		if (requestCode == 100 && resultCode == 1006) {
			toast("密码不存在,请重试");
		}
		if (requestCode == 100 && resultCode == 1007) {
			toast("逻辑id不存在,您还有" + data.getStringExtra("COUNT") + "次尝试机会");
		}
		if (requestCode == 100 && resultCode == 1008) {
			toast("逻辑id不存在,请重试");
		}
		if (requestCode == 100 && resultCode == 1008) {
			Intent intent = new Intent();
			intent.setClass(this, MelveTraDialog.class);
			intent.putExtra("type", "kaitongshibai");
			this.startActivityForResult(intent, 100);
		}
		// 在OLT上注册失败，请检查光纤是否插好、宽带识别码和密码是否正确
		if (requestCode == 100 && resultCode == 1009) {
			Toast.makeText(this, "在OLT上注册失败，请检查光纤是否插好、宽带识别码和密码是否正确", Toast.LENGTH_LONG).show();
		}
		if (requestCode == 100 && resultCode == 1010) {
			toast("注册成功，下发业务失败");
		}
		if (requestCode == 100 && resultCode == 1011) {
			Intent intent = new Intent();
			intent.setClass(this, MelveTraDialog.class);
			intent.putExtra("type", "kaitongshibai");
			this.startActivityForResult(intent, 100);
		}
		// 开通成功
		if (requestCode == 100 && resultCode == 1012) {
			// 存sqlite 跳转提示界面
			GatewayOpenDao db = GatewayOpenDao.getInstance(this);
			try {
		    // A REOPEN only shows the success dialog. A first bind stores loid, SSID and province
		    // name (read from shared preferences, with defaults), an SN from getTimestr and state
		    // 1, then opens the openDevice dialog under 200. The catch repeats that first-bind
		    // path when openType is null.
		    if (!openType.isEmpty() && openType.equals("REOPEN")) {
		    	Intent intent = new Intent();
				intent.setClass(this, MelveTraDialog.class);
				intent.putExtra("type", "KAITONGCHENGGONG");
				this.startActivityForResult(intent, 100);
		    } else {
				String SN = getTimestr();
				String PROCNAME = BaseApplication.getShares().getString("PROCNAME", "上海");
				String SSID = BaseApplication.getShares().getString("SSID", "ChinaNet-8888");

				db.insert(new Gateway_Open(loid, SSID, PROCNAME, SN, 1));
				Intent intent = new Intent();
				intent.setClass(this, MelveTraDialog.class);
				intent.putExtra("type", "openDevice");
				this.startActivityForResult(intent, 200);
		    }
			} catch (Exception e) {
				String SN = getTimestr();
				String PROCNAME = BaseApplication.getShares().getString("PROCNAME", "上海");
				String SSID = BaseApplication.getShares().getString("SSID", "ChinaNet-8888");

				db.insert(new Gateway_Open(loid, SSID, PROCNAME, SN, 1));
				Intent intent = new Intent();
				intent.setClass(this, MelveTraDialog.class);
				intent.putExtra("type", "openDevice");
				this.startActivityForResult(intent, 200);
			}
		}
		// The openDevice dialog's 1002 closes this screen with result 4004 for the caller.
		if (requestCode == 200 && resultCode == 1002) {
			setResult(4004);
			finish();
		}
		if (requestCode == 100 && resultCode == 2021) {
			finish();
		}
		if (requestCode == 100 && resultCode == 1013) {
			finish();
		}
		if (requestCode == 100 && resultCode == 2010) {
			skipActivity(this, BindActivity2.class);
		}
		if (requestCode == 100 && resultCode == 1014) {
			showActivity(this, MipcaActivityCapture.class, 200);
		}
		// Joining needs a non-empty AppConfig.ssid. The join runs on a worker thread because
		// ConnectWifiRunnable sleeps between tries, and it reports back through handler.
		if (requestCode == 200 && resultCode == 1001
				&& !AppConfig.ssid.equals("")) {
			ProcessUtil
					.showProgressDialog(this, "", true);
			new Thread(new ConnectWifiRunnable(this)).start();
		} else if (requestCode == 200 && resultCode == 1001
				&& !AppConfig.ssid.equals( "")) {
			ProcessUtil
					.showProgressDialog(this, "", true);
			new Thread(new ConnectGatewayRunnable(this)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.nextBtnId:
			// Reads whichever view initViews left visible, so a saved ID and a typed ID follow the
			// same path.
			userId = loidEdit.getVisibility() == View.VISIBLE ? loidEdit.getText().toString()
					: loidTextView.getText().toString();
			loid = userId;
			password = passwordEdit.getText().toString();
			// Only an empty ID is rejected; an empty password is still sent.
			if (userId.equals("")) {
				toast("逻辑ID不能为空");
			} else {
					sendRegister();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_gatewaybind_old);
		this.initViews();
		this.addListener();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean success = false;
		// Back opens MenuActivity with extra TV=gateway without finishing this screen. Any other
		// key returns false, marking it unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntentIntance();
			intent.setClass(this, MenuActivity.class);
			intent.putExtra("TV", "gateway");
			this.startActivity(intent);
			success = true;
		}
		return success;
	}

	@Override
	protected void onStart() {
		DebugLog.i("tags", "==========onStart=====");
		// Runs on every start, including returns from the dialogs, so the check and state query
		// repeat each time while no SSID is set.
		if (AppConfig.ssid == null || AppConfig.ssid.equals("")) {
		checkDeviceEnv();
		}
		super.onStart();

	}

    @Override
	public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

	/**
	 * The gateway's answers: a REGISTER taken (0) opens the registration progress under 100, a
	 * refused one (2) the failure dialog; the register state (2000) of a registered gateway opens
	 * the registered dialog; an unreachable gateway the timeout dialog.
	 */
	static class OpenDeviceHandler extends Handler {
		private final OpenDevice screen;

		OpenDeviceHandler(OpenDevice screen) {
			this.screen = screen;
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message first dismisses the progress dialog that sendRegister may have shown.
			ProcessUtil.dismissProgressdialog();
			Intent intent = new Intent();
			intent.setClass(screen, MelveTraDialog.class);
			switch (msg.what) {
			case 0:
				// Returns here because this launch uses its own intent, not the MelveTraDialog one
				// built above.
				screen.startActivityForResult(new Intent(screen, LoadingBarDialog2.class), 100);
				return;
			case 2:
				intent.putExtra("type", screen.isStatusQuery ? "openDeviceTimeout" : "register_error");
				break;
			case 2000:
				com.melvetra.bean.ResisterStatus status = (com.melvetra.bean.ResisterStatus) msg.obj;
				// Any other registration state leaves the screen as it is.
				if (!"REGISTER_REGISTED".equals(status.getRegisterStatus())
						&& !"REGISTER_OK".equals(status.getRegisterStatus())) {
					return;
				}
				intent.putExtra("type", "REGISTERED");
				break;
			// Messages 5 and 6 come from ConnectWifiRunnable: joined, or gave up.
			case 5:
				screen.toast("WiFi连接成功！");
				return;
			case 6:
				return;
			case ParserInterface.GET_DATA_ERROR:
			case -1000:
			case -1001:
				intent.putExtra("type", "openDeviceTimeout");
				break;
			default:
				return;
			}
			screen.startActivityForResult(intent, 100);
		}
	}

	/** Shows or hides the typed password. */
	static class PasswordToggleListener implements OnClickListener {
		private final OpenDevice screen;
		private final ImageView icon;
		private boolean shown = false;

		PasswordToggleListener(OpenDevice screen, ImageView icon) {
			this.screen = screen;
			this.icon = icon;
		}

		@Override
		public void onClick(View v) {
			shown = !shown;
			screen.passwordEdit.setTransformationMethod(shown
					? android.text.method.HideReturnsTransformationMethod.getInstance()
					: android.text.method.PasswordTransformationMethod.getInstance());
			icon.setSelected(shown);
			screen.passwordEdit.setSelection(screen.passwordEdit.getText().length());
		}
	}

	/**
	 * Joins the gateway's Wi-Fi (AppConfig.ssid with AppConfig.wifiPassword), trying for about 48
	 * seconds; 5 tells the screen it is joined, 6 that it gave up.
	 */
	static class ConnectWifiRunnable implements Runnable {
		private final OpenDevice screen;

		ConnectWifiRunnable(OpenDevice screen) {
			this.screen = screen;
		}

		@Override
		public void run() {
			WifiHelper wifi = new WifiHelper(screen);
			wifi.enableWifi();
			boolean configured = false;
			for (int i = 0; i < 16; i++) {
				// The configuration is retried until connectNetwork succeeds; after that, only the
				// connection is polled.
				if (!configured) {
					// A null or empty AppConfig.wifiPassword selects type 1 with no key; otherwise
					// type 3 with the password.
					boolean open = AppConfig.wifiPassword == null || AppConfig.wifiPassword.length() == 0;
					configured = wifi.connectNetwork(wifi.createConfiguration(AppConfig.ssid,
							open ? "" : AppConfig.wifiPassword, open ? 1 : 3));
				}
				// Being connected is not enough: the joined SSID must also equal AppConfig.ssid.
				if (wifi.isWifiConnected(screen) && AppConfig.ssid.equals(wifi.getConnectedSsid())) {
					screen.handler.sendEmptyMessage(5);
					return;
				}
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					// An interrupt stops polling and reports failure (6).
					break;
				}
			}
			screen.handler.sendEmptyMessage(6);
		}
	}

	/** The same join, started for the gateway a scanned code names. */
	static class ConnectGatewayRunnable extends ConnectWifiRunnable {
		ConnectGatewayRunnable(OpenDevice screen) {
			super(screen);
		}
	}
}
