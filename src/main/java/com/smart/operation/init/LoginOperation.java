/*
 * Initialises the SDK with the context and returns whether init succeeded; an exception is printed
 * and gives false.
 */
package com.smart.operation.init;

import android.content.Context;

import com.melvetra.utils.SharePrefUtils;
import com.garrevan.sdk.CtSmartSdk;

public class LoginOperation extends BaseOperation {

    public LoginOperation(Context context) {
        super(context);
    }

    @Override
    public Object operation() {

        return login();
    }

    protected boolean login() {
        boolean flag = false;
        try {
            flag = CtSmartSdk.getInstance().init(context, 1);
            // Runs only when init does not throw, setting to false the "hufu_login_state" key that
            // AutoLoginOperation checks before syncing.
            SharePrefUtils.putBoolean3("hufu_login_state",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
