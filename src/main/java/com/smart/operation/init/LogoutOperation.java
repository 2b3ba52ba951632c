/*
 * Clears the SDK cache; exceptions are printed and swallowed, and operation() returns null in
 * every case.
 */
package com.smart.operation.init;

import android.content.Context;
import android.util.Log;

import com.garrevan.sdk.CtSmartSdk;

public class LogoutOperation extends BaseOperation {

    public LogoutOperation(Context context) {
        super(context);
    }

    @Override
    public Object operation() {
        logout();
        return null;
    }

    private void logout() {
        try {
            Log.i("ops", "hufu logout");
            CtSmartSdk.getInstance().clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
