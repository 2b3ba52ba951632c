// Stand-in for the NetworkBench (Tingyun) APM agent: its traced WebViewClient, a plain WebViewClient here.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
