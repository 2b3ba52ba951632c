/*
 * Hosts a WebView login page and gives that page a JavaScript bridge, JSKitOnClient, through which
 * it fetches an access code, encrypts request parameters, decrypts the server result and hands the
 * final login outcome back through CtAuth.setLoginResult. onCreate does the setup in order: it
 * reads the launch extras, builds the headers, configures the WebView, derives the secret key,
 * builds and loads the start URL, then registers a connectivity receiver or the ClientHelper
 * bridge plus a local broadcast receiver, all of which onDestroy unregisters. Bridge calls answer
 * the page asynchronously by loading javascript: URLs through WebUtils.loadUrlDelayed after 200
 * ms. decryptResult and autoLoginSuccess share pendingResult, so the page must decrypt before it
 * reports an automatic login. Navigation inside the WebView is limited to isOwnUrl targets; any
 * other URL is handed to an outside app.
 */
package cn.com.chinatelecom.account.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.chinatelecom.account.lib.R;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.crypto.SecretKeyGenerator;
import cn.com.chinatelecom.account.lib.params.ParamCrypto;
import cn.com.chinatelecom.account.lib.params.HeaderBuilder;
import cn.com.chinatelecom.account.lib.params.result.ResultDecryptor;
import cn.com.chinatelecom.account.lib.manage.AccessCodeManager;
import cn.com.chinatelecom.account.lib.manage.AuthLogReporter;
import cn.com.chinatelecom.account.lib.manage.AuthUrlBuilder;
import cn.com.chinatelecom.account.lib.manage.CanGetmobileReceiver;
import cn.com.chinatelecom.account.lib.manage.ClientHelper;
import cn.com.chinatelecom.account.lib.manage.DomainChecker;
import cn.com.chinatelecom.account.lib.manage.NetWorkStateReceiver;
import cn.com.chinatelecom.account.lib.model.AuthResultBean;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.model.CodeResultModel;
import cn.com.chinatelecom.account.lib.model.DomailListModel;
import cn.com.chinatelecom.account.lib.model.PreGetMobileResModel;
import cn.com.chinatelecom.account.lib.model.UploadMessage;
import cn.com.chinatelecom.account.lib.utils.DefaultShared;
import cn.com.chinatelecom.account.lib.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.utils.NetworkUtil2;
import cn.com.chinatelecom.account.lib.utils.PhoneInfoUtil;
import cn.com.chinatelecom.account.lib.utils.ScreenUtil;
import cn.com.chinatelecom.account.lib.utils.StateCodeDescription;
import cn.com.chinatelecom.account.lib.utils.ToastUtil;
import cn.com.chinatelecom.account.lib.utils.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页认证,js接口调用类
 *
 */
public class AuthActivity extends Activity {
    private final static String TAG = "AuthActivity";

    private LinearLayout rootLayout = null;
    private WebView webView = null;
    private ProgressBar progressBar;

    private String appId = null;
    private String appSecret = null;          // appsecret ，可以为空
    /**
     * Read from the "hasat" extra and only passed on to the page inside getClientInitData.
     */
    private String hasAt = null;
    private Map<String, String> headers = null;
    private FileChromeClient chromeClient;
    /**
     * Static, so one value is shared by every instance of this activity and outlives each launch;
     * the page sets it through loginWay, and loginSuccess reads it to pick the log code, so a
     * value left by an earlier launch stays until the page sends a new one.
     */
    private static String loginWay = "";
    private Context context;

    private ArrayList<String> loginList = null;  // 已登录账号列表
    private String loginMode = null;             // 登录模式
    private boolean modifyAccount = true;        // 是否支持账号修改
    private String tokenAccount = null;          // token账号
    private String tokenOpenid = null;           // 之前存储的tokenOpenId，可以为空
    private String authUrl;                      // 加载的html地址
    /**
     * Derived from appSecret in onCreate; encryptParams regenerates it if it is still empty, while
     * decryptResult uses whatever is stored at the time.
     */
    private String secretKey;

    /**
     * Defaults to -1 when the extra is missing, and is folded into the start URL by
     * AuthUrlBuilder.
     */
    private int getMobileResult;
    private CanGetmobileReceiver canGetMobileReceiver;

    /**
     * These string codes go to AuthLogReporter as the login code; preGetMobileCode is used for
     * both the preGetMobile and networkWAuth reports, and loginSuccess picks the account or SMS
     * code from loginWay.
     */
    private String preGetMobileCode = "2";                  // preGetMobile接口code码
    private String accountLoginCode = "3";                  // 帐号登录code码
    private String smsLoginCode = "4";                          // 短信登录code码
    private String defaultAuthCode = "3";
    /**
     * Replaced whenever the preGetMobile callback delivers a new message; reportAuthLog copies its
     * fields into each later log, including the ones sent from decryptResult.
     */
    private UploadMessage uploadMessage = new UploadMessage();
    /**
     * Set by decryptResult only on a fully successful decryption, cleared on a mismatch or a
     * failure, and consumed and then cleared by autoLoginSuccess.
     */
    private AuthResultModel pendingResult = null;  // 内存缓存一个result，用在autoLoginSuccess时使用
    /**
     * Kept in step with page starts, intercepted navigations and loadStartPage; preGetMobile
     * checks this value against the domain list before making any request.
     */
    private String currentUrl = null;
    private ClientHelper jsBridge = null;
    private NetWorkStateReceiver networkReceiver = null;
    /**
     * Turned false when the ClientHelper registration throws, which makes onCreate fall back to
     * the connectivity broadcast receiver.
     */
    private boolean useNetworkReceiver = true;
    /**
     * Changed only by getClientInitData, from the shape of authUrl; onBackPressed reads it to
     * decide which pages end the activity.
     */
    private String loginType = "autoLogin";//默认为一键登录  autoLogin   accountLogin   smsLogin

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        setContentView(rootLayout);

        context = AuthActivity.this;
        Intent intent = getIntent();
        if (intent != null) {
            appId = intent.getStringExtra("appId");
            appSecret = intent.getStringExtra("appSecret");
            hasAt = intent.getStringExtra("hasat");
            loginList = intent.getStringArrayListExtra("loginList");
            // Maps the numeric mode extra to a page code: "1" becomes dm, "2" becomes zm, "3"
            // becomes dv, and anything else, including a missing extra, becomes mm.
            try {
                loginMode = intent.getStringExtra("loginMode");
                if (loginMode != null && loginMode.equals("2")) {
                    loginMode = "zm";
                } else if (loginMode != null && loginMode.equals("1")) {
                    loginMode = "dm";
                } else if (loginMode != null && loginMode.equals("3")) {
                    loginMode = "dv";
                } else {
                    loginMode = "mm";
                }
                // Only the exact string "false" turns account modification off; a missing or any
                // other value leaves it on.
                String modifyAccountExtra = intent.getStringExtra("modifyAccount");
                if (!TextUtils.isEmpty(modifyAccountExtra) && modifyAccountExtra.equals("false"))
                    modifyAccount = false;
                tokenOpenid = intent.getStringExtra("tokenOpenid");
                tokenAccount = intent.getStringExtra("tokenAccount");
                getMobileResult = intent.getIntExtra("getMobileResult", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Built before setupWebView because that method appends a user-agent suffix taken from
        // these headers.
        headers = HeaderBuilder.buildHeaders(context);
        try {
            // Both steps share one try block, so if setupWebView throws, the key is not derived
            // here and encryptParams generates it later on first use.
            setupWebView(rootLayout);
            secretKey = SecretKeyGenerator.generate(appSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpUrl = WebUtils.getHtmlUrl(this);
        // If the builder yields an empty URL, loadStartPage falls back to the bundled auto_login
        // page.
        authUrl = AuthUrlBuilder.buildAuthUrl(httpUrl, loginMode, tokenOpenid, tokenAccount, getMobileResult);

        loadStartPage();

        if (context == null) {
            context = this;
        }
        // On API 21 and above the ClientHelper bridge is tried first; if registering it throws,
        // useNetworkReceiver turns false and the block below registers the broadcast receiver
        // instead.
        if ((Build.VERSION.SDK_INT >= 21) && (context != null) && (webView != null)) {
            try {
                jsBridge = new ClientHelper();
                jsBridge.register(context, this, webView);
            } catch (Throwable e) {
                useNetworkReceiver = false;
                e.printStackTrace();
            }
        }

        // 低版本或注册失败时改用网络状态广播
        if ((context != null && Build.VERSION.SDK_INT < 21 && webView != null) || !useNetworkReceiver) {
            // The field starts null in a fresh activity, so that case takes the first branch; the
            // second branch unregisters the existing receiver before registering a replacement, so
            // only one stays registered.
            if (networkReceiver == null) {
                try {
                    networkReceiver = new NetWorkStateReceiver(webView, this);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(networkReceiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    unregisterReceiver(networkReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    networkReceiver = new NetWorkStateReceiver(webView, this);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(networkReceiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Registered through LocalBroadcastManager on this action name, so only in-process
        // broadcasts reach it; onDestroy removes it.
        if (context != null) {
            try {
                canGetMobileReceiver = new CanGetmobileReceiver(webView, this);
                IntentFilter filter = new IntentFilter("com_cangetmobile_receiver_action");
                LocalBroadcastManager.getInstance(context).registerReceiver(canGetMobileReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the WebView and progress bar, hardens the settings, installs the bridge and chrome
     * client, and sets up the navigation and error handling; onCreate calls it after headers is
     * filled.
     */
    private void setupWebView(LinearLayout rootLayout) {

        webView = new WebView(this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        webView.setLayoutParams(layoutParams);

        // A transparent WebView lets the root layout show through until onPageFinished paints the
        // root white.
        webView.setBackgroundColor(0);
        webView.setVerticalScrollBarEnabled(false); // 取消Vertical ScrollBar显示

        // The bar is added to the parent of rootLayout, which is the content frame after
        // setContentView, so it sits above the page at a height of 7 px. If that step throws, the
        // bar is still handed to FileChromeClient but is not on screen.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        try {

            progressBar.setIndeterminate(false);
            progressBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ctasdk_progress_bar_gradient));
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, 7));
            ((ViewGroup) rootLayout.getParent()).addView(progressBar);

        } catch (Exception e) {
            e.printStackTrace();
        }

        rootLayout.addView(webView);

        WebSettings settings = webView.getSettings();

        if (Build.VERSION.SDK_INT >= 14) {// 固定字体缩放比例，不随系统字体大小变化
            settings.setTextZoom(100);
        }

        // The suffix is added only when at least one header was built; otherwise the default user
        // agent stays unchanged.
        if (headers != null && headers.size() > 0) {
            settings.setUserAgentString(settings.getUserAgentString() + WebUtils.getUserAgentSuffix(headers));
        }

        if (Build.VERSION.SDK_INT >= 21) {// 不允许混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 不允许 file:// 页面中的 JavaScript 访问其他来源
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setBuiltInZoomControls(true);
        // JavaScript is required for the bridge, which the page reaches under the name
        // JSKitOnClient; shouldOverrideUrlLoading and redirectJs keep pages outside isOwnUrl out
        // of this WebView.
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSKitOnClient(), "JSKitOnClient");
        chromeClient = new FileChromeClient(this, progressBar);
        webView.setWebChromeClient(chromeClient);
        if (Build.VERSION.SDK_INT >= 11) {
            // These names are interfaces that some older platform versions inject on their own;
            // removing them leaves JSKitOnClient as the only bridge exposed.
            webView.removeJavascriptInterface("searchBoxJavaBridge_"); //防止敏感api注入
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records every page start, redirects included, so the domain check in
                // preGetMobile sees the page actually loading.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar after each finished load and turns the root background white.
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                rootLayout.setBackgroundColor(Color.WHITE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!isOwnUrl(url)) {   // 外部页面交给系统浏览器打开，不在带JS接口的WebView中加载
                    openOutside(url);
                    return true;
                }
                // Own URLs are loaded by hand and true is returned, so currentUrl is set before
                // the load begins.
                currentUrl = url;
                view.loadUrl(url);
                return true;
            }

            // This override only calls super; on platforms that provide it, the default
            // implementation forwards main-frame errors to the older callback below, which shows
            // the error page.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorPage(view);
            }

            // Returns early when error.html is already showing, so a failure while loading the
            // error page cannot loop.
            private void showErrorPage(WebView view) {
                try {
                    String loadedUrl = view.getUrl();
                    if (!TextUtils.isEmpty(loadedUrl) && loadedUrl.contains("/error.html")) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // When authUrl points into the app's files directory (an offline package), the
                    // stored unzip path is used. It is joined to "error.html" with no separator,
                    // so the stored path must end in one. With no stored path, or with a non-file
                    // start page, the bundled asset error page is used.
                    if (authUrl.startsWith("file://" + context.getFilesDir().getPath())) { //离线包
                        String cachePath = DefaultShared.getString(context, "unZipPath_new32", "");
                        if (!TextUtils.isEmpty(cachePath)) {
                            view.loadUrl("file://" + cachePath + "error.html");
                        } else {
                            view.loadUrl("file:///android_asset/ctares/error.html");
                        }
                    } else {
                        view.loadUrl("file:///android_asset/ctares/error.html");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.loadUrl("file:///android_asset/ctares/error.html");
                }
            }

            // The handler is never told to proceed, so the certificate-failing page is not shown;
            // the error page replaces it.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                showErrorPage(view);
            }
        });

    }

    /**
     * Sets currentUrl before loading, so a preGetMobile call made before onPageStarted fires still
     * passes the domain check.
     */
    private void loadStartPage() {
        if (webView != null) {
            if (!TextUtils.isEmpty(authUrl)) {
                currentUrl = authUrl;
                webView.loadUrl(authUrl);
            } else {
                currentUrl = "file:///android_asset/ctares/auto_login.html";
                webView.loadUrl("file:///android_asset/ctares/auto_login.html");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            if (null != chromeClient) {
                Uri result = data == null || resultCode != RESULT_OK ? null
                        : data.getData();
                chromeClient.receiveData(result);
            }

        } else if (requestCode == 10001) {
            if (null != chromeClient) {
                Uri result = data == null || resultCode != RESULT_OK ? null
                        : data.getData();
                chromeClient.receiveDataFor5(result);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When history is empty the activity ends with code -7002. Otherwise, in mm mode or with
        // no token account, loginType decides: for autoLogin, the error, login and sms_login pages
        // reload authUrl, auto_login ends the activity and other pages go back. For smsLogin or
        // accountLogin the roles of those pages swap. A null page URL or any other loginType
        // leaves back presses with no effect.
        if (webView != null && webView.canGoBack()) {
            String currentUrl = webView.getUrl();
            if (currentUrl != null) {
                if (TextUtils.isEmpty(loginMode) || loginMode.equals("mm") || TextUtils.isEmpty(tokenAccount)) {
                    if (TextUtils.equals(loginType, "autoLogin")) {
                        if (currentUrl.contains("/error.html") || currentUrl.contains("/login.html") || currentUrl.contains("/sms_login.html")) {
                            webView.loadUrl(authUrl);
                        } else if (currentUrl.contains("/auto_login.html")) {
                            finishWithCode(-7002);
                        } else {
                            webView.goBack();
                        }
                    } else if (TextUtils.equals(loginType, "smsLogin") || TextUtils.equals(loginType, "accountLogin")) {
                        if (currentUrl.contains("/error.html") || currentUrl.contains("/auto_login.html")) {
                            webView.loadUrl(authUrl);
                        } else if (currentUrl.contains("/sms_login.html") || currentUrl.contains("/login.html")) {
                            finishWithCode(-7002);
                        } else {
                            webView.goBack();
                        }
                    }
                } else {
                    // In token-account mode the start page itself or auto_login ends the activity;
                    // error.html reloads the start page.
                    if (currentUrl.contains("/error.html")) {
                        webView.loadUrl(authUrl);
                    } else if (currentUrl.contains(authUrl) || currentUrl.contains("/auto_login.html")) {
                        finishWithCode(-7002);
                    } else {
                        webView.goBack();
                    }
                }
            }
        } else {
            finishWithCode(-7002);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached and hidden before destroy() is called, and each receiver is
        // unregistered in its own try block, so one failure does not skip the later steps.
        try {
            if (null != rootLayout)
                rootLayout.removeAllViews();
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= 21 && jsBridge != null) {
            try {
                jsBridge.unregister();
                jsBridge = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (context != null && canGetMobileReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(canGetMobileReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The activity is finished before the result is reported; false is passed as the second
     * argument, unlike basicLoginCallBack, which passes true.
     */
    private void finishWithResult(AuthResultModel result) {
        AuthActivity.this.finish();
        CtAuth.setLoginResult(result, false);
    }

    /**
     * Builds a result carrying only the code and its description, so every cancel or error path
     * reports in the same shape.
     */
    private void finishWithCode(int code) {
        AuthActivity.this.finish();
        AuthResultModel result = new AuthResultModel();
        result.result = code;
        result.msg = StateCodeDescription.getCodeDescription(code);
        CtAuth.setLoginResult(result, false);
    }

    /**
     * Same as finishWithCode, except that the page's message is given to the description lookup
     * together with the code.
     */
    private void finishWithCodeMessage(int code, String message) {
        AuthActivity.this.finish();
        AuthResultModel result = new AuthResultModel();
        result.result = code;
        result.msg = StateCodeDescription.getCodeDescription(code, message);
        CtAuth.setLoginResult(result, false);
    }

    class JSKitOnClient {

        @JavascriptInterface
        public void methodWithJsonPara(String json) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj != null) {
                    if (-5000 == jsonObj.optInt("result")) {
                        if (TextUtils.isEmpty(jsonObj.optString("msg")))
                            return;
                        else
                            ToastUtil.show(context, jsonObj.optString("msg"));
                        return;
                    }
                    finishWithCodeMessage(jsonObj.optInt("result"), jsonObj.optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getClientInitData() {
            String preGetMobileUrl = ParamCrypto.getPreGetMobileUrl(context, appSecret);
            CodeResultModel codeResultModel = AccessCodeManager.getAccessCode();
            loginType = "autoLogin";
            if (authUrl.contains("/auto_login.html")) {   //一键登录
                loginType = "autoLogin";
            } else if (authUrl.contains("/sms_login.html")) {  //短信登录
                loginType = "smsLogin";
            } else if (authUrl.contains("/login.html")) {         //帐号登录
                loginType = "accountLogin";
            }
            return WebUtils.buildClientInitData(context, appId, hasAt, preGetMobileUrl, loginMode, Boolean.toString(modifyAccount),
                    tokenAccount, codeResultModel, loginType, ClientHelper.getState());

        }

        @JavascriptInterface
        public void autoLoginSuccess() {
            AccessCodeManager.setAccessCode((CodeResultModel) null);
            if (pendingResult != null) {
                finishWithResult(pendingResult);
            } else {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("result", -8102);
                    jsonObj.put("msg", StateCodeDescription.getCodeDescription(-8102));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String loadUrl = "javascript:preGetMobileUtil.callBackGetMobile('" + (jsonObj != null ? jsonObj.toString() : "") + "'" + ")";
                WebUtils.loadUrlDelayed(context, loadUrl, webView, 200);
            }
            pendingResult = null;
        }

        @JavascriptInterface
        public void loginWay(String json) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj != null) {
                    loginWay = jsonObj.optString("loginWay");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void loginSuccess(String json) {

            String loginCode = "";
            if (TextUtils.equals(loginWay, "sms")) {
                loginCode = smsLoginCode;
            }
            if (TextUtils.equals(loginWay, "account")) {
                loginCode = accountLoginCode;
            }

            JSONObject result = null;
            if (!TextUtils.isEmpty(json)) {
                result = WebUtils.decryptJson(json, appSecret);
            }
            boolean isFail = true;
            AuthResultBean bean = null;
            if (result != null) {
                bean = WebUtils.parseAuthResult(result);
                // A successful result whose openId is already in loginList keeps the activity open
                // and tells the page checkUserLogin('true') after 200 ms; every other case falls
                // through to the isFail branch.
                if (bean != null && bean.result == 0) {
                    boolean isExist = WebUtils.isInLoginList(loginList, bean.openId);   //sdk集成方在手机已登录列表中登录
                    if (isExist) {
                        String url = "javascript:checkUserLogin('true')";
                        WebUtils.loadUrlDelayed(context, url, webView, 200);
                        isFail = false;
                    }
                }
            } else {
                AuthLogReporter.report(context, appId, appSecret, "networkAuth.do?loginSuccess", loginCode,
                        Integer.toString(-7005), "", "",
                        "", "", "result为空", "", "", "", "");
                finishWithCode(-7005);
                return;
            }

            if (isFail) {
                AuthLogReporter.report(context, appId, appSecret, "networkAuth.do?loginSuccess",
                        loginCode, "0", bean != null ? bean.msg : "", bean == null ? "" : bean.desenPhone,
                        "", "", "", "", "", "", "");
                // With an appSecret set, a success that lacks an access token ends with -7005
                // instead of the converted result.
                if (bean != null && !TextUtils.isEmpty(appSecret) && bean.result == 0 && TextUtils.isEmpty(bean.accessToken)) {
                    finishWithCode(-7005);
                    return;
                }
                finishWithResult(AuthResultBean.toAuthResultModel(bean));
            }
        }

        @JavascriptInterface
        public String isNetworkAvailable(String json) {
            return NetworkUtil2.isNetworkAvailable(context) ? "true" : "false";
        }

        @JavascriptInterface
        public void redirectJs(String json) {
            // A missing toUrl throws inside the try and nothing is loaded.
            try {
                JSONObject jsonObj = new JSONObject(json);
                String url = jsonObj.getString("toUrl");
                // A relative target is resolved against the directory of authUrl: with authUrl
                // ".../ctares/auto_login.html" and toUrl "login.html", the result is
                // ".../ctares/login.html". Anything starting with "http" is kept as is and must
                // still pass isOwnUrl.
                if (url != null && !url.startsWith("http") && !TextUtils.isEmpty(authUrl)) {
                    url = authUrl.substring(0, authUrl.lastIndexOf('/') + 1) + url;
                }
                if (!isOwnUrl(url)) {
                    openOutside(url);
                    return;
                }
                WebUtils.loadUrlDelayed(context, url, webView, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void callClientKeyBoard(String json) {
            // The focus and keyboard calls must run on the UI thread; toggleSoftInput flips the
            // current state, so calling it while the keyboard is open hides it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.requestFocus(View.FOCUS_DOWN);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        boolean isShown = imm.isActive();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void hideClientKeyBoard() {
            ScreenUtil.hideKeyboard(context);
        }

        @JavascriptInterface
        public int getScreenHeight() {
            int height = (int) ScreenUtil.pxToDp(AuthActivity.this.context,
                    ScreenUtil.getScreenHeight(AuthActivity.this) - ScreenUtil.getStatusBarHeight(AuthActivity.this));
            return height;
        }

        @JavascriptInterface
        public void basicLoginCallBack(String json) {

            AuthResultModel result = new AuthResultModel();
            if (!TextUtils.isEmpty(json) && json.equals("triggerByClick")) {
                result.result = -8994014;
                result.msg = StateCodeDescription.getCodeDescription(-8994014);
            } else if (!TextUtils.isEmpty(json) && json.equals("triggerByAuto")) {
                result.result = -899405;
                result.msg = StateCodeDescription.getCodeDescription(-899405);
            }
            AuthActivity.this.finish();
            CtAuth.setLoginResult(result, true);
        }

        @JavascriptInterface
        public String getCurrTimeStamp() {
            return Long.toString(System.currentTimeMillis());
        }

        @JavascriptInterface
        public String getAccessCodeData() {
            CodeResultModel codeResultModel = AccessCodeManager.getAccessCode();
            JSONObject preGetMobileResult = new JSONObject();
            if (null != codeResultModel) {
                try {
                    preGetMobileResult.put("accessCode", codeResultModel.acode);
                    preGetMobileResult.put("accessCodeVaildTime", codeResultModel.mExpiredTime);
                    preGetMobileResult.put("encryptMobile", codeResultModel.number);
                    preGetMobileResult.put("accessOperator", codeResultModel.operatorType);
                    preGetMobileResult.put("accessCodeCreateTime", codeResultModel.mSaveTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return preGetMobileResult.toString();
        }

        @JavascriptInterface
        public void preGetMobile(final String paramsJson) {
            DomailListModel domainModel = DomainChecker.getDomainList(context);
            // 当前页面在域名名单内或为本地文件时才允许请求
            if (DomainChecker.isAllowed(currentUrl, domainModel, true) || isFileUrl(currentUrl)) {
                // The network request runs on its own thread. A missing preGetMobileURL or
                // preGetMobileParams throws inside it, and then the page gets no reply at all.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObj = new JSONObject(paramsJson);
                            if (jsonObj != null) {
                                String preGetMobileURL = jsonObj.getString("preGetMobileURL");
                                String preGetMobileParams = jsonObj.getString("preGetMobileParams");
                                // 网络请求前先判断网络
                                if (NetworkUtil2.isNetworkAvailable(context)) {
                                    new AccessCodeManager().preGetMobile(AuthActivity.this, appId, appSecret, preGetMobileURL, preGetMobileParams, new AccessCodeManager.PreGetMobileCallback() {
                                        @Override
                                        public void onResult(PreGetMobileResModel resModel, CodeResultModel accessCodeData) {
                                            // Success needs result 0, a non-empty access code and
                                            // the code data; it replies with result 0 and the code
                                            // fields and sends no log.
                                            if (resModel != null && resModel.result == 0
                                                    && !TextUtils.isEmpty(resModel.accessCode) && null != accessCodeData) {
                                                JSONObject preGetMobileResult = new JSONObject();
                                                if (null != accessCodeData) {
                                                    try {
                                                        preGetMobileResult.put("result", 0);
                                                        preGetMobileResult.put("accessCode", accessCodeData.acode);
                                                        preGetMobileResult.put("accessCodeVaildTime", accessCodeData.mExpiredTime);
                                                        preGetMobileResult.put("encryptMobile", accessCodeData.number);
                                                        preGetMobileResult.put("accessOperator", accessCodeData.operatorType);
                                                        preGetMobileResult.put("accessCodeCreateTime", accessCodeData.mSaveTime);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }


                                                // The JSON is placed inside single quotes in a
                                                // javascript: URL and run after 200 ms.
                                                String loadUrl = "javascript:preGetMobileUtil.callBackGetMobile('" + (preGetMobileResult != null ? preGetMobileResult.toString() : "") + "'" + ")";
                                                WebUtils.loadUrlDelayed(context, loadUrl, webView, 200);
                                            } else {
                                                // A null resModel is reported as "-710001". In this
                                                // branch the result goes into the JSON as a string,
                                                // while the other replies use a number, so the page
                                                // has to accept both.
                                                String resCode;
                                                String resMsg;
                                                if (null != resModel) {
                                                    resCode = resModel.result + "";
                                                    resMsg = resModel.msg;
                                                } else {
                                                    resCode = "-710001";
                                                    resMsg = "";
                                                }

                                                JSONObject preGetMobileResult = new JSONObject();
                                                try {
                                                    preGetMobileResult.put("result", resCode);
                                                    preGetMobileResult.put("msg", resMsg);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                String loadUrl = "javascript:preGetMobileUtil.callBackGetMobile('" + (preGetMobileResult != null ? preGetMobileResult.toString() : "") + "'" + ")";
                                                WebUtils.loadUrlDelayed(context, loadUrl, webView, 200);
                                                reportAuthLog(context, appId, appSecret, "preGetMobile.do", preGetMobileCode, resCode, "", "", resMsg, defaultAuthCode, uploadMessage);
                                            }
                                        }

                                        @Override
                                        public void onError(int errCode, String message, int mHttpCode, String errorCode1) {
                                            JSONObject preGetMobileResult = new JSONObject();
                                                try {
                                                    preGetMobileResult.put("result", errCode);
                                                    preGetMobileResult.put("msg", message);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            String loadUrl = "javascript:preGetMobileUtil.callBackGetMobile('" + (preGetMobileResult != null ? preGetMobileResult.toString()
                                                    : "") + "'" + ")";
                                            WebUtils.loadUrlDelayed(context, loadUrl, webView, 200);
                                            String errResult = "";
                                            if (errCode == -720002)
                                                errResult = errorCode1;
                                            reportAuthLog(context, appId, appSecret, "preGetMobile.do", preGetMobileCode, errCode + "", "", "",
                                                    message + "::" + errResult, defaultAuthCode, uploadMessage);
                                        }

                                        @Override
                                        public void onUploadMessage(UploadMessage uploadMessage1) {
                                            uploadMessage = uploadMessage1;
                                        }

                                    });
                                } else {
                                    // With no network, the page receives -8100 with its
                                    // description and no log is sent.
                                    int errCode = -8100;
                                    String resMsg = StateCodeDescription.getCodeDescription(errCode);

                                    JSONObject preGetMobileResult = new JSONObject();
                                    try {
                                        preGetMobileResult.put("result", errCode);
                                        preGetMobileResult.put("msg", resMsg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String loadUrl = "javascript:preGetMobileUtil.callBackGetMobile('" + (preGetMobileResult != null ? preGetMobileResult.toString() : "") + "'" + ")";
                                    WebUtils.loadUrlDelayed(context, loadUrl, webView, 200);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            } else {
                //不在域名名单内
                String resCode = (-730001) + "";
                String resMsg = StateCodeDescription.getCodeDescription(-730001);
                JSONObject preGetMobileResult = new JSONObject();
                try {
                    preGetMobileResult.put("result", -730001);
                    preGetMobileResult.put("msg", resMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String loadUrl = "javascript:preGetMobileUtil.callBackGetMobile('" + (preGetMobileResult != null ? preGetMobileResult.toString() : "") + "'" + ")";
                WebUtils.loadUrlDelayed(context, loadUrl, webView, 200);
                reportAuthLog(context, appId, appSecret, "preGetMobile.do", preGetMobileCode, resCode, "", "", resMsg, defaultAuthCode, null);
            }

        }

        @JavascriptInterface
        public String encryptParams(String json) {
            try {
                if (TextUtils.isEmpty(json)) {
                    json = "";
                }
                JSONObject jsonObj = new JSONObject(json);
                String accessCode = jsonObj.getString("accessCode");
                String networkAuthParams = jsonObj.getString("networkAuthParams");
                if (TextUtils.isEmpty(secretKey)) {
                    secretKey = SecretKeyGenerator.generate(appSecret);
                }
                return ParamCrypto.encryptParams(AuthActivity.this, appId, appSecret, accessCode, true, secretKey, networkAuthParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public String decryptResult(String json) {
            if (TextUtils.isEmpty(json)) {
                json = "";
            }
            String resCode = "";
            String resMsg = "";
            AuthResultBean authResultBean = ResultDecryptor.decrypt(json, secretKey);
            if (authResultBean != null && authResultBean.result == 0
                    && !TextUtils.isEmpty(authResultBean.accessToken) && !TextUtils.isEmpty(authResultBean.openId)) {
                if (!TextUtils.isEmpty(tokenAccount) && !TextUtils.isEmpty(tokenOpenid) && !tokenOpenid.equals(authResultBean.openId)) {
                    pendingResult = null;
                    reportAuthLog(context, appId, appSecret, "networkWAuth.do", preGetMobileCode, "-710002", "", "", "token失效的账号的openid与免密认证的不一致", defaultAuthCode, uploadMessage);
                    return WebUtils.buildResultJson(authResultBean.result,
                            "", "", StateCodeDescription.getCodeDescription(authResultBean.result),
                            NetworkUtil2.getNetworkType(context), false, PhoneInfoUtil.getPhoneInfo(context), "false").toString();
                }
                // Stored for autoLoginSuccess; the reply carries the status, the formatted phone
                // and whether the openId is already in loginList, and the result is saved by
                // AccessCodeManager.
                pendingResult = AuthResultBean.toAuthResultModel(authResultBean);

                JSONObject jsonObject = WebUtils.buildResultJson(0, authResultBean.status,
                        WebUtils.formatPhone(authResultBean.desenPhone),
                        StateCodeDescription.getCodeDescription(0), NetworkUtil2.getNetworkType(context),
                        WebUtils.isInLoginList(loginList, authResultBean.openId), PhoneInfoUtil.getPhoneInfo(context), "");
                if (null != authResultBean) {
                    resCode = authResultBean.result + "";
                    resMsg = authResultBean.msg;
                }
                reportAuthLog(context, appId, appSecret, "networkWAuth.do", preGetMobileCode,
                        resCode, resMsg, WebUtils.formatPhone(authResultBean.desenPhone), resMsg, defaultAuthCode, uploadMessage);

                AccessCodeManager.saveAuthResult(context, appId, appSecret, authResultBean);
                return jsonObject.toString();

            } else {
                pendingResult = null;
                if (null != authResultBean) {
                    resCode = authResultBean.result + "";
                    resMsg = authResultBean.msg;
                }
                reportAuthLog(context, appId, appSecret, "networkWAuth.do", preGetMobileCode, resCode, "", "", resMsg, defaultAuthCode, uploadMessage);
                // The failure code is -710001 unless a bean exists with a nonzero result: a null
                // bean gives -710001, a bean with -30 gives -30, and a bean with 0 but no token
                // gives -710001.
                int result = -710001;
                if (null != authResultBean && authResultBean.result != 0) {
                    result = authResultBean.result;
                }
                return WebUtils.buildResultJson(result, "", "",
                        StateCodeDescription.getCodeDescription(result), NetworkUtil2.getNetworkType(context), false,
                        PhoneInfoUtil.getPhoneInfo(context), "").toString();
            }
        }

        @JavascriptInterface
        public void delAccessCodeData() {
            // Clears the cached access code, the same first step that autoLoginSuccess performs.
            AccessCodeManager.setAccessCode((CodeResultModel) null);
        }

        /**
         * 获取userGuid的方法
         */
        @JavascriptInterface
        public String getUserGUID() {
            return DeviceInfoUtil.getUserGUID(context);
        }

        /**
         * 获取设备信息
         */
        @JavascriptInterface
        public String getDeviceData() {
            return ParamCrypto.getDeviceData(context);
        }

        /** 此对象的类名 */
        @JavascriptInterface
        public String getClassName() {
            return "JSKitOnClient";
        }

    }

    /**
     * 上报日志
     */
    public void reportAuthLog(Context context, String appId, String appSecret, String url, String loginCode, String code,
                              String msg, String phone, String message,
                              String defaultAuthCode, UploadMessage uploadMessage) {
        // Missing upload data becomes empty strings. The reporter takes its arguments in its own
        // order: message comes after time, and codeResult comes before codeMsg.
        String isSwitch = "";
        String time = "";
        String codeMsg = "";
        String codeResult = "";
        String microLoginCode = "";
        if (null != uploadMessage) {
            isSwitch = uploadMessage.isSwitch;
            time = uploadMessage.time;
            codeMsg = uploadMessage.codeMsg;
            codeResult = uploadMessage.codeResult;
            microLoginCode = uploadMessage.code;
        }
        AuthLogReporter.report(context, appId, appSecret, url, loginCode, code, msg,
                phone, isSwitch, time, message, codeResult, codeMsg, microLoginCode, defaultAuthCode);
    }

    private static boolean isFileUrl(String url) {
        // A case-sensitive prefix test, unlike isOwnUrl, which ignores case when comparing the
        // scheme.
        return !TextUtils.isEmpty(url) && url.startsWith("file://");
    }

    /**
     * 是否为本应用自己的页面：内置页面、离线包、认证页所在目录，或认证页同一主机、域名名单内的地址
     */
    private boolean isOwnUrl(String url) {
        // For file URLs the canonical path must start with an allowed directory plus "/", so the
        // directory itself and "../" escapes fail; "/android_asset/ctares/../x.html" becomes
        // "/android_asset/x.html" and is rejected. Other URLs pass when they share authUrl's
        // scheme, host (ignoring case) and port, or are on the domain list; a parse error gives
        // false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            Uri authUri = TextUtils.isEmpty(authUrl) ? null : Uri.parse(authUrl);
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                ArrayList<String> dirs = new ArrayList<String>();
                dirs.add("/android_asset/ctares");
                dirs.add(DefaultShared.getString(context, "unZipPath_new32", ""));
                if (authUri != null && "file".equalsIgnoreCase(authUri.getScheme())) {
                    dirs.add(new File(authUri.getPath()).getParent());
                }
                String path = new File(uri.getPath()).getCanonicalPath();
                for (String dir : dirs) {
                    if (!TextUtils.isEmpty(dir) && path.startsWith(new File(dir).getCanonicalPath() + "/")) {
                        return true;
                    }
                }
                return false;
            }
            if (authUri != null && TextUtils.equals(uri.getScheme(), authUri.getScheme()) && uri.getHost() != null
                    && uri.getHost().equalsIgnoreCase(authUri.getHost()) && uri.getPort() == authUri.getPort()) {
                return true;
            }
            return DomainChecker.isAllowed(url, DomainChecker.getDomainList(context), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 用系统浏览器等外部应用打开
     */
    private void openOutside(String url) {
        try {
            // If no app can handle the URL, startActivity throws, the exception is caught and
            // nothing opens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
