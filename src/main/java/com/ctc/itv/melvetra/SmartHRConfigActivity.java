/*
 * Shows a titled screen and listens for broadcasts with the action com.smart.hr.config while it is
 * alive. The receiver is registered in bindView and unregistered in onDestroy.
 */
package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melvetra.root.BaseActivity;

public class SmartHRConfigActivity extends BaseActivity {

    private final String tag="SmartHRConfigActivity ";
    private ConfigReceiver configReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_hr_config;
    }

    @Override
    public void bindView() {
        super.bindView();
        setTitle(R.drawable.ym_any_back, "快联", 0);
        initReceiver();
        setupStub();
    }

    private void initReceiver() {
        registerConfigReceiver();
    }

    private void setupStub() {
    }


    /**
     * 注册配置更新广播接收器
     */
    private void registerConfigReceiver() {
        configReceiver=new ConfigReceiver();
        IntentFilter intentFilter=new IntentFilter();
        // Only broadcasts with this action reach ConfigReceiver.
        intentFilter.addAction("com.smart.hr.config");
        registerReceiver(configReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes sure unregisterReceiver is only called when registerConfigReceiver
        // has created and registered a receiver.
        if(configReceiver!=null)unregisterReceiver(configReceiver);
    }

    /**
     * 快联配置更新广播接收器
     */
    public class ConfigReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("command");
        }
    }

}
