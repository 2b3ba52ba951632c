/*
 * Adds a camera by logging in through LanDingUtil and then binding the camera id from the
 * GetCameraId extra. initData warns when the device check fails. When the account or the access
 * token is empty, it asks for confirmation before logging in. Every SDK result comes back to
 * messageHandler, which advances the progress text, opens the SMS code dialog, finishes on success
 * or closes the screen on failure. onDestroy dismisses the dialog and stops binding if the SDK is
 * loaded.
 */
package com.ctc.itv.melvetra;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.base.camera.interfaces.CameraInterface;
import com.melvetra.base.camera.jarLoader.LDSDKLoader;
import com.melvetra.base.camera.util.LanDingUtil;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ActivityNavUtils;
import com.melvetra.utils.DeviceBindChecker;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.view.SsidAddDialog;

public class SmartLdAddActivity extends BaseActivity {

    private TextView deviceName;
    private TextView statusText;
    private TextView progressText;
    private View backView;
    private ImageView deviceIcon;
    /**
     * Set from the intent in bindView and again by startLogin. bindCamera3 binds whichever value
     * is current.
     */
    private String cameraId;
    private Dialog smsDialog;
    SsidAddDialog confirmDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.ys_addequipment;
    }

    @Override
    public void bindView() {
        super.bindView();
        cameraId = getIntent().getStringExtra("GetCameraId");
        initViews();
        showAddHint();
    }

    /**
     * Reached from messageHandler on ADDSUCCESS. It closes the add-list screens and refreshes home
     * through ActivityNavUtils before finishing this screen.
     */
    protected void onAddSuccess(boolean isOnLine) {
        toast("添加成功");
        ActivityNavUtils.finishEquipAddList();
        ActivityNavUtils.refreshHome(this);
        finish();
    }

    protected void bindCamera3() {
        // The event is logged before the bind call, so it is recorded whether or not binding later
        // succeeds.
        Statistics.onCommandEvent(this, Statistics.Command.add_before, 43);
        // The bind result arrives later as a message on messageHandler, not as a return value.
        LanDingUtil.getInstance().bindCamera(cameraId, null, 0, messageHandler);
    }

    private void initViews() {
        backView = findViewById(R.id.left_icon);
        deviceIcon = (ImageView) findViewById(R.id.addEquipment_icon);
        deviceName = (TextView) findViewById(R.id.addEquipment_name);
        statusText = (TextView) findViewById(R.id.ys_add_text);
        progressText = (TextView) findViewById(R.id.ys_add_number);
    }

    private void showAddHint() {
        setTitle(R.drawable.ym_any_back, "添加设备", 0);
        backView.setVisibility(View.VISIBLE);
        deviceIcon.setImageResource(R.drawable.ys_icon);
        deviceName.setText("兰丁摄像头");
        // Progress starts at 10 before login. Login success raises it to 30, and ADDFIRMSUCCESS
        // raises it to 60.
        showProgress("准备添加设备", 10);
    }

    @Override
    public void setListener() {
        super.setListener();
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_icon:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // A failed check only shows a toast, and adding continues.
        if(!DeviceBindChecker.isDeviceBound(this)){
            toast(getResources().getString(R.string.smart_home_different_wifi));
        }

        // When either the account or the stored access token is empty, login waits for the dialog.
        // Confirm goes on to startLogin, and cancel closes the screen.
        if(TextUtils.isEmpty(AppConfig.userAccount) || TextUtils.isEmpty(SharePrefUtils.getString("access_token", ""))) {
            confirmDialog = new SsidAddDialog(this);
            confirmDialog.setOnDialogClickListener(
                    new SsidAddDialog.OnDialogClickListener() {
                @Override
                public void onCertainClick(View v) {
                    startLogin(cameraId);
                }

                @Override
                public void onCancelClick(View v) {
                    finish();
                }
            });
            confirmDialog.show();
        }else{
            startLogin(cameraId);
        }
    }

    private void startLogin(String iccid) {
        cameraId = iccid;
        // Login runs only when LDSDKLoader reports the SDK loaded. Otherwise the screen shows a
        // toast and closes, and no message ever reaches messageHandler.
        if(LDSDKLoader.getInstance().isLoader())
        LanDingUtil.getInstance().loginIn(true, messageHandler);
        else{
            toast_short("兰丁加载失败");
            finish();
        }

    }
    /**
     * 显示短信验证码界面
     */
    private void showSmsDialog() {
        LayoutInflater factoryPayCardLayout = LayoutInflater.from(this);
        View layout = factoryPayCardLayout.inflate(R.layout.ys_dialog_sms, null);
        // Each call builds a new dialog and overwrites smsDialog, so onDestroy only dismisses the
        // latest one.
        smsDialog = new Dialog(this, R.style.myDialogTheme);
        smsDialog.setContentView(layout);

        TextView str = (TextView) layout.findViewById(R.id.smsString);
        str.setText("欢迎添加兰丁摄像头设备，请输入短信验证码\n注：验证码发送至本账号绑定的手机号");
        LinearLayout iknow = (LinearLayout) layout.findViewById(R.id.iknow);
        ImageView cacel = (ImageView) layout.findViewById(R.id.cacel);
        final EditText mSmsCode = (EditText) layout.findViewById(R.id.smscode);


        iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mSmsCode.getText().toString();
                // An empty code only shows a toast and is not sent. The dialog stays open either
                // way.
                if (code != null && !code.equals("")) {
                    LanDingUtil.getInstance().checkSms(code, messageHandler);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                }

            }
        });
        cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the code entry also abandons the add by finishing the activity.
                smsDialog.dismiss();
                finish();
            }
        });

        // Touching outside the dialog does not close it.
        smsDialog.setCanceledOnTouchOutside(false);
        smsDialog.show();
    }

    private void showProgress(String tip, int progress) {
        statusText.setText(tip);
        // Clamps the value to the range 0 to 100. For example, 120 shows 100% and -5 shows 0%.
        if(progress > 100)progress = 100;
        if(progress < 0)progress = 0;
        progressText.setText(progress + "%");
    }
    /**
     * The Handler is created while the activity is constructed, so it runs on that thread's looper
     * and its cases can update views and dialogs directly.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 400001 starts binding at 30%, and 400011 moves to 60%. 400003 opens the SMS dialog.
            // 400004 only shows a message, so the open dialog allows another try. 400010 counts
            // as success, while 400002, 400012 and 400013 close the screen. Any other code is
            // ignored.
            switch (msg.what) {
                case CameraInterface.LOGINSUCCESS:
                    bindCamera3();
                    showProgress("正在连接wifi", 30);
                    break;
                case CameraInterface.LOGINFAIL:
                    LogUtils.error("LANDING", "LOGINFAIL");
                    toast("添加失败，请重试");
                    finish();
                    break;
                case CameraInterface.LOGINSMS:
                    showSmsDialog();
                    break;
                case CameraInterface.CHECKSMSFAIL:
                    toast("短信验证失败,请重试");
                    break;
                case CameraInterface.ADDFIRMSUCCESS:
                    showProgress("正在添加设备", 60);
                    break;
                case CameraInterface.ADDFAIL:
                    toast("添加失败，请重试");
                    finish();
                    break;
                case CameraInterface.ADDSUCCESS:
                    onAddSuccess(true);
                    break;
                case CameraInterface.ADDPLATFORMFAIL:
                    toast("添加失败，请重试");
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window is not left attached
        // to a finished activity.
        if (smsDialog != null && smsDialog.isShowing()) {
            smsDialog.dismiss();
        }
        super.onDestroy();
        // Mirrors the check in startLogin, so stopBindCamera is only called when the SDK was
        // loaded.
        if(LDSDKLoader.getInstance().isLoader())
        {
            LanDingUtil.getInstance().stopBindCamera(messageHandler);
        }
    }

}
