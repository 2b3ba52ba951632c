// Stand-in for the NetworkBench (Tingyun) APM agent: the click and page traces it wraps around handlers; nothing is traced.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {
    public static void onClickEventEnter(View view, Object handler) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object handler) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object handler) {
    }

    public static void onPageSelectedExit() {
    }
}
