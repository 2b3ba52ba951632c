// Stand-in for the LeChange open SDK (com.lechange.opensdk), loaded from the downloaded lechangeSDK.dex.
package com.lechange.opensdk.listener;

/** Talk events: onTalkResult code "4" means talking; onTalkPlayReady when the camera's sound plays. */
public interface LCOpenSDK_TalkerListener {
    void onTalkResult(String code, int resultSource);

    void onTalkPlayReady();
}
