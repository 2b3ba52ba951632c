/*
 * App-center screen that shows the gateway's plugin market in a WebView and reacts to the URLs it
 * reaches. When the account is bound, bindView loads the market with token and MAC and requests
 * the plugin list; pluginHandler records the matching plugin's name and version. In xunlei mode,
 * onPageFinished then loads that plugin's config page once. onPageFinished also reads status and
 * flag from each finished URL's query and reports install, uninstall and other results. Back, from
 * the key or the title icon, leaves on the market page and otherwise steps back in history.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.bean.router.PluginListDT;
import com.melvetra.config.AppConfig;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.ReturnHandlerData;
import com.melvetra.interfac.PlugListListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;

import java.util.HashMap;

public class ApplicationActivity extends BaseActivity
{
    /**
     * Static and shared across instances; onDestroy clears it only when it still belongs to the
     * closing activity.
     */
    public static WebView webView;
    /**
     * Holds the same value as marketUrl, including token and MAC; onPageFinished and handleBack
     * use it to detect the market page.
     */
    private String homeUrl;//主页url
    private String marketUrl;

    private boolean xunleiMode = false;
    private String currentUrl;
    /**
     * "%%%%" marks that no matching plugin has been found yet; pluginHandler and onPageFinished
     * test against it.
     */
    private String pluginName = "%%%%";
    private String pluginVersion = "";
    private final static String storageDir = Environment
            .getExternalStorageDirectory() + "/e8candsmartrouter/";

    public void onBackPressed()
    {
        handleBack();
    }
    /**
     * Builds the market address without a query string. Returns an empty string when there is no
     * gateway or when building it throws.
     */
    private String getMarketUrl(){
        String url = "";
        try {
            if(AppConfig.currentGateway!=null){
                 url = "https://" + AppConfig.currentGateway.getServerURL1()
                    + "/plugin/market";
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
         return  url ;
    }

    private boolean isOnMarketPage(){
         // Matches any URL that contains the full home URL, so the market page with text appended
         // still counts.
         if(webView.getUrl().contains(homeUrl)){
             LogUtils.error("^^^^^^^^^^^^^^");
             return  true ;
         }
         return  false ;
    }

    /** 初始化view **/
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void bindView()
    {
        setTitle(R.drawable.ym_any_back, "应用中心", 0);
        // An intent extra xunlei=true makes a finished page jump to the plugin's config page once
        // the plugin is known.
        xunleiMode = getIntent().getBooleanExtra("xunlei", false);

        unsupportedView = (TextView) findViewById(R.id.ise8c);
        noWifiLayout = (LinearLayout) findViewById(R.id.nowifi);
        // Only a bound account gets the WebView; otherwise the unsupported notice is shown and no
        // request is made.
        if (SharePrefUtils.getBoolean("isBind", false))
        {
            try
            {


                marketUrl = "https://" + AppConfig.currentGateway.getServerURL1()+ "/plugin/market" + "?token="+GetToken()+"&MAC="+ AppConfig.currentGateway.getMac();
                homeUrl  =  marketUrl ;
                // Logs only the part before ?token=, so the token is kept out of the log.
                LogUtils.info("SSS", marketUrl.substring(0, marketUrl.indexOf("?token=")));
                webView = (WebView) findViewById(R.id.appstore);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);//启用JS脚本
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setSupportZoom(true); //支持缩放
                webSettings.setDisplayZoomControls(false);
                webView.requestFocus();
                webView.setWebViewClient(new AppWebViewClient());
                webView.setWebChromeClient(new WebChromeClient());
                webView.setDownloadListener(new AppDownloadListener());
                webView.loadUrl(marketUrl);

            }
            catch (Exception e)
            {
                e.printStackTrace();
                toast("此账号未绑定网关，绑定网关之后，才能进入应用中心");
                // Returning here skips the plugin-list request when building the URL or setting up
                // the WebView failed, for example with no current gateway.
                return;
            }
            // The market page is already loading, so the plugin reply may arrive after the first
            // onPageFinished. pluginHandler then reloads the page so that onPageFinished runs again.
            refresh();
        }
        else
        {
            unsupportedView.setVisibility(View.VISIBLE);
        }
    }

    private TextView unsupportedView;
    private LinearLayout noWifiLayout;

    @Override
    public void leftIconAction(View v)
    {
        handleBack();
    }

    /** 获取插件列表（用于判断当前迅雷是否安装 已安装则更新他的url） **/
    public void refresh()
    {
        requestPluginList();
    }
    /** 获取插件列表信息 **/
    private Handler pluginHandler = new Handler()
    {

        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            Intent itent = new Intent();
            switch (msg.what)
            {
                case ReturnHandlerData.Plugin_List:
                    PluginListDT p = (PluginListDT) msg.obj;
                    // Cleared before the scan so that a list without the package leaves no old
                    // plugin info. If several entries match, the last one wins.
                    AppConfig.pluginInfo = null;
                    if (p.List != null && p.List.size() > 0)
                    {
                        try
                        {
                            for (int i = 0; i < p.List.size(); i++)
                            {
                                PluginListDT.PluginDT ptLlDT = p.List.get(i);
                                LogUtils.info("L", ptLlDT.toString());
                                if (ptLlDT.package_name
                                        .equals("com.xunlei.tvassistantforyueme")) // 迅雷插件
                                {
                                    pluginName = ptLlDT.Plugin_Name;
                                    pluginVersion = ptLlDT.Version;
                                    LogUtils.info("777",pluginName);
                                    AppConfig.pluginInfo = ptLlDT;
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    // currentUrl is set only after a page has finished, so the reload makes
                    // onPageFinished run again and do the redirect. If the first page has not
                    // finished yet, its own onPageFinished will do it.
                    if (xunleiMode && !pluginName.equals("%%%%") && currentUrl != null
                            && webView != null)
                    {
                        webView.reload();
                    }
                    break;

            }
        }
    };

    /** 获取插件信息列表 **/
    private void requestPluginList()
    {
        // Without a gateway or a non-empty AppConfig.serverUrl no request is sent, and pluginName
        // keeps its "%%%%" marker.
        if (AppConfig.currentGateway == null)
            return;
        if (!"".equals(AppConfig.serverUrl) && AppConfig.serverUrl != null)
        {
            String url = "https://" + AppConfig.serverUrl + "/device/listplugin";

            LogUtils.info("ZXX", "url-->" + url);
            HashMap<String, String> params = HttpParams.getMap(this, true);
            params.put("MAC", AppConfig.currentGateway.getMac());
            new MyRequestUtil().getPluginList(this, url, params,
                    true, new PlugListListener()
                    {
                        @Override
                        public void error(int statusCode, String reason)
                        {
                            // A -2 status is posted as message -2, which pluginHandler's switch
                            // has no case for; every error clears pluginInfo.
                            if (statusCode == -2)
                            {
                                pluginHandler.sendEmptyMessage(-2);
                            }
                            AppConfig.pluginInfo = null;
                        }

                        @Override
                        public void backResult(int statusCode,
                                PluginListDT response)
                        {
                            // Posting through pluginHandler runs the list scan on the thread the
                            // activity created the handler on.
                            Message msg = pluginHandler.obtainMessage();
                            msg.obj = response;
                            msg.what = ReturnHandlerData.Plugin_List;
                            pluginHandler.sendMessage(msg);
                        }
                    });
        }
    }

    public class AppWebViewClient extends WebViewClient
    {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl)
        {
            // Shows the no-network layout, then stops and clears the page and goes back in history
            // when possible; exceptions from the first two steps are ignored.
            noWifiLayout.setVisibility(View.VISIBLE);
            try
            {
                webView.stopLoading();
            }
            catch (Exception e)
            {
            }
            try
            {
                webView.clearView();
            }
            catch (Exception e)
            {
            }
            if (webView.canGoBack())
            {
                webView.goBack();
            }
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
            // Cancelling stops the load on any certificate error.
            handler.cancel();

        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
        }
        @Override
        public void onPageFinished(WebView view, String url)
        {
            LogUtils.info("tags","======返回url===="+url);
            currentUrl = url;
            LogUtils.error("tags", "-----" + xunleiMode);
            LogUtils.error("tags", "-----" + pluginName);
            // Runs once, because xunleiMode is cleared after loading the config URL built from the
            // recorded plugin's name and version plus the gateway MAC and token.
            if (xunleiMode && !pluginName.equals("%%%%"))
            {
                String appurl = "";
                try
                {
                    appurl = "https://" + AppConfig.currentGateway.getServerURL1()
                            + "/plugin/config_url?Plugin_Name=" + pluginName
                            + "&version=" + pluginVersion + "&MAC="
                            + AppConfig.currentGateway.getMac() + "&token=" + GetToken();
                    // As in bindView, the logged URL is cut before &token=.
                    LogUtils.error("tags", "xunlei--appurl===" + appurl.substring(0, appurl.indexOf("&token=")));

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    LogUtils.error("tags", "===迅雷appurl获取出错===");
                }
                webView.loadUrl(appurl);
                xunleiMode = false;
            }
            // Only URLs that carry a query string and differ from the home URL are checked for
            // operation results.
            if (StringUtils.isBlank(url) || homeUrl.equals(url)
                    || !url.contains("?"))
            {
                return;
            }
            int indexOf = url.indexOf('?');
            String parms = url.substring(indexOf + 1);
            String[] split = parms.split("&");
            HashMap<String, String> map = new HashMap<String, String>();
            for (int i = 0; split != null && i < split.length; i++)
            {
                // Keeps only exact key=value pairs: "flag=1" is stored, while "a=b=c" (three
                // parts) and "flag=" (one part) are dropped.
                String[] item = split[i].split("=");
                if (item != null && item.length == 2)
                {
                    map.put(item[0], item[1]);
                }
            }
            // all stays true only when status is present and equals success. Any other status
            // stops here, and a missing status lets flag be parsed but suppresses every toast.
            boolean all = true;
            String status = map.get("status");
            if (status != null)
            {
                if (!status.equals("success"))
                {
                    return;
                }
            }
            else
            {
                all = false;
            }
            String strflag = map.get("flag");
            if (strflag != null)
            {
                try
                {
                    // A non-numeric flag throws NumberFormatException, which the catch below
                    // absorbs, so nothing happens.
                    int intFlag = Integer.parseInt(strflag);
                    switch (intFlag)
                    {
                        case 0:
                            if (all)
                            {
                                toast("安装成功");
                                // After an install the plugin list is fetched again, which can
                                // update pluginName and pluginVersion.
                                refresh();
                            }
                            break;
                        case 1:
                            if (all)
                            {
                                toast("卸载成功");
                                // For example, ?status=success&flag=1&Plugin_Name=P deletes the
                                // stored plugin P for the current gateway's MAC.
                                String Plugin_Name = map.get("Plugin_Name");
                                if ((AppConfig.currentGateway != null)
                                        && (Plugin_Name != null)
                                        && !Plugin_Name.equals(""))
                                {
                                    BaseApplication.getHelper().deletePlugin(
                                            AppConfig.currentGateway.getMac(), Plugin_Name);
                                }
                            }
                            break;
                        case 2:
                            if (all)
                            {
                                toast("开启成功");
                            }
                            break;
                        case 3:
                            if (all)
                            {
                                toast("关闭成功");
                            }
                            break;
                        case 4:
                            if (all)
                            {
                                toast("恢复缺省成功");
                            }
                            break;
                        case 6:
                            if (all)
                            {
                                toast("取消安装成功");
                            }
                            break;

                        default:
                            break;
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    private class AppDownloadListener implements DownloadListener
    {

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype,
                long contentLength)
        {
            // Downloads are not handled inside the WebView; the URL goes to an ACTION_VIEW intent
            // so that another app opens it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.appstore;
    }

    @Override
    protected void onDestroy()
    {
        if (webView != null && webView.getContext() == this)
        {
            // Clearing the static reference only when it holds this activity's own view avoids
            // dropping a view set by a newer instance.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100 && resultCode == 2005)
        {
            // reLogin runs before the superclass sees the result.
            reLogin();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void handleBack(){

        try
        {
            LogUtils.info("当前URL-"+webView.getUrl());
            // Leaves the screen on the home URL, the plain market URL or any URL containing the
            // home URL. Otherwise it goes back in history, or finishes when there is no history.
            if(webView.getUrl().equals(homeUrl) || webView.getUrl().equals(getMarketUrl()) || isOnMarketPage()){
                LogUtils.error("xi","onkeydown--1");
                finish();
            }else {
                if (webView.canGoBack())
                {
                    webView.goBack();
                    LogUtils.error("xi", "onkeydown--" + webView.getUrl());
                    LogUtils.error("xi", "onkeydownapp--" + marketUrl);
                    LogUtils.error("xi", "onkeydown-marketUrl-" + homeUrl);
                }
                else
                {
                    finish();
                    LogUtils.error("xi","onkeydown--2");
                }
            }

        }
        catch (Exception e)
        {
            LogUtils.error("xi","onkeydown--3");
            e.printStackTrace();
            // Any exception, for example when webView was never set up or getUrl returns null,
            // just closes the screen.
            finish();
        }


    }
}
