/*
 * Shows the second guide step, which asks the user to join the gateway's own WiFi before
 * continuing. It reuses the step-one layout and the same wake-lock handling: a screen-dim lock
 * created in initData2 is held between onResume and onPause. initData2 also reads the scan string,
 * brand model, device type and brand list from the intent. The button checks the currently
 * connected SSID. Only when that SSID starts with "Mini" does it pass the same four extras to
 * SmartEquipAddConfigHFWulianGuide3Activity; otherwise it shows a toast and stays.
 */
package com.smart.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.model.SmartEquipAddModel;
import com.smart.model.SmartEquipAddMsgModel;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.WifiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备配网指引2
 */
public class SmartEquipAddConfigHFWulianGuide2Activity extends BaseSmartActivity {
        private final String TAG9 = SmartEquipAddConfigHFWulianGuide2Activity.class.getSimpleName();
        
        @Override
        protected int getLayoutId() {
                // Returns the step-one layout, so initView finds the same tv_content and btn_next
                // ids.
                return R.layout.activity_smart_wulian_guide1;
        }
        
        PowerManager.WakeLock wakeLock;
        
        //扫描结果字符串
        protected String scanStr;
        
        //设备品牌模型
        protected SmartEquipAddModel brandModel;
        
        //设备种类模型
        protected SmartEquipAddModel.DeviceType equipType;
        
        //设备品牌列表
        protected List<SmartEquipAddMsgModel> equipMsgList;
        
        @Override
        protected void initData2() {
                PowerManager powerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
                // The level is SCREEN_DIM_WAKE_LOCK. The lock is reference-counted, so each acquire
                // below needs the matching release in onPause.
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG9);
                
                //获取扫描字符串
                scanStr = getIntent().getStringExtra("scanStr");
                //获取品牌model
                brandModel = (SmartEquipAddModel) getIntent().getSerializableExtra("brandModel");
                //获取设备类型
                equipType = (SmartEquipAddModel.DeviceType) getIntent().getSerializableExtra("equipTypeModel");
                //获取设备品牌列表
                equipMsgList = getIntent().getParcelableArrayListExtra("equipMsgModel");
        }
        
        @Override
        protected void onResume() {
                super.onResume();
                // Keeps the screen on, dimmed, only while this step is in the foreground.
                if (wakeLock != null)
                        wakeLock.acquire();
        }
        
        @Override
        protected void onPause() {
                super.onPause();
                if (wakeLock != null)
                        wakeLock.release();
        }
        
        private final String stepTitle = "步骤二";
        
        @Override
        protected void initTitle() {
                setTitle(R.drawable.ym_any_back, stepTitle, 0);
        }
        
        private TextView tvContent;
        
        private Button btnNext;
        
        @Override
        protected void initView() {
                tvContent = (TextView) findViewById(R.id.tv_content);
                btnNext = (Button) findViewById(R.id.btn_next);
        }
        
        /**
         * The "Mini_xxxxxx" text is shown literally to the user; the click handler checks only the
         * first four characters.
         */
        private final String tipText = "请连接mini网关的WiFi\t\nWiFi名称：Mini_xxxxxx";
        private final String nextText = "已连接，下一步";
        
        @Override
        protected void initListener() {
                tvContent.setText(tipText);
                
                btnNext.setText(nextText);
                
                btnNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                /**判断是否为mini网关的wifi*/
                                WifiHelper wifiHelper = new WifiHelper(SmartEquipAddConfigHFWulianGuide2Activity.this);
                                // A fresh WifiHelper is made on every click, so the SSID is read
                                // at the moment of pressing.
                                String ssid = wifiHelper.getConnectedSsid();
                                // The length check runs before substring, so short names fail
                                // instead of throwing. Examples: "Mini_1A2B" passes; "mini_1A2B"
                                // fails because equals is case-sensitive; "Min" fails on length;
                                // null or blank fails on isBlank.
                                if(StringUtils.isBlank(ssid) || ssid.length()<4 || !"Mini".equals(ssid.substring(0, 4))) { 
                                	showToastIfNotEmpty("请连接到mini网关wifi下");
                                    return;
                                }
                                // Only reached once the SSID test has passed; the extras go on
                                // unchanged.
                                skipActivity(SmartEquipAddConfigHFWulianGuide3Activity.class, createArgsBundle());
                        }
                });
        }
        
        /**
         * 点击事件，退出界面
         */
        @Override
        public void leftIconAction(View view) {
                super.leftIconAction(view);
                // finish closes only this step.
                finish();
        }
        
        /**
         * 创建传递数据bundle
         */
        private Bundle createArgsBundle() {
                Bundle bundle = new Bundle();
                bundle.putString("scanStr", scanStr);
                bundle.putSerializable("brandModel", brandModel);
                bundle.putSerializable("equipTypeModel", equipType);
                // This is the same key set that initData2 reads and that step three is launched
                // with; the cast relies on the field holding the ArrayList (or null) from
                // getParcelableArrayListExtra.
                bundle.putParcelableArrayList("equipMsgModel", (ArrayList<? extends Parcelable>) equipMsgList);
                
                return bundle;
        }
        
}
