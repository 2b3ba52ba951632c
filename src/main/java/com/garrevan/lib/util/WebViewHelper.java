/*
 * Pauses and resumes a WebView and pushes a device's LAN and cloud status to the loaded page
 * through javascript: URLs. One static paused flag is shared by every WebView this helper handles,
 * so a pause must be matched by a resume before another pause has any effect.
 */
package com.garrevan.lib.util;

import android.webkit.WebView;

import com.garrevan.lib.domain.Device;

import java.lang.reflect.Method;

/**
 * webview助手类
 *
 */
public class WebViewHelper {
    // 是否已暂停
    private static boolean paused = false;

    /**
     * 暂停WebView
     *
     * @param webView Web视图
     */
    public static void pauseWebView(WebView webView) {
        // The shared flag makes repeated pauses do nothing. pauseTimers stops timers for every
        // WebView in the process, not just this one.
        if (!paused && webView != null) {
            invokeWebViewMethod(webView, "onPause");
            webView.pauseTimers();
            paused = true;
        }
    }

    /**
     * 重新运行WebView
     *
     * @param webView Web视图
     */
    public static void resumeWebView(WebView webView) {
        if (paused && webView != null) {
            // A failed reflective call is only printed, and the timers still resume and the flag
            // still resets.
            invokeWebViewMethod(webView, "onResume");
            webView.resumeTimers();
            paused = false;
        }
    }

    /**
     * 反射执行WebView的方法 如pause和resume
     *
     * @param webView    Web视图
     * @param methodName 方法名
     */
    private static void invokeWebViewMethod(WebView webView, String methodName) {
        try {
            // Looks up a public no-argument WebView method by name. Any lookup or invoke error is
            // printed and ignored.
            Method method2 = WebView.class.getMethod(methodName);
            method2.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * htm5页面设置局域网离线在线信息通知
     *
     * @param device  设备
     * @param webView web视图
     */
    public static void pushLanStatus(Device device, WebView webView) {
        // 局域网在线状态
        if (device.isLanOnline()) {
            // All three function pairs fire on every call, so the page must define them all. LAN
            // online and cloud offline sends lanOnline(1), online() and onlyLanOnline(1).
            webView.loadUrl("javascript:lanOnline(1)");
        } else {
            webView.loadUrl("javascript:lanOnline(0)");
        }
        // 局域网和云端都不在线
        if (!device.isLanOnline() && !device.isOnline()) {
            webView.loadUrl("javascript:offline()");
        } else {
            webView.loadUrl("javascript:online()");
        }

        // 仅局域网在线
        if (device.isLanOnline() && !device.isOnline()) {
            webView.loadUrl("javascript:onlyLanOnline(1)");
        } else {
            webView.loadUrl("javascript:onlyLanOnline(0)");
        }
    }
}
