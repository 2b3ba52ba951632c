/*
 * Shows the wireless coverage menu with two rows. Tapping either row opens WifiApActivity, passing
 * a "type" extra of 1 for the wifi_ap row and 2 for the wifi_mao row. The title bar's left icon
 * closes the screen.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.root.BaseActivity;

@NBSInstrumented
public class WifiCoverActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout wifiApLayout;
    private RelativeLayout wifiMaoLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.wifi_cover_layout;
    }

    @Override
    public void bindView() {

        setTitle(R.drawable.ym_any_back, "无线覆盖", 0);
        // The listeners are set here, in bindView, so initData and setListener have nothing left
        // to do.
        wifiApLayout = (RelativeLayout) findViewById(R.id.wifi_ap);
        wifiMaoLayout = (RelativeLayout) findViewById(R.id.wifi_mao);
        wifiApLayout.setOnClickListener(this);
        wifiMaoLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void leftIconAction(View v) {
        // The activity is finished before the base class handles the same icon tap.
        finish();
        super.leftIconAction(v);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.wifi_ap:
                Intent intent = new Intent(this, WifiApActivity.class);
                // The two rows differ only in this value: 1 here and 2 for wifi_mao.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.wifi_mao:
                Intent intent1 = new Intent(this, WifiApActivity.class);
                intent1.putExtra("type", 2);
                startActivity(intent1);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
