/*
 * Shows a gateway's device information: firmware version, CPU usage, memory usage and uptime.
 * onCreate binds the views and calls loadData. loadData always sends the system-info query, and it
 * also sends separate memory, uptime and CPU queries when AppConfig.platformVersion is below 2. On
 * newer platforms the system-info reply fills all four fields. Each reply callback hides its own
 * progress bar and reports its outcome to the shared handler by message code: 6 counts a reply,
 * and the error codes share one retry allowance that onResume resets.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.BaseDT;
import com.melvetra.bean.router.CMDGetCpuDT;
import com.melvetra.bean.router.CMDGetDurationDT;
import com.melvetra.bean.router.SystemInfoDT;
import com.melvetra.http.MyRequest;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.interfac.GetVersionListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.LogUtils;

import org.json.JSONObject;

public class GatewayInfoActivity extends BaseActivity {

    private TextView cpuUsageText;
    private TextView memoryUsageText;
    private TextView durationText;
    
    private ProgressBar systemProgress;
    private ProgressBar cpuProgress;
    private ProgressBar memoryProgress;
    private ProgressBar durationProgress;
    
    /**
     * Counts message-6 replies. The success event fires only when the count reaches exactly 4,
     * which only the platformVersion < 2 path can reach with its four requests.
     */
    private int successCount = 0;
	/**
	 * Shared by every error branch of the handler. After the first error dialog, token handler or
	 * toast, later errors are silent until onResume sets this back to 0.
	 */
	private int retryCount = 0;
	private TextView firmwareText;
	
	/**
	 * Receives the codes posted by the reply callbacks. Codes -1002, -1000, -2 and 7 act only
	 * while retryCount is below 1. Any code without its own case goes straight to errorCode.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1002:
					if (!isFinishing() && retryCount < 1) {
						retryCount++;
						errorCode(GatewayInfoActivity.this, -1002);
					}
					break;
				case -1000:
					if (retryCount < 1) {
						retryCount++;
						TokenError2();
					}
					break;
				case -2:
				    if (retryCount < 1) {
				        retryCount++;
				        TokenError();
				    }
				    break;
				// Posted once per reply that got a network response, before its body is parsed.
				// The count therefore reflects answered requests, not values actually displayed.
				case 6:
					successCount++;
					if (successCount == 4) {
						//全部都请求成功了
						Statistics.onEvent(GatewayInfoActivity.this, "gateway_success");
					}
				break;
				case 7:
					if (!isFinishing() && retryCount < 1) {
        				retryCount++;
        				toast("获取失败");
					}
					break;
				default:
					errorCode(GatewayInfoActivity.this, msg.what);
				break;
			}
		}
	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.drawable.ym_any_back, "设备信息", 0);

		initViews();
		loadData();
	}

    private void initViews() {
        durationText = (TextView) findViewById(R.id.net_continuous_operation);
        cpuUsageText = (TextView) findViewById(R.id.net_cpu_use_rate);
        memoryUsageText = (TextView) findViewById(R.id.net_memory_use_usage);
        firmwareText = (TextView) findViewById(R.id.fw_name);
        
        durationProgress = (ProgressBar) findViewById(R.id.progressBar1);
        cpuProgress = (ProgressBar) findViewById(R.id.progressBar2);
        memoryProgress = (ProgressBar) findViewById(R.id.progressBar3);
        systemProgress = (ProgressBar) findViewById(R.id.progressBar4);
    }
    
    private void loadData() {
    	loadSystemInfo();
    	// Below version 2, each value needs its own request, and each reply updates only its own
    	// view and progress bar.
    	if (AppConfig.platformVersion < 2) {
	    	loadCpuInfo();
	    	loadMemoryInfo();
	    	loadDuration();
    	}
    }
    
    /*****************1.系统信息*****************/
    private void loadSystemInfo() {
    	String context = getType("QUERY_SYSTEM_INFO");
		MyRequestUtil.getIntance().get_SYSTEM_INFO(this, GetGenelUrl(),context, new GetVersionListener() {
			@Override
			public void backResult(int code, BaseDT dt) {
				systemProgress.setVisibility(View.GONE);

				// On platformVersion 2 and up this is the only request sent. It therefore also
				// hides the three progress bars that the skipped requests would otherwise clear.
				if(AppConfig.platformVersion > 1) {
					durationProgress.setVisibility(View.GONE);
					cpuProgress.setVisibility(View.GONE);
				 	memoryProgress.setVisibility(View.GONE);
				}
				
				// Code 0 is success. Codes -2, -1000 and -1002 are forwarded unchanged to the
				// handler, -99 becomes message 7, and any other code is ignored here.
				switch (code) {
					case 0:
						// Message 6 is sent for code 0 even when dt is not a SystemInfoDT and
						// nothing gets displayed.
						handler.sendEmptyMessage(6);
						if (dt instanceof SystemInfoDT) {
							SystemInfoDT mSystemInfoDT = (SystemInfoDT) dt;
							firmwareText.setText(mSystemInfoDT.SWVersion);
							
							if(AppConfig.platformVersion > 1) {
								cpuUsageText.setText(mSystemInfoDT.CpuPercent+"%");
								memoryUsageText.setText(mSystemInfoDT.MemPercent+"%");
								String durationResult = formatDuration(mSystemInfoDT.SYSDuration);
								durationText.setText(durationResult);
								//记录成功率
								Statistics.onEvent(GatewayInfoActivity.this, "gateway_success");
							}
						}
						break;
					case -2:
					case -1000:
					case -1002:
						handler.sendEmptyMessage(code);
						break;
					case -99:
						handler.sendEmptyMessage(7);
						break;
				}
			}
		});
    }

	/*********************2. 内存信息*************************/
    public void loadMemoryInfo() {
    	String context = getType("QUERY_MEM_INFO");
        MyRequest.getIntance().jsonPost(this, GetGenelUrl(),context, new OnJsonResponse() {
            
            @Override
            public void onJsonReceived(String tag, int resultCode, String resultString) {
                LogUtils.info("result ---" + resultString);
                memoryProgress.setVisibility(View.GONE);
                // resultCode 100 means a response arrived. Any other value posts message 7, which
                // shows a failure toast at most once per retry allowance.
                if (resultCode == 100) {//联网成功
                	handler.sendEmptyMessage(6);
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        if (jsonObject.has("Result")) {
                            int result = jsonObject.getInt("Result");
                            // The body is decoded with Decode64 and mapped by Gson only when
                            // checkCode accepts Result. Any exception during parsing is caught
                            // below and leaves the text view unchanged.
                            if (checkCode(result,handler)) {
                                
                                String decodePacket = Decode64(resultString);
                                CMDGetCpuDT mCpuInfo = new Gson().fromJson(decodePacket, CMDGetCpuDT.class);
                                if (mCpuInfo.Status != null && mCpuInfo.Status.equals("0")) {
                                	
                                	// Trimming example: "12.5%" keeps the part before the dot,
                                	// giving "12". "30%" has no dot, so it is cut at the percent
                                	// sign, giving "30". "30" is used as is. The view then appends
                                	// a single "%".
                                	int zhi = mCpuInfo.Percent.indexOf(".");
    								String result3 = "";
    								if(zhi != -1) {
    									result3 = mCpuInfo.Percent.substring(0, zhi);
    								} else {
    									int baifen = mCpuInfo.Percent.indexOf("%");
    									if(baifen == -1) {
    									    result3 = ""+mCpuInfo.Percent;
    									} else {
    										result3 = mCpuInfo.Percent.substring(0, baifen);
    									}
    								}
                                    
                                    memoryUsageText.setText(result3 + "%");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(7);
                }
            }
        });
    }
    
    /*********************3. 开机持续时间*************************/
    public void loadDuration() {
    	// Uptime arrives as a count of seconds in SYSDuration. A NumberFormatException from
    	// formatDuration is caught below, so the uptime text keeps its previous value.
    	String context = getType("GET_TIME_DURATION");
        MyRequest.getIntance().jsonPost(this, GetGenelUrl(),context, new OnJsonResponse() {
            
            @Override
            public void onJsonReceived(String tag, int resultCode, String resultString) {
                LogUtils.info("result ---" + resultString);
                durationProgress.setVisibility(View.GONE);
                if (resultCode == 100) {//联网成功
                	handler.sendEmptyMessage(6);
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        if (jsonObject.has("Result")) {
                            int result = jsonObject.getInt("Result");
                            if (checkCode(result,handler)) {
                                
                                String decodePacket = Decode64(resultString);
                                CMDGetDurationDT mDurationInfo = new Gson().fromJson(decodePacket, CMDGetDurationDT.class);
                                if (mDurationInfo.Status != null && mDurationInfo.Status.equals("0")) {
                                	
                                	String durationResult = formatDuration(mDurationInfo.SYSDuration);
                                    
                                    durationText.setText(durationResult);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(7);
                }
            }
        });
    }
    
    /********************4. CPU使用率*************************/
    public void loadCpuInfo() {
    	String context = getType("QUERY_CPU_INFO");
        MyRequest.getIntance().jsonPost(this, GetGenelUrl(),context, new OnJsonResponse() {
            
            @Override
            public void onJsonReceived(String tag, int resultCode, String resultString) {
                LogUtils.info("result ---" + resultString);
                cpuProgress.setVisibility(View.GONE);
                if (resultCode == 100) {//联网成功
                	handler.sendEmptyMessage(6);
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        if (jsonObject.has("Result")) {
                            int result = jsonObject.getInt("Result");
                            if (checkCode(result,handler)) {
                                
                                String decodePacket = Decode64(resultString);
                                CMDGetCpuDT mCpuInfo = new Gson().fromJson(decodePacket, CMDGetCpuDT.class);
                                if (mCpuInfo.Status != null && mCpuInfo.Status.equals("0")) {
                                	
                                	
									// Same trimming as the memory reply, but written to the CPU
									// view. For example, "7.9%" is shown as "7%".
									int zhi = mCpuInfo.Percent.indexOf(".");
									String result3 = "";
									if(zhi != -1) {
										result3 = mCpuInfo.Percent.substring(0, zhi);
									} else {
										int baifen = mCpuInfo.Percent.indexOf("%");
										if(baifen == -1) {
										    result3 = ""+mCpuInfo.Percent;
										} else {
											result3 = mCpuInfo.Percent.substring(0, baifen);
										}
									}
	                                
									cpuUsageText.setText(result3 + "%");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(7);
                }
            }
        });
    }

	/**
	 * Splits a second count into whole days, hours and minutes, dropping leftover seconds and any
	 * unit that is zero. For example, "90061" gives 1 day with 3661 seconds left, then 1 hour and
	 * 1 minute: "1天1小时1分钟". "45" gives an empty string. Long.parseLong throws
	 * NumberFormatException on null or non-numeric text.
	 */
	private String formatDuration(String time) {
		//将秒数转化为天、小时、分钟
		long seconds = Long.parseLong(time);
									
		long days = seconds/60/60/24;
		long seconds1 = seconds-days*60*60*24;
		long hours = seconds1/60/60;
		long minute = (seconds1-hours*60*60)/60;
		StringBuilder sb = new StringBuilder();
		sb.append( (days==0 ?"":(days+"天")) )
		  .append( (hours==0?"":(hours+"小时")) )
		  .append( (minute==0?"":(minute+"分钟")) );
		return sb.toString();
	}

    @Override
    public void leftIconAction(View view) {
    	super.leftIconAction(view);
    	finish();
    }
    
    //重置重试次数
    @Override
    protected void onResume() {
    	// Reset before super so that the first error after the user returns to this screen is
    	// shown again.
    	retryCount = 0;
    	super.onResume();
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
        return R.layout.activity_gateway_info;
    }
}
