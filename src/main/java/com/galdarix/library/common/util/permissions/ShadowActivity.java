/*
 * Screenless Activity that reads permission names and a request code from its intent and asks the
 * system for those permissions. It sorts each refused permission into rationale or denied, and
 * passes the outcome to the callback registered under that code in PermissionRegistry. It finishes
 * itself after delivering.
 */
package com.galdarix.library.common.util.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 无界面的Activity, 在此请求授权，并回调授权结果
 * </p>
 *
 */
@TargetApi (value = 23)
public class ShadowActivity extends Activity
{
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A recreation with saved state skips the intent, so the same request is not sent twice.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    // An intent delivered to the running instance starts a new request under that intent's own
    // code.
    @Override protected void onNewIntent(Intent intent)
    {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent)
    {
        String[] permissions = intent.getStringArrayExtra("permissions");
        // A missing sn extra gives code 0.
        int requestCode = intent.getIntExtra("sn", 0);
        if (permissions != null) {
            requestPermissions(permissions, requestCode);
        } else {
            // With no permission list, the callback receives granted=false and two null arrays,
            // and the activity still finishes.
            deliverResult(requestCode, false, null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults)
    {
        boolean allGranted = true;
        List<String> rationallList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // A refused permission goes to rationale when the system would show an
                // explanation, and to denied otherwise. For example, A refused with rationale and
                // B granted give allGranted=false, rationale [A], denied [].
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    deniedList.add(permissions[i]);
                } else {
                    rationallList.add(permissions[i]);
                }
            }
        }
        // An empty group is passed as an empty array, not null.
        deliverResult(requestCode, allGranted,
                rationallList.toArray(new String[rationallList.size()]),
                deniedList.toArray(new String[deniedList.size()])
        );
    }

    private void deliverResult(int requestCode, boolean granted, String[] rationalPermissions,
            String[] deniedPermissions)
    {
        PermissionCallback callback = PermissionRegistry.getInstance()
                .removeCallback(requestCode);
        if (callback != null) {
            callback.onResult(granted, rationalPermissions, deniedPermissions);
        }
        // finish runs whether or not a callback was found for the code.
        finish();
    }

}
