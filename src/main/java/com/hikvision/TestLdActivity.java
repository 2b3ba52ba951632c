/*
 * Shows the cameras of the signed-in account in a list. onCreate opens a progress dialog, prepares
 * the SDK jar and logs in with the access_token kept in shared preferences. On success, its
 * callback passes the token to loginToken and then loads devices through getDeviceList, which
 * fills the ListView through SmartLdMainAdapter. parseResult gates every facade callback: a failed
 * result shows its message, and at the login and list steps the dialog is dismissed and the page
 * closes. The page also closes when the account has no cameras, and LdMainReceiver reloads the
 * list on command 2.
 */
package com.hikvision;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartLdMainActivity;
import com.meldelin.ipcplatform.facade.TWDeviceFacade;
import com.meldelin.ipcplatform.facade.TWUserFacade4Third;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.common.IResult;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceListListener;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceListResult;
import com.meldelin.ipcplatform.facade.entity.user.AddProfile4ThridResult;
import com.meldelin.ipcplatform.facade.entity.user.Login4ThridRsult;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.meldelin.ipcplatform.facade.util.TWApplication;
import com.meldelin.ipcplatform.facade.util.TWConfigUtils;
import com.melvetra.adapter.SmartLdMainAdapter;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.SmartLoadJar;

import java.util.ArrayList;
import java.util.List;

/**
 * 兰丁摄像头设备列表页面
 */
public class TestLdActivity extends BaseActivity {
    protected static final String TAG = SmartLdMainActivity.class.getSimpleName();
    ListView listView;
	private TWDeviceFacade mDeviceFacade;
	private TWUserFacade4Third mUserFacade;
	SmartLdMainAdapter adapter;
	LdMainReceiver havingRun;
    /**
     * Backing data for the adapter; getDeviceList clears and refills it on each successful load,
     * so it holds only the latest result.
     */
    List<DeviceInfo> list = new ArrayList<DeviceInfo>();
    
    private void findViews(){
	listView = (ListView) findViewById(R.id.lv_ld_main);
    }

	/**
     * 获取设备列表
     */
    final void getDeviceList(){
    	
	mDeviceFacade.getDeviceList(new GetDeviceListListener() {

	    @Override
	    public void onListenerResult(final GetDeviceListResult result) {
		Log.w(TAG, "getDeviceList.onListenerResult: " + result);
		// On failure the page closes before list or the adapter is touched.
		if(!parseResult(result)){//没获取到数据 退出该页面
			ProcessUtil.dismissProgressdialog();
			TestLdActivity.this.finish();
			return;
		};
		// A null device list only dismisses the dialog: the page stays open and list keeps its
		// earlier content. A non-null list replaces list's content and gets a fresh adapter each
		// time.
		if(result.getDevice() != null){
			list.clear();
			list.addAll(result.getDevice());
			adapter = new SmartLdMainAdapter(TestLdActivity.this, list);
	        listView.setAdapter(adapter);
	        ProcessUtil.dismissProgressdialog();
	        // An empty but non-null list still installs the empty adapter, then shows a toast and
	        // finishes.
	        if(result.getDevice().size() == 0){
	        	toast("账号下没有兰丁摄像头");
	        	TestLdActivity.this.finish();
	        }
		} else {
			ProcessUtil.dismissProgressdialog();
		}
	    }
	});
    }
    
    /**
     * 初始化jar包
     */
    private void initJar(){
	TWApplication.init(this.getApplicationContext());
    }
    
	private void setListeners(){
	    leftIcon.setOnClickListener(this);
	}
	
    /**
  	 * 使用token登录
  	 */
  	protected void loginToken(Login4ThridRsult rsult) {
  	    	// The token is stored in the shared config before the profile login starts, so it
  	    	// stays set even if that call later fails.
  	    	TWConfigUtils.getInstance().getConfig().setUserToken(rsult.getToken());
  		mUserFacade.loginProfile4Thrid(rsult.getToken(), new ICallbackListener<AddProfile4ThridResult>() {

	      	   @Override
	      	   public void onListenerResult(AddProfile4ThridResult result) {
	      		// Only parseResult's side effect matters here: a failed profile login shows its
	      		// message, and the page stays open either way.
	      		if(!parseResult(result) == true){
	      		
	      		}
	      		else{

	      		}
	      	   }
	      	});
  	}
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
    	// Only the back icon is handled here; the superclass sees every click first.
    	switch (view.getId()) {
			case R.id.left_icon:
				finish();
				break;
		}
    }
    @Override
    protected int getLayoutId() {
    	return R.layout.ld_main_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// This dialog is dismissed only along the callback paths: login failure, list failure, or any
	// list result.
	ProcessUtil.showProgressDialog(TestLdActivity.this, "", false);
    SmartLoadJar smartLoadJar = new SmartLoadJar(this);
    smartLoadJar.checkLDjar();
	mUserFacade = TWFacadeFactory.createUserThirdFacade();
	String accessToken = SharePrefUtils.getString("access_token", "");
    mUserFacade.login4Thrid(accessToken, new ICallbackListener<Login4ThridRsult>() {
	       
	       @Override
	       public void onListenerResult(Login4ThridRsult rsult) {
	    	   Log.e("TAG",rsult.toString());
	    	   if (!parseResult(rsult)) {
	    		 ProcessUtil.dismissProgressdialog();
	    	 finish();
	    	 return;
	        } else {
	        	loginToken(rsult);
				// getDeviceList starts right after loginProfile4Thrid is sent, without waiting for
				// that call's callback.
				getDeviceList();
	        }
	    }
	   
	});
	// mDeviceFacade is assigned after login4Thrid has been started, and getDeviceList, reached
	// from that login callback, dereferences it, so the callback must run after this line.
	mDeviceFacade = TWFacadeFactory.createDeviceFacade();
	findViews();//获取控件
	setTitle(R.drawable.ym_any_back, "兰丁网络摄像头", 0);//设置导航条上的标题
	setListeners();//设置监听事件
    }
        
    /**
	 * 统一解析ipc请求结果，失败时提示错误信息
	 */
	protected boolean parseResult(IResult result) {
		// Returns result.isOK(); on false it also shows getResultMsg as a short toast. A null
		// result throws NullPointerException.
		boolean isOK;
		if (result.isOK()) {
			isOK = true;
		} else {
			toast_short (result.getResultMsg());
			isOK = false;
		}
		return isOK;
	}
    
    class LdMainReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
           // Reads the int extra command, which is -1 when absent: 2 reloads the devices, while 1,
           // -1 and any other value do nothing.
           switch (intent.getIntExtra("command", -1)) {
            case 1://relist
                break;
            case 2://getdevice
        	getDeviceList();
                break;

            default:
                break;
            }
        }
        
    }
    
}
