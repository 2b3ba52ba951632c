// Stand-in for the NetworkBench (Tingyun) APM agent's NBSEventTraceEngine: the event hooks record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {
	public static void onClickEventEnter(View view, Object owner) {
	}

	public static void onClickEventExit() {
	}

	public static void onItemClickEnter(View view, int position, Object owner) {
	}

	public static void onItemClickExit() {
	}

	public static void onPageSelectedEnter(int position, Object owner) {
	}

	public static void onPageSelectedExit() {
	}
}
