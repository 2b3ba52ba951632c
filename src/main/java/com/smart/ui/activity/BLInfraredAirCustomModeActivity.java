/*
 * Builds an air conditioner mode entry for a stored control and saves it as a code. initData2
 * reads "control_url_id", loads the control and seeds a DBLocalCodeModel with temperature 20 and
 * mode 0, which match the "auto" display set in initListener. A popup picks the mode through
 * onModeSelected, and a wheel dialog writes a temperature into the text view. The confirm button
 * copies the name and temperature into the model and sends it with CodeAddTask. Its callbacks
 * close the progress dialog, and on success the screen finishes with result 1.
 */
package com.smart.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.interfaces.OnBLBoxCodeAddListener;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.DBLocalControlModel;
import com.smart.togic.CodeAddTask;
import com.smart.ui.dialog.AirconditionModePopup;
import com.melvetra.config.AppConfig;
import com.melvetra.base.camera.view.timepicker.wheel.WheelView;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.view.NumericWheelAdapter;

/**
 * 设置空调模式
 */
public class BLInfraredAirCustomModeActivity extends BaseSmartActivity
        implements OnBLBoxCodeAddListener, AirconditionModePopup.ModeListener {

    private final String tag = BLInfraredAirCustomModeActivity.class.getSimpleName();

    EditText nameEdit;
    TextView modeText;
    TextView temperatureText;
    ImageView modeIcon;
    Button addButton;
    Button certainButton;
    RelativeLayout modeLayout;

    /**
     * Loaded from control_url_id, and supplies device_url_id to the code model.
     */
    DBLocalControlModel controlModel;
    int controlUrlId;

    /**
     * The entry being built. code_reserved6 holds the temperature in degrees and code_reserved7
     * holds the mode index 0 to 4, as assigned in this class.
     */
    DBLocalCodeModel codeModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_bl_aircondition_mode_add;
    }

    @Override
    protected void initData2() {
        // Set to -1 when the extra is missing.
        controlUrlId = getIntent().getIntExtra("control_url_id", -1);
        codeModel = new DBLocalCodeModel();

        controlModel = getLocalControl(controlUrlId);
        // Must run after controlModel is loaded. If the control is not found, none of the code
        // model's fields are filled here.
        fillCodeModel();
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, "设置空调模式", 0);
    }

    @Override
    protected void initView() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        modeText = (TextView) findViewById(R.id.tv_mode);
        temperatureText = (TextView) findViewById(R.id.tv_temprature);
        modeIcon = (ImageView) findViewById(R.id.iv_mode);
        addButton = (Button) findViewById(R.id.btn_add);
        modeLayout = (RelativeLayout) findViewById(R.id.rel_mode);
        certainButton = (Button) findViewById(R.id.btn_certain);
    }

    @Override
    protected void initListener() {
        // The initial display is set here, not in initView. It matches the 20 degrees and mode 0
        // that fillCodeModel stores.
        showDefaultMode();
        // All three views are routed to this activity's onClick, which dispatches on the view id.
        modeLayout.setOnClickListener(this);
        temperatureText.setOnClickListener(this);
        certainButton.setOnClickListener(this);
    }

    @Override
    public void leftIconAction(View v) {
        // Closes any progress dialog left by a pending save before leaving.
        ProgressDialogUtils.dismiss();
        finish();
    }

    private void fillCodeModel() {
        if (codeModel != null && controlModel != null) {
            codeModel.control_url_id = controlUrlId;
            codeModel.device_url_id = controlModel.device_url_id;
            codeModel.code_reserved6 = 20;//温度
            codeModel.code_reserved7 = 0;//模式
        }
    }

    private void showDefaultMode() {
        modeText.setText("自动");
        temperatureText.setText("20℃");
        modeIcon.setImageResource(R.drawable.img_smart_bl_aircondition_mode_automatic);
        // The hint also serves as the default name: saveCodeModel uses it when the name field is
        // left blank.
        nameEdit.setHint("自动");
    }

    private void showModeSelector() {
        AirconditionModePopup popup = new AirconditionModePopup(this, this);
        popup.showAt(modeLayout);
    }

    @SuppressLint("InflateParams")
    private void showTemperatureDialog() {
        // The picked value is written back with a trailing ℃, which saveCodeModel strips again
        // before parsing.
        NumericWheelAdapter adapter = new NumericWheelAdapter(16, 31, 1, "");

        // 设置温度的弹框
        View settingDialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_smart_number_select, null);
        final WheelView wheelView = (WheelView) settingDialogView.findViewById(R.id.wheel_view);
        TextView certainView = (TextView) settingDialogView.findViewById(R.id.tv_certain);
        TextView cancelView = (TextView) settingDialogView.findViewById(R.id.tv_cancel);

        // 设置数据
        wheelView.setAdapter(adapter);

        final Dialog dialog = new Dialog(this, R.style.DialogNumberWheel);
        dialog.setContentView(settingDialogView);
        // The dialog is shown only if the activity is not finishing, but the window width and the
        // click listeners are set either way.
        if (!isFinishing()) {
            dialog.show();
        } else {
            Log.e("smart_log", tag + " current activity is finish");
        }

        // Sets the dialog width to the screen width stored in AppConfig. This is done after
        // show().
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = AppConfig.screenWidth;
        dialog.getWindow().setAttributes(layoutParams);
        certainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the text view changes here. codeModel receives the value when the confirm
                // button calls saveCodeModel.
                temperatureText.setText(wheelView.getCurrentItemString() + "℃");
                dialog.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Copies the form into codeModel. A blank name takes the hint, which is the label of the
     * current mode, so choosing "制冷" with no name saves "制冷".
     */
    private void saveCodeModel() {
        try {
            String name = nameEdit.getText().toString();
            if (StringUtils.isBlank(name)) {
                name = nameEdit.getHint().toString();
            }
            codeModel.code_name = name;
            // The last character, the ℃ sign, is cut off before parsing, so "26℃" becomes 26. A
            // parse error is caught, shows a failure toast and closes the progress dialog.
            codeModel.code_reserved6 = Integer.parseInt(temperatureText.getText().toString()
                    .substring(0, temperatureText.getText().toString().length() - 1));
            codeModel.code_type = "aircondition";
        } catch (Exception e) {
            e.printStackTrace();
            toast("设置模式失败");
            ProgressDialogUtils.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 模式
            case R.id.rel_mode:
                showModeSelector();
                break;

            // 温度
            case R.id.tv_temprature:
                showTemperatureDialog();
                break;

            // 确定
            case R.id.btn_certain:
                // The dialog is shown first so that saveCodeModel's error path and the task
                // callbacks all have a dialog to dismiss.
                ProgressDialogUtils.show(this,"",false);
                saveCodeModel();
                // codeModel has been updated by saveCodeModel just above, so the task sends the
                // current form values.
                new CodeAddTask(codeModel, this).operation();
                break;
        }
    }

    @Override
    public void onModeSelected(int mode) {
        // Copied to a final local so that the Runnable can read it.
        final int m = mode;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each case keeps the stored mode index, the name hint, the label and the icon in
                // step. A value outside 0 to 4 changes nothing.
                switch (m) {
                    case 0:
                        codeModel.code_reserved7 = 0;
                        nameEdit.setHint("自动");
                        modeText.setText("自动");
                        modeIcon.setImageResource(R.drawable.img_smart_bl_aircondition_mode_automatic);
                        break;
                    case 1:
                        codeModel.code_reserved7 = 1;
                        nameEdit.setHint("制冷");
                        modeText.setText("制冷");
                        modeIcon.setImageResource(R.drawable.img_smart_bl_aircondition_mode_cold);
                        break;
                    case 2:
                        codeModel.code_reserved7 = 2;
                        nameEdit.setHint("除湿");
                        modeText.setText("除湿");
                        modeIcon.setImageResource(R.drawable.img_smart_bl_aircondition_mode_wet);
                        break;
                    case 3:
                        codeModel.code_reserved7 = 3;
                        nameEdit.setHint("通风");
                        modeText.setText("通风");
                        modeIcon.setImageResource(R.drawable.img_smart_bl_aircondition_mode_wind);
                        break;
                    case 4:
                        codeModel.code_reserved7 = 4;
                        nameEdit.setHint("制热");
                        modeText.setText("制热");
                        modeIcon.setImageResource(R.drawable.img_smart_bl_aircondition_mode_hot);
                        break;
                }
            }
        });
    }

    @Override
    public void tokenError() {
        // Delegates to the inherited TokenError handling.
        TokenError();
    }

    @Override
    public void codeAddFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("设置模式失败");
                ProgressDialogUtils.dismiss();
            }
        });
    }

    @Override
    public void codeAddSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("设置模式成功");
                ProgressDialogUtils.dismiss();
                // Sets result code 1 before finishing, so the caller can see that the save
                // succeeded.
                setResult(1);
                finish();
            }
        });
    }
}
