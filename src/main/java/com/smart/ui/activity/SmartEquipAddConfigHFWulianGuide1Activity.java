/*
 * Shows the first step of the gateway network-setup guide: a prompt to power on the device and
 * wait for its voice greeting, and a button to move on. initData2 creates a screen-dim wake lock
 * and reads the scan string, brand model, device type and brand list from the launching intent.
 * onResume and onPause acquire and release the lock around the visible period. Pressing the button
 * repacks the same four extras under the same keys through createArgsBundle and passes them to
 * SmartEquipAddConfigHFWulianGuide2Activity, which reads them back with identical keys.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 设备配网指引activity
 */
public class SmartEquipAddConfigHFWulianGuide1Activity extends
                BaseSmartActivity {
        /**
         * Tag for the wake lock created in initData2.
         */
        private final String TAG8 = SmartEquipAddConfigHFWulianGuide1Activity.class.getSimpleName();
        
        @Override
        protected int getLayoutId() {
                return R.layout.activity_smart_wulian_guide1;
        }
        
        /**
         * Set once in initData2 and null until then, which the null checks in onResume and onPause
         * guard against.
         */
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
                // The level is SCREEN_DIM_WAKE_LOCK. The lock is reference-counted by default, so
                // every acquire in onResume needs the matching release in onPause.
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG8);
                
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
        
        private final String stepTitle = "步骤一";
        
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
         * The tab-newline pair splits the prompt over two lines in tv_content.
         */
        private final String tipText = "请确认设备上电，\t\n并且听到语音提示“欢迎使用mini网关”";
        private final String nextText = "下一步";
        
        @Override
        protected void initListener() {
                // Relies on initView having bound tvContent and btnNext first; otherwise these
                // calls throw NullPointerException.
                tvContent.setText(tipText);
                
                btnNext.setText(nextText);
                
                btnNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Forwards all four intent extras unchanged, so step two starts
                                // with the same scan and device data.
                                skipActivity(SmartEquipAddConfigHFWulianGuide2Activity.class, createArgsBundle());
                        }
                });
        }
        
        /**
         * 点击事件，退出界面
         */
        @Override
        public void leftIconAction(View view) {
                super.leftIconAction(view);
                // finish closes only this step; nothing is passed on.
                finish();
        }
        
        /**
         * 创建传递数据bundle
         */
        private Bundle createArgsBundle() {
                // The keys here must match those read in initData2 here and in step two, or the
                // next screen sees null.
                Bundle bundle = new Bundle();
                bundle.putString("scanStr", scanStr);
                bundle.putSerializable("brandModel", brandModel);
                bundle.putSerializable("equipTypeModel", equipType);
                // The cast holds because initData2 fills the field from
                // getParcelableArrayListExtra, which yields an ArrayList or null; a missing extra
                // is forwarded as null.
                bundle.putParcelableArrayList("equipMsgModel", (ArrayList<? extends Parcelable>) equipMsgList);
                return bundle;
        }
        
}
