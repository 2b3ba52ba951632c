/*
 * Debug-only logging to the Android log under one tag; both methods print nothing unless
 * SdkHolder's debug flag, which starts false, is true.
 */
package cn.com.broadlink.sdk;

import android.util.Log;

final class Logger {

    protected static void logException(Exception e){

        if (SdkHolder.DebugFlag.isDebug())
            Log.e("BROADLINK_LET_SDK_LOG", "Exception: " + e.toString(), e);
    }

    protected static void logMessage(String message){

        if (SdkHolder.DebugFlag.isDebug())
            Log.d("BROADLINK_LET_SDK_LOG", message);
    }
}
