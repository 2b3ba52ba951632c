package com.melvetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.melvetra.utils.SmartGetAndSetCodeToUrl;
import com.melvetra.utils.SmartGetAndSetControlToUrl;
import com.melvetra.utils.SmartPostRequest;
import com.melvetra.utils.SmartStudyAndSendCode;

import org.json.JSONObject;

import cn.com.broadlink.cloudcondition.CloudCondition;

/**
 * Adds a remote under a BroadLink RM from the home list: its kind (TV, air conditioner, set-top
 * box) and make, saved on the account. A cloud air conditioner is recognised from one of its keys:
 * the RM learns it (the result comes to HomeReceiver, which hands it to addControl), the matching
 * code file is downloaded, and the remote is saved with its first state.
 */
public class ControlAddDialog {
    private static final String TAG = "ControlAddDialog";
    private final Context context;
    private final DeviceDao db;
    private final StudyDialog studyDialog;
    private final SmartStudyAndSendCode studyAndSend;

    public ControlAddDialog(Context context, DeviceDao db, DeviceAddListener listener) {
        this.context = context;
        this.db = db;
        studyDialog = new StudyDialog(context);
        studyDialog.setListener(listener);
        studyAndSend = new SmartStudyAndSendCode(context, new Handler(Looper.getMainLooper()));
    }

    /** The kinds of remote, then the makes of the one picked. */
    public void show(final String mac, final int deviceUrlId) {
        final Dialog dialog = dialog(R.layout.dialog_smart_bl_control_type_select);
        click(dialog, R.id.rel_tv, mac, deviceUrlId, "电视", 1, 0, 0);
        dialog.findViewById(R.id.rel_aircondition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Dialog air = dialog(R.layout.dialog_smart_control_aircondition_select);
                click(air, R.id.line_aircondition_custom, mac, deviceUrlId, "其他空调", 2, 0, 1);
                air.findViewById(R.id.line_aircondition_cloud).setOnClickListener(new Click(air) {
                    @Override
                    void run() {
                        studyDialog.showDialog();
                        studyAndSend.studyCode("com.EquipmentListFragment.HomeReceiver", deviceUrlId, -1, mac, -1);
                    }
                });
                air.show();
            }
        });
        dialog.findViewById(R.id.rel_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Dialog box = dialog(R.layout.dialog_smart_control_box_select);
                click(box, R.id.line_box_other, mac, deviceUrlId, "其他机顶盒", 3, 1, 0);
                click(box, R.id.line_box_huawei, mac, deviceUrlId, "华为机顶盒", 3, 2, 0);
                click(box, R.id.line_box_zhongxing, mac, deviceUrlId, "中兴机顶盒", 3, 3, 0);
                click(box, R.id.line_box_gaoqing, mac, deviceUrlId, "高清机顶盒", 3, 4, 0);
                box.show();
            }
        });
        dialog.show();
    }

    /**
     * A cloud air conditioner from its learned key: the catalogue match names it and gives its
     * code file, which is downloaded under the app's files; the remote and its first state (off,
     * automatic, 26 degrees) are then saved.
     */
    public void addControl(final String infraredCode, final String mac, final int deviceUrlId) {
        new Thread() {
            public void run() {
                try {
                    JSONObject match = new JSONObject(new CloudCondition().matchCloudACWithData(infraredCode));
                    if (!"0".equals(match.optString("code")) || match.getJSONArray("match").length() == 0) {
                        Log.e(TAG, "no cloud air conditioner matches the learned code");
                        toast("未识别该空调");
                        return;
                    }
                    JSONObject first = match.getJSONArray("match").getJSONObject(0);
                    String downloadUrl = first.getString("download_url");
                    String filePath = downloadUrl.substring(downloadUrl.lastIndexOf('/'));
                    SmartPostRequest.getDownloadFile(downloadUrl, context.getFilesDir().getAbsolutePath(), filePath);
                    EntityControl control = remote(mac, deviceUrlId, first.optString("name", "云空调"), 2, 0, 2);
                    if (!"success".equals(SmartGetAndSetControlToUrl.getIntance(context).add(control))) {
                        toast("添加失败");
                        return;
                    }
                    EntityCode code = new EntityCode();
                    code.setCode_name(control.getControl_name());
                    code.setKey_id(-1);
                    code.setInfrared_code(infraredCode);
                    code.setTemp(26);
                    code.setFile_path(filePath);
                    code.setDownload_path(downloadUrl);
                    code.setDevice_url_id(deviceUrlId);
                    code.setControl_url_id(control.getControl_url_id());
                    SmartGetAndSetCodeToUrl.getIntance(context).add(code);
                    sendRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("添加失败");
                }
            }
        }.start();
    }

    public void stopStudy() {
        studyDialog.dismissDialog();
    }

    private Dialog dialog(int layout) {
        Dialog dialog = new Dialog(context, R.style.DialogSmart);
        dialog.setContentView(LayoutInflater.from(context).inflate(layout, null));
        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new Click(dialog) {
            @Override
            void run() {
            }
        });
        return dialog;
    }

    /** A choice that saves a remote of that kind and make. */
    private void click(Dialog dialog, int viewId, final String mac, final int deviceUrlId, final String name,
                       final int deviceType, final int boxType, final int airconditionType) {
        dialog.findViewById(viewId).setOnClickListener(new Click(dialog) {
            @Override
            void run() {
                new Thread() {
                    public void run() {
                        EntityControl control = remote(mac, deviceUrlId, name, deviceType, boxType, airconditionType);
                        if ("success".equals(SmartGetAndSetControlToUrl.getIntance(context).add(control))) {
                            sendRefresh();
                        } else {
                            toast("添加失败");
                        }
                    }
                }.start();
            }
        });
    }

    private EntityControl remote(String mac, int deviceUrlId, String name, int deviceType, int boxType,
                                 int airconditionType) {
        EntityControl control = new EntityControl();
        control.setControl_name(name);
        control.setDevice_mac(mac);
        control.setDevice_url_id(deviceUrlId);
        control.setDevice_type(deviceType);
        control.setBox_type(boxType);
        control.setAircondition_type(airconditionType);
        control.setType("RM2");
        return control;
    }

    private void sendRefresh() {
        Intent intent = new Intent();
        intent.setAction("com.EquipmentListFragment.HomeReceiver");
        intent.putExtra("command", "refresh");
        context.sendBroadcast(intent);
    }

    private void toast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Closes the dialog it sits in, then does its own part. */
    private abstract static class Click implements View.OnClickListener {
        private final Dialog dialog;

        Click(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            run();
        }

        abstract void run();
    }
}
