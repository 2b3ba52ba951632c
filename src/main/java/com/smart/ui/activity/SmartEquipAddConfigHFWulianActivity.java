/*
 * Tip screen with two choices. The first button opens SmartEquipAddScanActivity for a result under
 * request code 257, which the base class's onActivityResult turns into a bind. The second button
 * moves to the first guide screen and carries scanStr, addModel, deviceType and msgModels in a
 * Bundle.
 */
package com.smart.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

import java.util.ArrayList;

/**
 * 物联网关用户提示界面
 */
public class SmartEquipAddConfigHFWulianActivity extends SmartEquipAddConfigHFWulianBaseActivity {
    private static final String logTag = "SmartEquipAddConfigHFWulianActivity";

    private TextView tvContent;
    private Button btnNext;
    private TextView tvContent2;
    private Button btnNext2;

    @Override
    protected void initTitle() {
        // The layout is set in initTitle, so it must have run before initView's findViewById
        // lookups, or they return null.
        setContentView(R.layout.activity_smart_equip_add_config_hf_wulian);
        setTitle(R.drawable.ym_any_back, "用户提示", 0);
    }

    @Override
    protected void initView() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnNext = (Button) findViewById(R.id.btn_next);
        tvContent2 = (TextView) findViewById(R.id.tv_content2);
        btnNext2 = (Button) findViewById(R.id.btn_next2);
    }

    @Override
    protected void initListener() {
        super.initListener();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code must stay 257, the code that
                // SmartEquipAddConfigHFWulianBaseActivity.onActivityResult handles.
                Intent intent = new Intent(SmartEquipAddConfigHFWulianActivity.this, SmartEquipAddScanActivity.class);
                doActivity(intent, 257);
            }
        });
        btnNext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipActivity(SmartEquipAddConfigHFWulianGuide1Activity.class, buildArgs());
            }
        });
    }

    private Bundle buildArgs() {
        Bundle args = new Bundle();
        args.putString("scanStr", scanStr);
        args.putSerializable("brandModel", addModel);
        args.putSerializable("equipTypeModel", deviceType);
        // The raw ArrayList cast throws ClassCastException unless msgModels is an ArrayList at
        // runtime.
        args.putParcelableArrayList("equipMsgModel", (ArrayList) msgModels);
        return args;
    }

}
