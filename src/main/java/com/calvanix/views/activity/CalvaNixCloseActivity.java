/*
 * Shows a closed cloud-space screen whose only behaviour is exiting the whole app on a double back
 * press. A first press shows a toast and records exitTime, and a second press within 3000 ms calls
 * the application's exitApp.
 */
package com.calvanix.views.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ctc.itv.melvetra.R;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.BaseApplication;

public class CalvaNixCloseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_cloud_close;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_cloud_close);
        setTitle(0, "云空间", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only ACTION_DOWN is handled and returns true; any other back action falls
                // through and returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() > 0) {
                        // Repeats from a held key are consumed and not counted as a press.
                    } else if ((System.currentTimeMillis() - exitTime) > 3000) {
                        // Example: a press at t=10000 with exitTime 5000 gives a gap of 5000 ms,
                        // which exceeds 3000, so the toast is shown and exitTime becomes 10000. A
                        // press at 12000 then exits.
                        toast_long("再按一次返回键退出");
                        exitTime = System.currentTimeMillis();
                    } else {
                        // 退出android程序
                        BaseApplication.getInstance().exitApp();
                    }
                    ret = true;
                }
                break;
        }
        return ret;
    }
}
