/*
 * Worker-thread task that asks TransferAPI to send an SMS code for the activity's access token and
 * hands the outcome to the UI thread. Each matched result code (200, 1041, 20006) and the default
 * case posts its own Runnable through runOnUiThread, because toasts, dialogs and finish must run
 * on the main thread. Each caught exception type also posts its own Runnable instead of letting
 * run end silently.
 */
package com.hikvision.activity;

import android.util.Log;

import com.hikvision.api.TransferAPI;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;

class AutoWifiConnectingActivity$27 implements Runnable {
    /**
     * The owning activity: it supplies accessToken and runOnUiThread, and the posted runnables
     * reach it through this object.
     */
    final AutoWifiConnectingActivity activity;

    AutoWifiConnectingActivity$27(AutoWifiConnectingActivity autowificonnectingactivity) {
     super();
     activity = autowificonnectingactivity;
    }

    public void run() {
     try {
         // This blocking network call is why the task runs off the UI thread.
         int ret = TransferAPI.openYSServiceSmsCode(activity.accessToken);
         Log.e("AutoWifiConnectingActivity", "openYSServiceSmsCode:" + ret);
         // Codes with no case fall to default, which passes the raw code on; for example 500 goes
         // to $27$4 and is displayed as (500).
         switch (ret) {
         default:
             activity.runOnUiThread(new AutoWifiConnectingActivity$27$4(this, ret));
             break;
         case 20006:
             activity.runOnUiThread(new AutoWifiConnectingActivity$27$3(this));
             break;
         case 1041:
             activity.runOnUiThread(new AutoWifiConnectingActivity$27$2(this));
             break;
         case 200:
             activity.runOnUiThread(new AutoWifiConnectingActivity$27$1(this));
             break;
         }

     } catch (JSONException e) {
         e.printStackTrace();
         activity.runOnUiThread(new AutoWifiConnectingActivity$27$5(this));
     } catch (IllegalArgumentException e) {
         e.printStackTrace();
         activity.runOnUiThread(new AutoWifiConnectingActivity$27$6(this));
     } catch (ClassNotFoundException e) {
         e.printStackTrace();
         activity.runOnUiThread(new AutoWifiConnectingActivity$27$7(this));
     } catch (NoSuchMethodException e) {
         e.printStackTrace();
         activity.runOnUiThread(new AutoWifiConnectingActivity$27$8(this));
     } catch (IllegalAccessException e) {
         e.printStackTrace();
         activity.runOnUiThread(new AutoWifiConnectingActivity$27$9(this));
     } catch (InvocationTargetException e) {
         e.printStackTrace();
         activity.runOnUiThread(new AutoWifiConnectingActivity$27$10(this));
     } catch (NullPointerException e) {
         // NullPointerException is not printed, unlike the other branches, but it still posts its
         // own UI runnable.
         activity.runOnUiThread(new AutoWifiConnectingActivity$27$11(this));
     } catch (Exception e) {
         // The catch-all comes last because Java requires subclass catches to be listed before
         // their superclass.
         e.printStackTrace();
         activity.runOnUiThread(new AutoWifiConnectingActivity$27$12(this));
     }
    }

}
