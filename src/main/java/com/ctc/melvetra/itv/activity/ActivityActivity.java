/*
 * WebView screen that shows an event page. doInit sets the title from the ActivitiesInfo extra and
 * configures the WebView with JavaScript. It loads either a direct link (when isInterAction equals
 * AppData.WEBVIEW) or a URL built from the stored base URL, the event's webUrl, the user and
 * session ids and the screen size. A loading dialog shows at once. When progress reaches 100,
 * MyWebChromeClient posts DELAY_SHOW 1.5 s later, and the handler reveals the page and hides the
 * dialog. A load error shows a toast and closes the screen.
 */
package com.ctc.melvetra.itv.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.melvetra.itv.data.ActivitiesInfo;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.StringUtils;

public class ActivityActivity extends BaseActivity
{
    /**
     * Message code the handler acts on to reveal the page.
     */
    private static final int DELAY_SHOW = 1;
    /**
     * Delay in milliseconds between full progress and revealing the page.
     */
    private static final int DELAY_MILLS = 1500;

    private TextView titleText;

    WebView webView;

    @Override
    protected int getContentView() {
        return LayoutIds.tv_activity_activity;
    }

    @Override
    public void doInitFindView() {
        webView = (WebView) findViewById(ViewIds.tv_webview);
        titleText = (TextView) findViewById(ViewIds.tv_title_text);
        findViewById(ViewIds.tv_btn_back).setOnClickListener(this);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void doInit(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // May be null; the title then falls back to the generic string resource.
        ActivitiesInfo activitiesInfo = (ActivitiesInfo) intent.getSerializableExtra("activityInfo");
        
        if(activitiesInfo!=null && StringUtils.isNotEmpty(activitiesInfo.activityName)){
        	titleText.setText(activitiesInfo.activityName);
        }else{
        	titleText.setText(StringIds.tv_more_activity);
        }
        titleText.setVisibility(View.VISIBLE);
        findViewById(ViewIds.tv_btn_back).setVisibility(View.VISIBLE);
        
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(false);
        //设置WebView可以执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setInitialScale(39);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi; 
        int screenWidth = dm.widthPixels; 
        
        Bundle params = getIntent().getExtras();
        
        // The WEBVIEW mode replaces the title with programName and loads webviewLinkUrl as given.
        if (params.getInt("isInterAction") == AppData.WEBVIEW){
	        titleText.setText(params.getString("programName"));
	        webView.loadUrl(params.getString("webviewLinkUrl"));
        }else{
	        // E.g. base B, webUrl "act.html", user 5, session S, 1080 px wide at 480 dpi gives B +
	        // "act.html?userId=5&sessionId=S&width=1080&dpi=480".
	        String actUrl = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY)+activitiesInfo.webUrl
	        			+"?userId="+SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY)
	        			+"&sessionId="+SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY)
	        			+"&width="+screenWidth+"&dpi="+densityDpi;
	        webView.loadUrl(actUrl);
        }
        // Stays up until DELAY_SHOW reaches the handler.
        showTipsDialog("正在载入请稍后...");
    }
    
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Makes the WebView visible and closes the loading dialog.
                case DELAY_SHOW:
                    //延时显示
                    webView.setVisibility(View.VISIBLE);
                    hideTipsDialog();
                    break;
                default:
                    break;
            }
        }
    };
    
    class MyWebChromeClient extends WebChromeClient
    {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            new AlertDialog.Builder(ActivityActivity.this)
                    .setTitle("提示信息")
                    .setMessage(message)
                    .setNeutralButton("确定",
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    result.confirm();
                                }
                            }).create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Every load that completes, including links opened in place, posts another delayed
            // DELAY_SHOW.
            if (newProgress == 100) {
                handler.sendEmptyMessageDelayed(DELAY_SHOW, DELAY_MILLS);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class MyWebViewClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
            ActivityActivity.this.finish();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers entirely to the base class, so Back does not walk the WebView history.
        return super.onKeyDown(keyCode, event);
    }
}
