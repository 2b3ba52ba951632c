/*
 * Worker thread that submits the SMS code the user typed, together with the activity's access
 * token, through TransferAPI.openYSService and routes the result. Codes 1006 and 10012 close the
 * dialog, 1011 and 5002 report a wrong code, 20006 reports a network problem, 200 dismisses the
 * dialog and calls login, and any other code is shown before the activity finishes.
 */
package com.hikvision.activity;

import android.util.Log;

import com.hikvision.api.TransferAPI;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;

//验证短信线程
class AutoWifiConnectingActivity$28 implements Runnable {
    final AutoWifiConnectingActivity activity;

    AutoWifiConnectingActivity$28(AutoWifiConnectingActivity autowificonnectingactivity,
             String s) {
     super();
     activity = autowificonnectingactivity;
     sms = s;
    }

    public void run() {
     // Exceptions are only printed; no runnable is posted, so the dialog and activity stay as they
     // were.
     try {
         int ret = TransferAPI.openYSService(activity.accessToken, sms);
         Log.e("AutoWifiConnectingActivity", "openYSService:" + ret);
         // Paired case labels share one branch; for example both 1011 and 5002 show the wrong-code
         // toast.
         switch (ret) {
         default:
             activity.runOnUiThread(new AutoWifiConnectingActivity$28$4(this, ret));
             break;
         case 1006:
         case 10012:
             activity.runOnUiThread(new AutoWifiConnectingActivity$28$1(this));
             break;
         case 1011:
         case 5002:
             activity.runOnUiThread(new AutoWifiConnectingActivity$28$2(this));
             break;
         case 20006:
             activity.runOnUiThread(new AutoWifiConnectingActivity$28$3(this));
             break;
         case 200:
             activity.dialogSms.dismiss();
             activity.login();
             break;
         }
     } catch (JSONException e) {
         e.printStackTrace();
     } catch (IllegalArgumentException e) {
         e.printStackTrace();
     } catch (ClassNotFoundException e) {
         e.printStackTrace();
     } catch (NoSuchMethodException e) {
         e.printStackTrace();
     } catch (IllegalAccessException e) {
         e.printStackTrace();
     } catch (InvocationTargetException e) {
         e.printStackTrace();
     } catch (NullPointerException e) {
         e.printStackTrace();
     } catch (Exception e) {
         e.printStackTrace();
     }
    }

    /**
     * The SMS code entered by the user, fixed when the thread is built.
     */
    private final String sms;
}
