/*
 * Hosts a web page given by intent extras and lets the page's JavaScript drive menus through a
 * bridge object exposed as "menuJs", which forwards menu loading and device commands to
 * MenuManager. Back navigation moves through web history before closing the screen. The activity
 * also closes itself when a stored message shows that its device was unbound or reset. It resumes
 * and pauses the WebView along with the activity.
 */
package com.garrevan.lib.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.garrevan.lib.R;
import com.garrevan.lib.service.MenuManager;
import com.garrevan.lib.util.MessageStore;
import com.garrevan.lib.util.WebViewHelper;
import com.garrevan.lib.widget.custom.ProgressWebView;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.domain.Msg;

/**
 * 在这里处理js发给app的命令（使用@javascriptinterface 发送命令）
 */                                                                                 
public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";
    private String title;
    private String url;

    private TextView titleView;
    private ProgressWebView webView;
    /**
     * Device the page controls; it is sent with menu commands and compared against stored
     * messages.
     */
    private String deviceId;
    
    private View topBar;
    
    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
        // The payload is a message id looked up in MessageStore. The screen closes only when that
        // message's type equals this deviceId and its duser is "unbind" or "reset".
        case 9028:
            if (msg.obj instanceof String) {
                String id = (String) msg.obj;
                Msg msg1 = MessageStore.findById(id);
                if(deviceId!=null){
                	if(msg1!=null){
                		if(deviceId.equals(msg1.getType())){
                			String name = msg1.getDuser();
                			if(("unbind").equals(name) || ("reset").equals(name)){
                				Logger.debug(TAG, "device has been deleted,finish");
                				finish();
                			}
                		}
                	}
                }
            }
                break;
            default:
                break; 
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate runs first and calls its empty view hooks, so the layout and views
        // here are set up afterwards, inside onCreate itself.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        topBar = findViewById(R.id.top);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            deviceId = intent.getStringExtra("deviceId");
            // The title bar is hidden only when needTitle is explicitly false; a missing extra
            // keeps it visible.
            if (!intent.getBooleanExtra("needTitle", true))
            	topBar.setVisibility(View.GONE);
        }

        titleView = (TextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            Logger.debug("webviewactivity", "url:" + url + "    title:" + title);
        }

        webView = (ProgressWebView) findViewById(R.id.progressWebView);

        // 设置与Js交互的权限
        webView.addJavascriptInterface(new JsMenuBridge(), "menuJs");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Every load goes to the network and bypasses the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (!TextUtils.isEmpty(url))
        webView.loadUrl(url);
        
        // The on-screen back arrow acts like the back key: it steps back in web history if
        // possible, and finishes otherwise.
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (webView.canGoBack()) {
        			webView.goBack();
        		} else {
        			finish();
        		}
			}
		});
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when there is web history; otherwise the default handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        	webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        WebViewHelper.resumeWebView(webView);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Focus is cleared and the WebView is paused while the activity is not visible; onResume
        // reverses the pause.
        webView.clearFocus();
        WebViewHelper.pauseWebView(webView);
    }
    
    /**
     * 供js调用的菜单接口
     */
    private class JsMenuBridge {
    	  /**
         * js端调用该方法加载菜单
         */
        @android.webkit.JavascriptInterface
        public boolean loadMenu(String menuId, String path, String md5) {
            // JavaScript-interface methods run on a WebView background thread rather than the UI
            // thread; this call always reports false to the page.
            Logger.debug(TAG, "cloud menu:loadMenu");
            MenuManager.getInstance().loadMenu(menuId, webView, path, md5);
            return false;
        }
        /**
         * 将js端的指令交给菜单管理发送
         */
        @android.webkit.JavascriptInterface
        public void transmitMenuCmd(String json) {
            Logger.debug(TAG,"cloud menu:transmitMenuCmd");
            // Uses the activity's deviceId from the intent, not a value supplied by the page.
            MenuManager.getInstance().sendCommand(json,deviceId);
        }
        /**
         * 控制设备
         *
         * @param deviceid
         * @param excuteSn
         * @param msgSn
         * @param cmd
         * */
        @android.webkit.JavascriptInterface
        public void execMenuCmd(String deviceid, String excuteSn, String msgSn, String cmd) {
            Logger.error(TAG, "cloud menu:execMenuCmd");
            // Passes both the activity's deviceId and the page-supplied deviceid along with cmd,
            // then marks the menu load as not succeeded.
            MenuManager.getInstance().controlDevice(deviceId,deviceid,cmd);
            MenuManager.getInstance().setLoadSucceeded(false);
        }

        /**
         * 关闭菜单
         */
        @android.webkit.JavascriptInterface
        public void closeMenuWeb() {
            // Posted to the UI thread because bridge calls arrive on another thread and the
            // activity is finished from there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exit();
                    MenuManager.getInstance().setLoadSucceeded(false);
                }
            });
        }
    }

}
