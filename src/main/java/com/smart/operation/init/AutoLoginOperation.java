/*
 * Syncs the device with the SDK using the stored user id and access token when the session looks
 * stale, and always returns null.
 */
package com.smart.operation.init;

import android.content.Context;
import android.util.Log;

import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;
import com.garrevan.sdk.CtSmartSdk;

public class AutoLoginOperation extends BaseOperation {

    private final String tag = AutoLoginOperation.class.getSimpleName();
    /**
     * These preference values are read once, when the object is created, so later changes are not
     * seen by this instance.
     */
    private String userId = SharePrefUtils.getString("userId", "");
    private String accessToken = SharePrefUtils.getString("access_token", "");
    private String oldToken = SharePrefUtils.getString("hufu_token","");
    private boolean loginState = SharePrefUtils.getBoolean("hufu_login_state",false);

    public AutoLoginOperation(Context context) {
        super(context);
    }

    @Override
    public Object operation() {
        return autoLogin();
    }

    public Object autoLogin() {
        try {
            Log.i("ops","login uid = " + userId + " login_state = " + loginState );
            // A sync happens when the token is blank, differs from the stored "hufu_token", or the
            // saved login state is false; exceptions are printed and swallowed.
            if(StringUtils.isBlank(accessToken) || !accessToken.equals(oldToken) || !loginState){
                CtSmartSdk.getInstance().syncDevice(userId, accessToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
