/*
 * Receives push callbacks as a subclass of GCMBaseIntentService, using PushUtils.senderId as the
 * sender id. Most callbacks only log. b ignores an empty registration id; otherwise it resets the
 * stored client id and calls PushUtils.createService. onMessage needs non-empty message and ext
 * extras. It then runs a chain of checks through a_2, isStartPush and PushUtils.isRegistered, and
 * finally broadcasts ext as "message_extra" under a permission built from the app's package name.
 * Any failed check ends delivery, and some failures first call back into a_2.
 */
package com.oblatix.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.oblatix.push.sdk.util.PushLog;
import com.oblatix.push.sdk.util.PushUtils;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.a_2;

public class GCMSDKIntentService extends GCMBaseIntentService {

    /**
     * The sender id is read from PushUtils when the service is constructed, so it has to be set
     * before the system creates this service.
     */
    public GCMSDKIntentService() {
        super(PushUtils.senderId);
        PushLog.debug("GCMSDKIntentService", "GCMSDKIntentService constructe function sendid = " + PushUtils.senderId);
    }

    @Override
    protected void a(Context context, String errormsg) {
        Log.d("GCMSDKIntentService", "Received error: " + errormsg);
    }

    @Override
    protected void c(Context context, String regId) {
        Log.d("GCMSDKIntentService", "Device unregistered: regId = " + regId);
        a_2.d( context );
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.d("GCMSDKIntentService", "Received deleted messages notification");
    }

    @Override
    protected boolean d(Context context, String errorId) {
        Log.d("GCMSDKIntentService", "Received recoverable error: " + errorId);
        return super.d(context, errorId);
    }

    @Override
    protected void b(Context context, String regId) {
        Log.d("GCMSDKIntentService", "Device registered: regId = " + regId);
        // An empty registration id stops here; otherwise the stored client id is set to an empty
        // string before PushUtils.createService runs.
        if( TextUtils.isEmpty( regId ) ) return;
        PushUtils.setClientId(context, "");
        Log.v("GCMSDKIntentService", "Already registered regId = " + regId);
        PushUtils.createService( context );
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getExtras().getString("message");
        String ext = intent.getExtras().getString("ext");

        // Both extras must be non-empty; if either is missing, the message is dropped after a
        // debug log.
        if( TextUtils.isEmpty(message) ) {
            PushLog.debug("GCMSDKIntentService", "message is null");
            return;
        }
        if( TextUtils.isEmpty(ext) ) {
            PushLog.debug("GCMSDKIntentService", "ext is null");
            return;
        }
        Log.d("GCMSDKIntentService", "Received message : message = " + message + ",ext = " + ext);
        // The stored value is read first but only checked after a_2.g passes. A failing a_2.g
        // leads to a_2.d and ends the call. An empty stored value or a failing a_2.i leads to
        // a_2.c and also ends it.
        final String regId = a_2.f( context );
        if( !a_2.g( context ) ){
            a_2.d( context );
            return;
        }
        if (TextUtils.isEmpty(regId) || !a_2.i(getApplicationContext())) {
            a_2.c(context);
            return;
        }
        // Delivery goes on only when isStartPush holds for this context and PushUtils.isRegistered
        // is true.
        if ( !OblatixPushSDK.isStartPush( context )) {

            return;
        }
        if( !TextUtils.isEmpty( ext ) ) {
            if( OblatixPushSDK.isStartPush( context ) ){
                if( !PushUtils.isRegistered( context ) ){

                    return;
                }
                String data = ext;

                // The broadcast carries ext, not message, under "message_extra"; message itself is
                // only logged.
                Intent i = new Intent();
                i.putExtra("message_extra",data);

                // With an empty package name no broadcast is sent, since the permission name is
                // built from it.
                String appPackage = PushUtils.getAppPackageName(context);
                if (!TextUtils.isEmpty(appPackage)) {
                    // The built intent carrying "message_extra" is broadcast. Only receivers
                    // holding the app-package permission get it.
                    i.setAction("com.oblatix.push.sdk.android.intent.action.MESSAGE");
                    PushLog.info("MqttService", " push action = com.oblatix.push.sdk.android.intent.action.MESSAGE" );
                    PushLog.info("MqttService", " push permission = " + appPackage+".push.sdk.permission.OBLATIX_MESSAGE" );
                    sendBroadcast(i, appPackage + ".push.sdk.permission.OBLATIX_MESSAGE");
                }
            }
        }
    }

    @Override
    public void onCreate() {
        Log.d("GCMSDKIntentService", "onCreate... ");
        super.onCreate();
    }
}
