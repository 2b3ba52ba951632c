/*
 * Shows the details of one attached device passed in the Intent and lets the user rename it on the
 * router. Tapping the name opens NameEdit for a result. A returned name is applied at once to
 * device and currentName and sent in a SET_ATTACH_DEVICE_NAME request, and the handler then either
 * shows it or restores originalName. originalName is fixed when the screen opens, so leaving
 * through the back icon or back key returns the device with result 1000 only if the final name
 * differs from it.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.ClientItemDT;
import com.melvetra.dialog.NameEdit;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.WifiHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientItemActivity extends BaseActivity {
    private ClientItemDT device = null;
    private TextView nameText, macText, ipText, brandText, osText;
    private ImageView deviceIcon;
    private String mac, originalName, currentName;

    @Override
    public void bindView() {
        // The extra under key "DeviceName" must be a non-null ClientItemDT, because the lines
        // below read its fields directly.
        device = (ClientItemDT) getIntent().getSerializableExtra("DeviceName");
        setTitle(R.drawable.ym_any_back, "设备详情", 0);
        nameText = (TextView) findViewById(R.id.text_name);
        ipText = (TextView) findViewById(R.id.msg_ip);
        macText = (TextView) findViewById(R.id.msg_mac);
        brandText = (TextView) findViewById(R.id.msg_brand);
        osText = (TextView) findViewById(R.id.msg_os);
        nameText.setText(device.DevName);
        deviceIcon = (ImageView) findViewById(R.id.device_icon);
        // Fills the mac field from saved preferences or, failing that, from WifiHelper; the MAC
        // shown on screen comes from device.MAC instead.
        loadMac();
        ipText.setText(device.IP);
        // Format the MAC as upper-case pairs joined by "-"
        String string = device.MAC;
        String string0 = "";
        // Each pass takes the first two characters, upper-cases them and appends them with a
        // trailing "-". For "a1b2c3" the passes give "A1-", "A1-B2-" and "A1-B2-C3-", and the line
        // after the loop drops the last "-" to show "A1-B2-C3". The loop expects an even-length
        // MAC with no separators.
        while (string.length() != 0) {
            String string1 = string.substring(0, 2).toUpperCase();
            string = new StringBuilder(string).delete(0, 2).toString();
            string0 = string0 + new StringBuilder(string1).append("-").toString();
        }
        macText.setText(string0.subSequence(0, string0.length() - 1));
        brandText.setText(device.Brand);
        osText.setText(device.OS);
        // Both names start equal. currentName moves with edits and is rolled back on failure, and
        // comparing the two decides whether a result is returned on exit.
        originalName = device.DevName;
        currentName = device.DevName;
    }

    @Override
    public void setListener() {
        leftIcon.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_equip_msg_layout;
    }

    private void loadMac() {
        if (device == null) {
            return;
        }
        // An empty or missing preference falls back to the MAC reported by WifiHelper. A null from
        // there becomes "", and otherwise colons are removed, so "aa:bb:cc" becomes "aabbcc".
        mac = SharePrefUtils.getString("MAC", "");
        if (mac == null || mac.equals("")) {
            mac = new WifiHelper(this).getMacAddress();
        }
        if (mac == null) {
            mac = "";

        } else {
            mac = mac.replace(":", "").trim();
        }
        LogUtils.info("tags", "===mac2===" + mac);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                // Only a changed name produces result 1000 carrying the edited device.
                if (!originalName.equals(currentName)) {
                    Intent intent = new Intent();
                    LogUtils.error("xi", "%%%%%%%");
                    intent.putExtra("EDIT_CLIENT_ITEM", device);
                    setResult(1000, intent);
                }
                finish();
                break;
            case R.id.text_name:
                Intent nameIntent = new Intent(this, NameEdit.class);
                nameIntent.putExtra("type", "device");
                nameIntent.putExtra("deviceName", device.DevName);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(nameIntent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1000 carries the new name under "deviceName". It is applied locally before the
        // request is sent, so a later failure has to undo it through message 5.
        if (requestCode == 100 && resultCode == 1000) {
            device.DevName = data.getStringExtra("deviceName");
            currentName = device.DevName;
            changeDeviceName(currentName);
        }
        // Result 2005 from the edit screen triggers reLogin.
        if (requestCode == 100 && resultCode == 2005) {
            reLogin();
        }
    }

    public void changeDeviceName(String name) {
        ProgressDialogUtils.show(this, "", true);
        JSONObject jsonObject = HttpParams.getJSONObject(this);
        try {

            jsonObject.put("CmdType", "SET_ATTACH_DEVICE_NAME");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("MAC", device.MAC);
            jsonObject.put("DevName", name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        LogUtils.info("params = " + data);

        String urlString;
        // Platform version 2 uses the general URL; any other version uses GetGenelUrl2 with the
        // fixed arguments 1 and "1".
        if (AppConfig.platformVersion == 2) {
            urlString = GetGenelUrl();
        } else {
            urlString = GetGenelUrl2(1, "1");
        }
        MyRequest myRequest = new MyRequest();
        myRequest.jsonPost(this, urlString, data, new OnJsonResponse() {

            @Override
            public void onJsonReceived(String url, int error, String result) {
                LogUtils.info("result ---" + result);
                ProgressDialogUtils.dismiss();


                // Only error 100 is parsed. Any other value rolls the name back through
                // message 5.
                if (error == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The outer "Result" code is checked first by checkCode, which receives
                        // the handler, and when it fails no message is sent from here. When it
                        // passes, the body is decoded with Decode64 and its "Status" is read: "0"
                        // sends message 4, and any other value or a missing Status sends message
                        // 5.
                        if (jsonObject.has("Result")) {
                            int resultCode = jsonObject.getInt("Result");

                            if (checkCode(resultCode, handler)) {
                                String json = Decode64(result);
                                JSONObject jo4 = new JSONObject(json);
                                if (jo4.has("Status")) {
                                    String status = jo4.getString("Status");
                                    if (status.equals("0")) {
                                        handler.sendEmptyMessage(4);
                                    } else {
                                        handler.sendEmptyMessage(5);
                                    }
                                } else {
                                    handler.sendEmptyMessage(5);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        });

    }

    /**
     * Messages 4 and 5 update both the label and the name fields, and -1000 and -2 go to the two
     * token-error paths. Any other code only dismisses the progress dialog.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    toast_long("改名成功");
                    nameText.setText(currentName);
                    break;
                case 5:
                    toast_long("改名失败");
                    nameText.setText(originalName);
                    // All three names go back to originalName, so the comparison on exit sees no
                    // change and no result is returned.
                    device.DevName = originalName;
                    currentName = originalName;
                    break;
                case -1000:
                    TokenError2();
                    break;
                case -2:
                    TokenError();
                    break;
                default:
                    ProgressDialogUtils.dismiss();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a key hold is handled, using the same result rule as the
        // back icon. The event is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();

            if (!originalName.equals(currentName)) {
                intent.putExtra("EDIT_CLIENT_ITEM", device);
                setResult(1000, intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
