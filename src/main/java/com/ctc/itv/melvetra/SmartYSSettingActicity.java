/*
 * Settings screen for one device that shows its name and serial and switches its defence state.
 * bindView fills the views from the intent's device. initData sets the toggles and defenceOn from
 * the device's flags and prepares the result intent. A click on the alarm toggle runs checkStorage
 * and toggleDefence on a worker thread, and UI updates are pushed back with runOnUiThread.
 * deviceInfo and defenceOn are state shared by the worker and UI code.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZStorageStatus;
import com.melvetra.base.camera.util.YingShiUtil;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProgressDialogUtils;

import java.util.List;

/**
 * 萤石设备设置
 */
public class SmartYSSettingActicity extends BaseActivity {

    static final String TAG = "SmartYSSettingActicity";
    TextView nameView;
    TextView serialView;
    ImageView alarmToggle;
    ImageView encryptToggle;
    EZOpenSDK openSdk;
    EZDeviceInfo deviceInfo;
    /**
     * The defence state the screen believes the device has; it decides which SDK status
     * toggleDefence sends and whether storage is checked first.
     */
    boolean defenceOn = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ld_setting;
    }

    @Override
    public void bindView() {
        super.bindView();
        deviceInfo = (EZDeviceInfo) getIntent().getParcelableExtra("CameraBean");
        nameView = (TextView) findViewById(R.id.ysname);
        serialView = (TextView) findViewById(R.id.ysno);
        alarmToggle = (ImageView) findViewById(R.id.ys_tixing);
        encryptToggle = (ImageView) findViewById(R.id.ys_jiami);
        setTitle(R.drawable.ym_any_back,"设置",0);
        nameView.setText(deviceInfo.getDeviceName());
        serialView.setText(deviceInfo.getDeviceSerial());
        // Both toggles start off here; initData then sets them from the device's flags.
        alarmToggle.setImageResource(R.drawable.ys_toggle_off);
        encryptToggle.setImageResource(R.drawable.ys_toggle_off);
    }

    @Override
    public void setListener() {
        super.setListener();
        alarmToggle.setOnClickListener(this);
        encryptToggle.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        openSdk = YingShiUtil.getInstance().getEZOpenSdk();
        // A defence value other than 0 or 1 leaves the icon off and defenceOn false.
        if(deviceInfo.getDefence() == 0) {
            alarmToggle.setImageResource(R.drawable.ys_toggle_off);
            defenceOn = false;
        } else if(deviceInfo.getDefence() == 1){
            alarmToggle.setImageResource(R.drawable.ys_toggle_on);
            defenceOn = true;
        }
        if(deviceInfo.getIsEncrypt() == 0)
            encryptToggle.setImageResource(R.drawable.ys_toggle_off);
        else if(deviceInfo.getIsEncrypt() == 1){
            encryptToggle.setImageResource(R.drawable.ys_toggle_on);
        }
        // The result is set once, with code 10001 and the same deviceInfo object that
        // refreshDefenceToggle later updates.
        Intent intent = new Intent();
        intent.putExtra("CameraBean",deviceInfo);
        setResult(10001,intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_icon:
                finish();
                break;
            case R.id.ys_tixing:
                ProgressDialogUtils.show(this, "正在设置活动检查", true);
                // The SDK calls run on a worker thread, and every UI change from there goes
                // through runOnUiThread. Turning defence off calls the SDK directly. Turning it on
                // first requires checkStorage to pass; otherwise the progress dialog is dismissed
                // with an SD card hint.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(defenceOn) {
                            toggleDefence();
                        }else{
                            if (checkStorage()){
                                toggleDefence();
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        toast("请确认摄像头中是否插入sd卡或sd卡是否可用");
                                        ProgressDialogUtils.dismiss();
                                    }
                                });
                            }
                        }
                    }
                }).start();
                break;
            case R.id.ys_jiami:
                toast_short("敬请期待");
                break;
            default:
                break;
        }
    }

    /**
     * Sends the opposite of defenceOn. Only when the SDK returns true is defenceOn flipped and the
     * toggle refreshed. A false result or an exception leaves the state unchanged and shows the
     * failure toast. Both outcomes dismiss the progress dialog.
     */
    protected boolean toggleDefence() {
        EZConstants.EZDefenceStatus status;
        if (defenceOn)
            status = EZConstants.EZDefenceStatus.EZDefence_IPC_CLOSE;
        else
            status = EZConstants.EZDefenceStatus.EZDefence_IPC_OPEN;
        try {
            if (openSdk.setDefence(deviceInfo.getDeviceSerial(), status)) {
                defenceOn = !defenceOn;
                refreshDefenceToggle();
                return true;
            }else{
                showSetFailed();
            }
        } catch (BaseException e) {
            e.printStackTrace();
            showSetFailed();
        }
        return false;
    }

    /**
     * Looks only at the first storage entry. Status 0 or 3 passes and 1 fails. Status 2 calls
     * formatStorage on that entry's index and passes only if formatting reports success. Any other
     * value, a null or empty list, or an SDK exception returns false.
     */
    protected boolean checkStorage(){

        try {
            List<EZStorageStatus> storageStatuses = openSdk.getStorageStatus(deviceInfo.getDeviceSerial());
            if(storageStatuses != null && storageStatuses.size() > 0){
                EZStorageStatus status = storageStatuses.get(0);
                switch (status.getStatus()){
                    case 0:
                        return true;
                    case 1:
                        return false;
                    case 2:
                        return openSdk.formatStorage(deviceInfo.getDeviceSerial(),status.getIndex());
                    case 3:
                        return true;
                    default:
                        return false;
                }
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void refreshDefenceToggle(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. defenceOn is copied into deviceInfo first and the icon is
                // then chosen from deviceInfo, so the result object matches what the screen shows.
                ProgressDialogUtils.dismiss();
                if(defenceOn)
                    deviceInfo.setDefence(1);
                else
                    deviceInfo.setDefence(0);
                if(deviceInfo.getDefence() == 0)
                    alarmToggle.setImageResource(R.drawable.ys_toggle_off);
                else if(deviceInfo.getDefence() == 1){
                    alarmToggle.setImageResource(R.drawable.ys_toggle_on);
                }
            }
        });
    }

    private void showSetFailed(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("设置失败");
                ProgressDialogUtils.dismiss();
            }
        });
    }
}
