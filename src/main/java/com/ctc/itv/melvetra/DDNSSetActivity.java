/*
 * Shows a router's dynamic DNS settings in a form and saves them. The form is prefilled from a
 * serialized entry passed in the intent under "DDNSDT". bindView runs initViews before loadData,
 * because loadData writes into the views that initViews looks up. The toggle only flips a local
 * flag. Confirm posts a SET_DDNS request only when some value differs from the passed entry. On a
 * decoded Status of "0" it sets result 77 and closes. Error codes from checkCode go through
 * messageHandler.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.GetDDNSDT;
import com.melvetra.config.AppConfig;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DDNSSetActivity extends BaseActivity {

    private ImageView toggleImage;
    private Spinner providerSpinner;
    private EditText portEdit;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText domainNameEdit;
    private EditText hostNameEdit;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Defaults to true, so with no passed entry the toggle shows on and submit sends "0".
     */
    private boolean enabled = true;
    /**
     * Holds exactly one provider, taken from the passed entry or set to "ORAY". The spinner can
     * offer only that one, and saveConfig always sends element 0.
     */
    private List<String> providerList;
    private GetDDNSDT.DDNSListDT ddnsInfo;

    @Override
    public void bindView() {
        initViews();
        loadData();
    }

    private void initViews() {
        setTitle(R.drawable.ym_any_back, "动态域名配置", 0);
        toggleImage = (ImageView) findViewById(R.id.ddns_onoff);
        providerSpinner = (Spinner) findViewById(R.id.ddns_spinner);
        portEdit = (EditText) findViewById(R.id.et_duankou);
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        domainNameEdit = (EditText) findViewById(R.id.et_yu);
        hostNameEdit = (EditText) findViewById(R.id.et_hostname);
        cancelButton = (Button) findViewById(R.id.ddns_cancel);
        confirmButton = (Button) findViewById(R.id.ddns_confirm);
    }

    private void loadData() {
        ddnsInfo = (GetDDNSDT.DDNSListDT) getIntent().getSerializableExtra("DDNSDT");
        LogUtils.error("ddnsDT ----------" + ddnsInfo);
        providerList = new ArrayList<String>();
        // With no intent extra, every text field stays empty and only the provider falls back to a
        // fixed value.
        if (ddnsInfo != null) {
            // "0" marks DDNS as enabled
            if ("0".equals(ddnsInfo.DDNSCfgEnabled)) {
                enabled = true;
            } else {
                enabled = false;
            }
            portEdit.setText(ddnsInfo.ServicePort);
            usernameEdit.setText(ddnsInfo.Username);
            passwordEdit.setText(ddnsInfo.Password);
            domainNameEdit.setText(ddnsInfo.DDNSDomainName);
            hostNameEdit.setText(ddnsInfo.DDNSHostName);
            providerList.add(ddnsInfo.DDNSProvider);
        } else {
            providerList.add("ORAY");
        }
        updateToggleImage(enabled);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, providerList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        providerSpinner.setAdapter(adapter);
    }

    private void updateToggleImage(boolean isEnabled) {
        if (isEnabled) {
            toggleImage.setImageResource(R.drawable.ym_any_toggle_on);
        } else {
            toggleImage.setImageResource(R.drawable.ym_any_toggle_off);
        }
    }

    @Override
    public void leftIconAction(View view) {
        // Finishes before delegating to the base handler, so back always closes the screen.
        finish();
        super.leftIconAction(view);
    }

    @Override
    public void setListener() {
        toggleImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        super.setListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ddns_cancel:
                finish();
                break;
            case R.id.ddns_onoff:
                enabled = !enabled;
                updateToggleImage(enabled);
                break;
            case R.id.ddns_confirm:
                submit();
                break;
        }
    }

    private void submit() {
        // The wire value is the inverse of the flag: enabled sends "0" and disabled sends "1".
        // This matches how loadData reads DDNSCfgEnabled.
        String isEnabled = enabled ? "0" : "1";
        String usr = usernameEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        String port = portEdit.getText().toString().trim();
        String domainName = domainNameEdit.getText().toString().trim();
        String hostName = hostNameEdit.getText().toString().trim();
        // Nothing changed: close without sending a request
        if (ddnsInfo != null) {
            // Compares the trimmed inputs against the stored values. For example, a stored port
            // "80" and a typed " 80 " trim to equal strings, so with nothing else changed the
            // screen closes without a network call.
            if (ddnsInfo.DDNSCfgEnabled.equals(isEnabled) && ddnsInfo.Username.equals(usr) &&
                    ddnsInfo.Password.equals(pwd) && ddnsInfo.ServicePort.equals(port) &&
                    ddnsInfo.DDNSDomainName.equals(domainName) && ddnsInfo.DDNSHostName.equals(hostName)) {
                finish();
                return;
            }
        }
        saveConfig(isEnabled, usr, pwd, port, domainName, hostName);
    }

    private void saveConfig(String enable, String user, String pwd, String port, String domainName, String hostName) {
        // Starts from the shared base request object and adds the SET_DDNS fields to it.
        JSONObject obj = HttpParams.getJSONObject(this);
        try {
            obj.put("CmdType", "SET_DDNS");
            obj.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            obj.put("DDNSCfgEnabled", enable);
            obj.put("DDNSProvider", providerList.get(0));
            obj.put("Username", user);
            obj.put("Password", pwd);
            obj.put("ServicePort", port);
            obj.put("DDNSDomainName", domainName);
            obj.put("DDNSHostName", hostName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ProgressDialogUtils.show(this, "", false);
        String postStr = obj.toString();
        MyRequest myRequest = new MyRequest();
        myRequest.jsonPost(this, GetGenelUrl(), postStr, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int responseCode, String result) {
                LogUtils.info("result ---" + result);
                // The dialog is dismissed first, so it closes on every outcome.
                ProgressDialogUtils.dismiss();
                // Only responseCode 100 counts as a delivered reply. Any other code just shows the
                // failure toast.
                if (responseCode == 100) {
                    try {
                        JSONObject js = new JSONObject(result);
                        // A reply without a "Result" key gets no toast and no result; the screen
                        // simply stays open.
                        if (js.has("Result")) {
                            int resultCode = js.getInt("Result");
                            // checkCode also receives messageHandler. When it returns false, only
                            // the failure toast is shown here.
                            if (checkCode(resultCode, messageHandler)) {
                                // The whole raw reply string goes through Decode64 before Gson
                                // maps it to CMDBaseDT. A Status of "0" means the router accepted
                                // the settings.
                                String data = Decode64(result);
                                CMDBaseDT baseDT = new Gson().fromJson(data, CMDBaseDT.class);
                                if (baseDT.Status.equals("0")) {
                                    toast("配置成功");
                                    // Result code 77 tells the launching screen that the DDNS
                                    // settings were saved.
                                    setResult(77);
                                    finish();
                                } else {
                                    toast("配置失败");
                                }
                            } else {
                                toast("配置失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("配置失败");
                    }
                } else {
                    toast("配置失败");
                }
            }
        });
    }

    /**
     * Maps -1000 to TokenError2 and -2 to TokenError. It passes any other code to errorCode with
     * this activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1000:
                    TokenError2();
                    break;
                case -2:
                    TokenError();
                    break;
                default:
                    errorCode(DDNSSetActivity.this, msg.what);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when an activity started with request 100 comes back with result 110.
        if (requestCode == 100 && resultCode == 110) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ddns_set;
    }
}
