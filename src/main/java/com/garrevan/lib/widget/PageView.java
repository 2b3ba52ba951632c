/*
 * Shows one page of a device's XML layout as a screen and tears it down again. loadViewLayout()
 * reads pageName and deviceId from the launching Intent, looks up the device's XmlContainer and
 * device, and moves the page's view into this screen's frame, inside a ScrollView when the page
 * allows scrolling. It then fires the device's "init" trigger. onResume() and onPause() show or
 * close the floating menu and resume or pause the container's web view. exit() finishes the
 * screen, then fires "close" and releases the views after a short delay.
 */
package com.garrevan.lib.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.garrevan.lib.R;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.ScreenHelper;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.MessageStore;
import com.garrevan.lib.util.WebViewHelper;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.domain.Msg;

public class PageView extends BaseContainer {
    protected static String TAG = "PageView";

    private String pageName;
    private String deviceId;
    private BaseView view = null;
    private FrameLayout layout = null;
    private String scroll = "true";
    private FloatMenuView menu;
    /**
     * Time the page was opened; it is reset in loadViewLayout() and compared against in exit().
     */
    private long time = System.currentTimeMillis();

    public PageView() {
        deviceId = null;
    }

    @Override
    protected void handleMsg(Message msg) {
        // Only message code 9028 with a String id is handled; the page exits when the stored
        // message's type equals this device's id and its duser is "unbind" or "reset".
        if (msg.what == 9028 && (msg.obj instanceof String)) {
            Msg host = MessageStore.findById((String) msg.obj);
            if (device == null || host == null) {
                return;
            }

            if (device.getId().equals(host.getType())
                    && ("unbind".equals(host.getDuser()) || "reset".equals(host.getDuser()))) {
                Logger.debug(TAG, "device has been deleted by host, finish");
                exit();
            }
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.page);
        time = System.currentTimeMillis();
        layout = (FrameLayout) findViewById(R.id.page_frame_layout);

        Intent intent = getIntent();
        pageName = intent.getStringExtra("pageName");
        deviceId = intent.getStringExtra("deviceId");

        XmlContainer xmlContainer = ScreenHelper.getContainer(deviceId);
        if(xmlContainer == null) {
            Logger.error(TAG, "Invalid deviceId = " + deviceId);
            finish();
            return;
        }

        // Ids starting with "_virtual_" are taken from the device cache instead of getDevice().
        if (deviceId.startsWith("_virtual_")) {
            // 虚拟设备使用缓存中的设备
            device = DeviceManager.getInstance().findCachedDevice(deviceId);
        } else {
            device = DeviceManager.getInstance().getDevice(deviceId);
        }

        view = xmlContainer.findView(pageName);
        // The page is wrapped in a ScrollView only when it is a LinearView whose scroll attribute
        // is not "false" and this screen's own scroll flag is true; otherwise it is added to the
        // frame directly.
        if(!(view instanceof LinearView) || ((LinearView)view).getScroll().equals("false") ||
                !Boolean.parseBoolean(scroll)){
            if(view != null) {
                // An Android view can have only one parent, so it is detached from any earlier
                // screen before being added here.
                ViewParent parent = view.getView().getParent();
                if(parent != null) {
                    ((ViewGroup)parent).removeView(view.getView());
                }

                layout.addView(view.getView());
                view.show();
            }
        }else {
            android.widget.ScrollView view1 = new android.widget.ScrollView(context);
            layout.addView(view1, 0);
            // The ScrollView has layout params only once it has been added, so they are adjusted
            // after addView().
            ViewGroup.LayoutParams lparams = view1.getLayoutParams();
            lparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lparams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view1.setVerticalScrollBarEnabled(false);
            if(view != null) {
                ViewParent parent = view.getView().getParent();
                if(parent != null) {
                    ((ViewGroup)parent).removeView(view.getView());
                }
                view1.addView(view.getView());
                view.show();
            }
        }
        // The floating menu is looked up as the page name plus "FloatMenu"; it may be absent,
        // which onResume() and onPause() check for.
        menu = (FloatMenuView) xmlContainer.findView(pageName + "FloatMenu");

        device.trigger("init", pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.context = this;
        if(menu != null) {
            menu.show();
        }

        XmlContainer xmlContainer = ScreenHelper.getContainer(deviceId);
        if(xmlContainer != null) {
            WebViewHelper.resumeWebView(xmlContainer.findWebView());
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(menu != null) {
            menu.close();
        }

        XmlContainer xmlContainer = ScreenHelper.getContainer(deviceId);
        if(xmlContainer != null) {
            WebViewHelper.pauseWebView(xmlContainer.findWebView());
        }
    }

    @Override
    public void exit() {
        AppState.getInstance().dismissPage();
        AppState.getInstance().dismissDialog();

        // If the page has been open for less than a second, the calling thread sleeps a full
        // second, not just the remainder, before finish().
        if(System.currentTimeMillis() - time < 1000) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        finish();

        // Cleanup runs 100 ms after finish(): the device's "close" trigger, closing the page view,
        // emptying the frame and loading an empty URL into the container's web view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(device != null) {
                    device.trigger("close", pageName);
                }

                if (view != null) {
                    view.close();
                }

                if(layout != null) {
                    layout.removeAllViews();
                }

                XmlContainer xmlContainer = ScreenHelper.getContainer(deviceId);
                if(xmlContainer != null) {
                    android.webkit.WebView webView = xmlContainer.findWebView();
                    if(webView != null) {
                        webView.loadUrl("");
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onAttachedToWindow() {
        // The navigation bar is hidden as soon as the window is attached.
        ScreenHelper.hideNavigationBar(getWindow().getDecorView());
        super.onAttachedToWindow();
    }
}
