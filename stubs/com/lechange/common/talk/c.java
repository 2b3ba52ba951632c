// Stand-in for the LeChange open SDK's obfuscated talk callback (com.lechange.common.talk.c), loaded from the downloaded lechangeSDK.dex.
package com.lechange.common.talk;

import com.lechange.opensdk.listener.LCOpenSDK_TalkerListener;

/** The talker's callback type, which the app proxies; it is also an LCOpenSDK_TalkerListener. */
public interface c extends LCOpenSDK_TalkerListener {
}
