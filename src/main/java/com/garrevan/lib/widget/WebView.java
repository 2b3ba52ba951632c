/*
 * Hosts a ProgressWebView that loads one of three things: a local help page, a configured URL, or
 * a search page built from a fixed URL plus searchPre and text. A JavaScript bridge named menuJs
 * lets pages load menus, send device commands and close the screen through MenuManager, and it is
 * removed before the search page loads. A key listener, attached only for configured URLs, handles
 * the back key. If a page has posted a div id, back calls the page's mobileBack; otherwise it
 * moves back in history unless a menu has loaded. The bridge writes divId and the listener reads
 * and clears it, so the two share that state.
 */
package com.garrevan.lib.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.garrevan.lib.R;
import com.garrevan.lib.action.DvidInfo;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.MenuManager;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.lib.util.ProductCatalog;
import com.garrevan.lib.view.BaseActivity;
import com.garrevan.lib.widget.custom.ProgressWebView;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;

/**
 * 1.支持云菜谱的web
 * 2.支持加载百度的网页
 * 3.支持直接加载本地的网页
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebView extends BaseView {

    private static final String TAG = WebView.class.getSimpleName();

    /**
     * Built on the UI thread and passed to ProgressWebView, which owns its display.
     */
    private ProgressBar progressbar;
    /**
     * An expression resolved each time a command is sent, not once.
     */
    private String did;

    /**
     * Set by the page through postDivId. A non-null value means the page is showing a sub-view,
     * and it is cleared after one back press.
     */
    private String divId = null;

    /**
     * Resolved through resolvePlaceholders; an empty result selects the search page.
     */
    private String url;
    private String searchPre;

    /**
     * When set, it takes precedence over url, and a local help file is loaded instead.
     */
    private String fileName;

    /**
     * The context must be an Activity because of the cast. view is assigned inside runOnUiThread,
     * so when this constructor runs off the UI thread the view may not exist yet when it returns.
     */
    public WebView(final Context context){
        super(context);
        ((Activity)context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressbar = new ProgressBar(context, null,
                        android.R.attr.progressBarStyle);
                progressbar.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                progressbar.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.progress));
                progressbar.requestLayout();

                view = new ProgressWebView(context,null,progressbar);
            }
        });

    }

    @Override
    public void setText(String text, boolean isInit) {
        super.setText(text, isInit);
        // Each call reloads the page with url + searchPre + text; a null prefix contributes
        // nothing.
        String pre = ExpressionUtil.resolvePlaceholders(xmlContainer, searchPre);
        String urlStr = ExpressionUtil.resolvePlaceholders(xmlContainer, url);
        // An empty url falls back to the search page and removes the bridge first, the same as in
        // show().
        if (TextUtils.isEmpty(urlStr)) {
            ((android.webkit.WebView)view).removeJavascriptInterface("menuJs");
            urlStr = "http://m.baidu.com/ssid=0/from=0/bd_page_type=1/uid=0/s?tn_1=middle&tn_2=middle&ct_2=%E6%90%9CWap&word=";
        }
        ((android.webkit.WebView)view).loadUrl(urlStr + ((null == pre) ? "" : pre) + text);

    }

    @Override
    public void show() {
        super.show();
        // init
        android.webkit.WebView web = (android.webkit.WebView)view;
        web.getSettings().setUseWideViewPort(false);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(false);
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        web.getSettings().setLoadWithOverviewMode(true);

        // 添加菜谱js的接口
        web.addJavascriptInterface(new MenuJsInterface(),"menuJs");

        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setGeolocationEnabled(true);
        web.requestFocus();

        String urlStr = ExpressionUtil.resolvePlaceholders(xmlContainer, url);
        if (fileName != null) {
            Device device = DeviceManager.getInstance().getDevice(xmlContainer.getDeviceId());
            if (device != null) {
                web.loadUrl("file://"
                        + Constants.cloudWindowDir
                        + "/"
                        + device.getFolderName()
                        + "/help/"
                        + fileName);
            }
        } else if (TextUtils.isEmpty(urlStr)) {// 如果没url,则直接去百度查找

            if (text == null) {
                // Replacing null with an empty string keeps the text "null" out of the search URL.
                text = "";
            }

            String subfix = ExpressionUtil.resolvePlaceholders(xmlContainer, searchPre);
            subfix = (null == subfix) ? "" : subfix;

            // 百度的网页不是本应用的网页,不给它菜谱js的接口
            web.removeJavascriptInterface("menuJs");
            web.loadUrl("http://m.baidu.com/ssid=0/from=0/bd_page_type=1/uid=0/s?tn_1=middle&tn_2=middle&ct_2=%E6%90%9CWap&word="
                    + subfix + text);
        } else {//web加载指定的地址
            Logger.debug(TAG, "url=" + urlStr);
            web.loadUrl(urlStr);
            // Only this branch gets the back-key handling.
            web.setOnKeyListener(new WebKeyListener(web));
        }

    }

    private class WebKeyListener implements android.view.View.OnKeyListener {
        private android.webkit.WebView web;

        public WebKeyListener(android.webkit.WebView web) {
            this.web = web;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only ACTION_DOWN is handled; other actions return false and pass on.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                // 在子页时按返回键,交给网页的mobileBack处理,不退出
                if (keyCode == KeyEvent.KEYCODE_BACK && web != null && divId != null) {
                    // Passes the id to the page's mobileBack function and clears divId, so the
                    // next back press goes to history handling.
                    web.loadUrl("javascript:mobileBack('"+divId+"')");
                    divId = null;
                    return true;
                }

                // While a menu is loaded, back is consumed without navigating. With no history
                // left, the method returns false, so default back handling proceeds.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack() && divId == null) { // 表示按返回键

                    if(MenuManager.getInstance().isLoadSucceeded()){
                        Logger.debug(TAG,"云菜谱菜单已下发，禁止back返回");

                    }else {
                        web.goBack();//后退
                    }
                    return true; // 已处理
                }
            }
            return false;
        }
    }

    private class MenuJsInterface {

        @JavascriptInterface
        public boolean loadMenu(String menuName, String voi, String vo) {
            Logger.debug(TAG,"cloud menu:loadMenu");

            // Returns true only for that model when state "7" reads "1", in which case no menu is
            // loaded; every other path returns false, including when the device is not found.
            Device device = DeviceManager.getInstance().getDevice(xmlContainer.getDeviceId());
            if(device != null){
                String modelName = ProductCatalog.getInstance().getTypeKey(device.getModelId());

                //该型号需先检查设备状态值
                if("101GLZ024M02".equals(modelName)){
                    DvidInfo dvidInfo  = AppUtils.getDvidInfo(xmlContainer,"7");
                    if(dvidInfo != null && dvidInfo.getValue().equals("1")){//状态值为1时不加载菜单
                        return true;
                    }else{
                        MenuManager.getInstance().loadMenu(menuName, (android.webkit.WebView)view, voi, vo);
                        return false;
                    }

                }else
                    MenuManager.getInstance().loadMenu(menuName, (android.webkit.WebView)view, voi, vo);
                return false;
            }
            return false;
        }

        @JavascriptInterface
        public void transmitMenuCmd(String resultStr) {
            Logger.debug(TAG,"cloud menu:transmitMenuCmd");

            // Without did, the command is dropped and only an error is logged.
            if(did != null) {
                String dId = ExpressionUtil.resolvePlaceholders(xmlContainer, did);
                MenuManager.getInstance().sendCommand(resultStr, dId);
            }else{
                Logger.error(TAG, "device id is null, menu can not execute");
            }
        }

        @JavascriptInterface
        public void execMenuCmd(String action, String cookMethod, String oven, String voi) {
            Logger.error(TAG, "cloud menu:execMenuCmd");

            if(did != null) {
                String dId = ExpressionUtil.resolvePlaceholders(xmlContainer, did);
                MenuManager.getInstance().controlDevice(dId, action, voi);

            }else{
                Logger.error(TAG, "device id is null, menu can not execute");
            }

            // Resets the loaded flag whether or not a command was sent, so the back key can
            // navigate history again.
            MenuManager.getInstance().setLoadSucceeded(false);
        }

        @JavascriptInterface
        public void closeMenuWeb(){

            ((BaseActivity) AppState.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) AppState.context).exit();
                    // Runs on the UI thread after exit(), clearing the loaded flag for the next
                    // screen.
                    MenuManager.getInstance().setLoadSucceeded(false);
                }
            });
        }

        @JavascriptInterface
        public void showToast(String msg, int duration){
            // 0 shows a short toast and 1 a long one; any other duration shows nothing.
            switch (duration){
                case 0:
                    AppUtils.showToast(msg);
                    break;
                case 1:
                    AppUtils.showLongToast(msg);
                    break;
            }

        }

        // 添加了判断是在母页还是在子页的标志,在浏览器返回时判断这个,如果在子页就在web中退出子页运行js
        @JavascriptInterface
        public void postDivId(String id){
            // Written from the JavaScript thread and read by the key listener on the UI thread.
            divId = id;
        }
    }

}
