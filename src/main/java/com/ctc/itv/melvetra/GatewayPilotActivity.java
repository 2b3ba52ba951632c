/*
 * Shows and toggles the gateway's indicator LED. On create it shows the gateway name and sends a
 * GET_SERVICE query. That reply stores the LED status and the HGWSLEEP value in shared preferences
 * and, when AppConfig.showLedStatus is set, draws the switch. A touch on the switch reads the
 * stored status and asks setLedStatus for the opposite one. Only a SET_LED_STATUS reply with
 * Status "0" redraws the switch and writes the new status back, so the stored value follows what
 * the gateway last confirmed.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.GetServiceResDT;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayPilotActivity extends BaseActivity {

    private ImageView switchView;
    private TextView nameText;
    
	/**
	 * Every message is treated as an error code for errorCode. Nothing is shown once the activity
	 * is finishing.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing() == false) {
				errorCode(GatewayPilotActivity.this, msg.what);
			}
		}
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.drawable.ym_any_back, "网关指示灯", 0);
        initViews();
        setSwitchListener();
        initData4();
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.tv_name);
        switchView = (ImageView) findViewById(R.id.btn_switch);
    }

    private void setSwitchListener() {
        switchView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on ACTION_DOWN only. Returning false for every event leaves the touch
                // unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (hasNetWork()) {
                        Statistics.onEvent(GatewayPilotActivity.this, "gateway_led");
                        // Without a current gateway no request is sent.
                        if(AppConfig.currentGateway == null){
	    					toast(GatewayPilotActivity.this.getResources().getString(R.string.get_msg_failure));
	    					return false;
	    				}
                        // A missing stored value counts as "OFF", so a tap before any status has
                        // been stored requests "ON".
                        String ledStatus = SharePrefUtils.getString("CURSERVICE_LED_STATUS", "OFF");
                        if (ledStatus.equals("OFF")) {
                            setLedStatus("ON");
                        } else {
                            setLedStatus("OFF");
                        }
                    } else {
                        toast("请检查网络连接");
                    }
                }
                return false;
            }
        });
    }

    private void initData4() {
    	nameText.setText(getGatewayName());
        loadServiceStatus();
    }

    @Override
    public void leftIconAction(View view) {
        super.leftIconAction(view);
        finish();
    }

    private void updateSwitchImage(String ledStatus) {
        // When showLedStatus is false, this leaves the image unchanged, but setLedStatus still
        // redraws it after a confirmed change.
        if (AppConfig.showLedStatus) {
            if (ledStatus.equals("ON")) {
                switchView.setImageResource(R.drawable.ym_any_toggle_on);
            } else {
                switchView.setImageResource(R.drawable.ym_any_toggle_off);
            }
        }
    }

    public void loadServiceStatus() {
    	
    	ProgressDialogUtils.show(this, "", true);
    	
    	String context = getType("GET_SERVICE");
    	MyRequest.getIntance().jsonPost(this, GetGenelUrl(),context, new OnJsonResponse() {
            
            @Override
            public void onJsonReceived(String tag, int resultCode, String resultString) {
            	ProgressDialogUtils.dismiss();
                LogUtils.info("result ---" + resultString);
                if (resultCode == 100) {//联网成功
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        if (jsonObject.has("Result")) {
                            int result = jsonObject.getInt("Result");
                            if (checkCode(result,handler)) {
                                
                                String decodePacket = Decode64(resultString);
                                GetServiceResDT serviceRes = new Gson().fromJson(decodePacket, GetServiceResDT.class);
                                if (serviceRes.getStatus() != null && serviceRes.getStatus().equals("0")) {
                                	
                                    LogUtils.debug("777", "===HOME==LEDstatus:" + serviceRes.getLEDStatus());
                                    
                                    // A missing LEDStatus is stored and drawn as "OFF", so the
                                    // preference always holds "ON" or "OFF" from this path.
                                    if (serviceRes.getLEDStatus() == null) {
                                        serviceRes.setLEDStatus("OFF");
                                    }
                                    
                                    SharePrefUtils.putString3("CURSERVICE_LED_STATUS", serviceRes.getLEDStatus());
                                    SharePrefUtils.putString3("CURSERVICE_HGWSLEEP", serviceRes.getHGWSLEEP());
                                    
                                    updateSwitchImage(serviceRes.getLEDStatus());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!isFinishing()) {
                    toast("获取失败");
                }
            }
        });
    }

    private void setLedStatus(final String ledStatus) {
    	
    	ProgressDialogUtils.show(this, "", false);
    	
        JSONObject params = HttpParams.getJSONObject(this);

        try {
            params.put("CmdType", "SET_LED_STATUS");
            params.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            params.put("LEDStatus", ledStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the base JSON from HttpParams plus the command type, a sequence id and the
        // requested LED status. A JSONException while filling it is only logged, and the body
        // built so far is still sent.
        String context = params.toString();
        LogUtils.info("params = " + context);
        MyRequest.getIntance().jsonPost(this, GetGenelUrl(),context, new OnJsonResponse() {
            
            @Override
            public void onJsonReceived(String tag, int resultCode, String resultString) {
            	ProgressDialogUtils.dismiss();
                LogUtils.info("result ---" + resultString);
                if (resultCode == 100) {//联网成功
                    try {               
                        JSONObject jsonObject = new JSONObject(resultString);
                        if (jsonObject.has("Result")) {
                            int result = jsonObject.getInt("Result");
                            if (checkCode(result,handler)) {
                                
                                String decodePacket = Decode64(resultString);
                                CMDBaseDT baseDt = new Gson().fromJson(decodePacket, CMDBaseDT.class);
                                // Only a Status of "0" updates the image and the preference. Any
                                // other status leaves both unchanged, so the next tap requests the
                                // same state again.
                                if (baseDt.Status != null && baseDt.Status.equals("0")) {
                                	
                                    if (ledStatus.equals("ON")) {
                                        switchView.setImageResource(R.drawable.ym_any_toggle_on);
                                        SharePrefUtils.putString3("CURSERVICE_LED_STATUS", "ON");
                                    } else {
                                        switchView.setImageResource(R.drawable.ym_any_toggle_off);
                                        SharePrefUtils.putString3("CURSERVICE_LED_STATUS", "OFF");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                	// Any non-100 result shows the time-out string, and the switch and stored
                	// status stay as they were.
                	toast(getString(R.string.time_out_all));
                }
            }
        });
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen when an activity started with request code 100 returns result code
		// 110.
		if (requestCode == 100 && resultCode == 110) {
			finish();
		}
	}
	
    @Override
    protected int getLayoutId() {
        return R.layout.activity_gateway_pilot;
    }
}
