// Stand-in for the Tencent XG push SDK: a result its callbacks carry (the app only logs it).
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
