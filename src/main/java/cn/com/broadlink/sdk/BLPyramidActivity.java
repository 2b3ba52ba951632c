/*
 * Activity base class that reports its create, resume, pause and destroy callbacks to
 * SdkHolder.PageTracker, which times how long each page is in use.
 */
package cn.com.broadlink.sdk;

import android.app.Activity;
import android.os.Bundle;

public class BLPyramidActivity extends Activity {

    /**
     * Gates all four tracker calls below; it starts false.
     */
    private boolean enable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The tracker call comes after super.onCreate, which Android requires every override to
        // call.
        if (enable)
            SdkHolder.PageTracker.startPage(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (enable)
            SdkHolder.PageTracker.finishPage(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (enable)
            SdkHolder.PageTracker.resumePage(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        if (enable)
            SdkHolder.PageTracker.pausePage(this);
    }
}
