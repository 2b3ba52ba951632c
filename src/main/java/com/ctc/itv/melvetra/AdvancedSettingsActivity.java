/*
 * Advanced settings screen with two rows. The broadband row opens ReOpenDeviceActivity. The
 * recommender row opens RecommendedMsgActivity only when the "isBind" preference is true, and
 * shows a toast otherwise. resultHandler receives responses from RequestUtils.unbindXunLei as
 * message codes, with the body text in msg.obj. Code 100 reads "rtn" and, on 0, refreshes the
 * gateway IP and requests system info. Code 257 parses a XunLeiInfo: the first such result goes to
 * handleBindInfo, which may send an unbind request, and later ones show a toast. bindChecking is
 * the state that tells these two cases apart.
 */
package com.ctc.itv.melvetra;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.melvetra.bean.XunLeiInfo;
import com.melvetra.config.AppConfig;
import com.melvetra.http.request.RequestUtils;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.WifiHelper;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;

import org.json.JSONObject;

/**
 * 高级设置
 */
@NBSInstrumented
public class AdvancedSettingsActivity extends BaseActivity {
	// 宽带账号
	private LinearLayout broadbandLayout;
	/**
	 * Static, so one port value is shared by every instance. It forms part of each gateway request
	 * URL.
	 */
	private static int gatewayPort;
	private String sysInfoPath = "/getsysinfo";
	private String unbindPath = "/unbind";
	private XunLeiInfo xunLeiInfo;
	/**
	 * Stays true until the first code-257 result is handled. After that, 257 results are treated
	 * as unbind outcomes.
	 */
	private boolean bindChecking = true;
	private LinearLayout recommendedLayout;
	private View recommendedUnderline;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the activity, so
	 * handleMessage runs there and can dismiss dialogs and show toasts.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			LogUtils.debug("ZXX", "what:" + msg.what + ",result:" + result);
			switch (msg.what) {
			case 100:
				ProgressDialogUtils.dismiss();
				// If parsing throws, resu stays -1, the exception is printed, and no follow-up
				// request is sent.
				int resu = -1;
				try {
					JSONObject object = NBSJSONObjectInstrumentation.init(result);
					resu = object.getInt("rtn");
					LogUtils.debug("ZXX", "resu:" + resu);
					if (resu == 0) {// 成功之后，请求迅雷的系统信息
						// Reloads AppConfig.gatewayIp before the URL is built. If Wi-Fi is not
						// connected, the previous IP is kept.
						refreshGateway();
						LogUtils.debug("ZXX", "what:" + msg.what + ",result:" + result);
						RequestUtils.unbindXunLei("http://" + AppConfig.gatewayIp + ":" + gatewayPort + sysInfoPath, resultHandler, AdvancedSettingsActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 257:// 获取迅雷信息结果
				ProgressDialogUtils.dismiss();
				LogUtils.verbose("ZCC", "result:" + result);
				Gson gson = new Gson();
				xunLeiInfo = gson.fromJson(result, XunLeiInfo.class);
				LogUtils.debug("ZCC", "isBind:" + bindChecking);
				if (bindChecking) {
					// The flag is set to false and is never set back to true in this class. So the
					// bind check runs at most once per activity instance.
					bindChecking = !bindChecking;
					handleBindInfo(xunLeiInfo);
				} else {
					toast_short("已解除绑定，请到“迅雷家庭助手天翼版”客户端中重新绑定。");
				}
				break;

			default:
				ProgressDialogUtils.dismiss();
				break;
			}

		}
	};


	@Override
	protected int getLayoutId() {
		return R.layout.person_set;
	}

	@Override
	public void bindView() {
		super.bindView();

		// Runs after the layout is set so that findViewById can find its views.
		initViews();

	}

	private void initViews() {
		setTitle(R.drawable.ym_any_back, "高级设置", 0);
		// These lookups need the layout already set, and the fields must be assigned before
		// setListener uses them.
		broadbandLayout = (LinearLayout) findViewById(R.id.broadband_ll);
		recommendedLayout = (LinearLayout) findViewById(R.id.line_recommended);
		recommendedUnderline = (View) findViewById(R.id.view_underline_recommended);
		recommendedLayout.setVisibility(View.VISIBLE);
		recommendedUnderline.setVisibility(View.VISIBLE);
	}

	@Override
	public void leftIconAction(View view) {
		// The activity finishes before the base class handles the icon action.
		finish();
		super.leftIconAction(view);
	}

	@Override
	public void setListener() {
		// The activity is the click listener for both rows, and onClick tells them apart by view
		// id.
		broadbandLayout.setOnClickListener(this);
		recommendedLayout.setOnClickListener(this);
		super.setListener();
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls wrap the whole click handling.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		case R.id.broadband_ll:// 宽带账号
			
			doActivity(ReOpenDeviceActivity.class);
			
			break;
		case R.id.line_recommended://推荐人账号
            // Reads the "isBind" flag, which defaults to false when the preference is not stored.
            if(SharePrefUtils.getBoolean("isBind", false)){
                doActivity(RecommendedMsgActivity.class);
            }else{
                toast("请在成功绑定网关后\t\n输入推荐人信息！");
            }
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

    /**
     * 尝试刷新网关地址
     * 
     * @return 刷新成功返回true，否则返回false
     */
    public boolean refreshGateway() {
        // Returns true only when Wi-Fi is connected and a gateway IP has been read into
        // AppConfig.gatewayIp.
        boolean ret = false;
        WifiHelper networkUtil = new WifiHelper(AdvancedSettingsActivity.this);
		if (networkUtil.isWifiConnected(AdvancedSettingsActivity.this)) {
			AppConfig.gatewayIp = networkUtil.getGatewayIp(AdvancedSettingsActivity.this);
            LogUtils.debug("tags", "=========gateway======" + AppConfig.gatewayIp);
            try {
                LogUtils.debug("tags", AppConfig.gatewayIp);
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

		}
        return ret;
    }
	/** 
	 * 绑定判断
	 * 
	 * @param xunLeiInfo
	 */
	private void handleBindInfo(XunLeiInfo xunLeiInfo) {
		LogUtils.info("ZCC", "getBind_ok:" + xunLeiInfo.getBind_ok() + ",getLicense_ok:" + xunLeiInfo.getLicense_ok());
		// A bind_ok of 0 only shows a toast. Otherwise the unbind request is sent only when
		// license_ok is 1, and any other value does nothing.
		if (xunLeiInfo.getBind_ok() == 0) {
			toast_short("该插件未绑定，请到“迅雷家庭助手天翼版”客户端中进行绑定。");
		} else {
			if (1 == xunLeiInfo.getLicense_ok()) {
				refreshGateway();
				// Same host and port as the system-info request, with the unbind path. The reply
				// arrives on resultHandler.
				RequestUtils.unbindXunLei("http://" + AppConfig.gatewayIp + ":" + gatewayPort + unbindPath, resultHandler, AdvancedSettingsActivity.this);
			}
		}
	}
}
