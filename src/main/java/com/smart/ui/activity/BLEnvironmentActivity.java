/*
 * Shows the readings of an environment monitor. initData2 looks up the local device record from
 * the "device_url_id" extra, then requestData starts an EnvironmentShowTask that calls back into
 * getEnvironmentSuccess or getEnvironmentFailure. On success the model is passed to the UI thread,
 * where showEnvironment turns each numeric level into text and, for air quality, an icon. The
 * refresh icon repeats the same request. The progress dialog is shown before a request and
 * dismissed in either callback.
 */
package com.smart.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.interfaces.OnBLEnvironmentShowListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResSDKBLA1Model;
import com.smart.togic.EnvironmentShowTask;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

/**
 * 环境监测仪界面 Activity
 */
public class BLEnvironmentActivity extends BaseSmartActivity implements OnBLEnvironmentShowListener {

    private final String tag = BLEnvironmentActivity.class.getSimpleName();

    // 控件
    TextView vocText;
    TextView lightText;
    TextView voiceText;
    TextView temperatureText;
    TextView humidityText;
    ImageView vocIcon;
    ImageView refreshIcon;

    // data
    DBLocalEquipModel equipModel;
    /**
     * Set to -1 when the intent has no "device_url_id" extra.
     */
    int deviceUrlId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_bl_environment;
    }

    @Override
    protected void initData2() {
        ProgressDialogUtils.show(this, "", false);
        deviceUrlId = getIntent().getIntExtra("device_url_id", -1);
        equipModel = getLocalEquip(deviceUrlId);
        // With no device record, requestData returns early and no callback will close the dialog,
        // so it is dismissed here.
        if (equipModel == null) {
            ProgressDialogUtils.dismiss();
        }

        // 执行查询环境信息的业务
        requestData();
    }

    @Override
    protected void initTitle() {
        // equipModel is set in initData2. When it is null or its name is blank, the generic title
        // is used.
        if (equipModel != null) {
            setTitle(R.drawable.ym_any_back,
                    StringUtils.defaultIfBlank(equipModel.device_name, "环境监测仪"),
                    0);
        } else {
            setTitle(R.drawable.ym_any_back, "环境监测仪", 0);
        }
    }

    @Override
    protected void initView() {
        vocIcon = (ImageView) findViewById(R.id.iv_voc);
        vocText = (TextView) findViewById(R.id.tv_voc);
        lightText = (TextView) findViewById(R.id.tv_light);
        voiceText = (TextView) findViewById(R.id.tv_voice);
        temperatureText = (TextView) findViewById(R.id.tv_temperature);
        humidityText = (TextView) findViewById(R.id.tv_humidity);

        // The shared right_icon view becomes the refresh button: its image, background and
        // visibility are all set here.
        refreshIcon = (ImageView) findViewById(R.id.right_icon);
        refreshIcon.setImageResource(R.drawable.refresh);
        refreshIcon.setBackgroundResource(R.drawable.bg_smart_refresh);
        refreshIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("smart_log", tag + " A1 refresh");
                requestData();
            }
        });
    }

    @Override
    public void leftIconAction(View v) {
        super.leftIconAction(v);
        finish();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        Log.i("smart_log", tag + " a1 get data");
        // No request is sent without a device record, so a refresh tap then only logs.
        if (equipModel == null) {
            return;
        }
        // Each request shows the progress dialog again, so a refresh gets the same blocking dialog
        // as the first load.
        ProgressDialogUtils.show(this, "", false);
        new EnvironmentShowTask(this, equipModel, this).operation();
    }

    /**
     * Called on the UI thread from getEnvironmentSuccess. A null model leaves the previous
     * readings on screen.
     */
    private void showEnvironment(ResSDKBLA1Model model) {
        if (model == null) {
            return;
        }
        // The int casts drop any fractional part, so a temperature of 23.8 is shown as "23℃".
        // Humidity is shown without a unit.
        try {
            // 湿度
            humidityText.setText((int) (model.humidity) + "");

            // 温度
            temperatureText.setText((int) (model.temperature) + "℃");

            // light
            switch (model.light) {
                // Light levels 0 to 3 run from dark to bright. Any other value leaves the previous
                // text unchanged.
                case 0://暗
                    lightText.setText("暗");
                    break;
                case 1://昏暗
                    lightText.setText("昏暗");
                    break;
                case 2://正常
                    lightText.setText("正常");
                    break;
                case 3://亮
                    lightText.setText("亮");
                    break;
            }

            // VOC
            switch (model.air) {
                // Air quality levels 0 to 3 run from excellent to poor, and each sets both the
                // text and its icon. Other values change neither.
                case 0:
                    vocText.setText("VOC: 优");
                    vocIcon.setImageResource(R.drawable.img_smart_bl_environment_excellent);
                    break;
                case 1:
                    vocText.setText("VOC: 良");
                    vocIcon.setImageResource(R.drawable.img_smart_bl_environment_good);
                    break;
                case 2:
                    vocText.setText("VOC: 中");
                    vocIcon.setImageResource(R.drawable.img_smart_bl_environment_during);
                    break;
                case 3:
                    vocText.setText("VOC: 差");
                    vocIcon.setImageResource(R.drawable.img_smart_bl_environment_poor);
                    break;
            }

            // noisy
            switch (model.noisy) {
                // Noise levels 0 to 2 run from quiet to noisy. Other values keep the old text.
                case 0:// 寂静
                    voiceText.setText("寂静");
                    break;
                case 1:
                    voiceText.setText("正常");
                    break;
                case 2:// 吵闹
                    voiceText.setText("吵闹");
                    break;
            }
        } catch (Exception e) {
            // An exception is only logged, so views already updated keep their new values and the
            // rest keep their old ones.
            e.printStackTrace();
        }
    }

    @Override
    public void getEnvironmentFailure() {
        // Closes the dialog and reports the failure, and the views keep their last readings.
        Log.i("smart_log", tag + " a1 get data failure");
        ProgressDialogUtils.dismiss();
        showToastIfNotEmpty("获取环境监测仪数据失败");
    }

    @Override
    public void getEnvironmentSuccess(final ResSDKBLA1Model model) {
        Log.i("smart_log", tag + " a1 get data success");
        ProgressDialogUtils.dismiss();
        showToastIfNotEmpty("获取环境监测仪数据成功");
        // The view updates are posted with runOnUiThread so that this callback can be invoked from
        // another thread. The model is final so that the Runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showEnvironment(model);
            }
        });
    }
}
