/*
 * Shows one DDNS entry for editing, or a blank form for a new one, and sends the result to the
 * gateway through DDNSSetPresenter. initData fills the views from the intent extra and chooses the
 * visible fields. The toolbar's confirm button runs submit. For a new entry above level 3, submit
 * first asks the presenter for an instance, and onAddInstance then runs saveConfig with the
 * returned object path; every other case calls saveConfig directly. Deletion goes through a
 * confirm dialog, onDialogResult and presenter.delete. The fields ddnsData, enabled and objectPath
 * are shared across these steps.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.DDNSSetPresenter;
import com.ctc.itv.yueme.mvp.view.MvpView;
import com.ctc.itv.yueme.mvp.dialog.TywgDialog;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback;
import com.ctc.itv.yueme.mvp.model.jsondata.DDNSDT;

/**
 * Edits one DDNS entry, or creates one when no DDNSDT extra is passed. Both the layout and the
 * payload differ depending on whether AppConfig.gatewayVersion is above 3.
 */
public class DDNSSetActivity extends MVPActivity implements MvpView, DialogCallback {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView title;
    @BindView(R.id.toolbar_right)
    TextView right;
    @BindView(R.id.rl_service)
    RelativeLayout rl_service;
    @BindView(R.id.rl_port)
    RelativeLayout rl_port;
    @BindView(R.id.rl_yu)
    RelativeLayout rl_yu;
    @BindView(R.id.rl_host)
    RelativeLayout rl_host;
    @BindView(R.id.rl_ip)
    RelativeLayout rl_ip;


    @BindView(R.id.onoff)
    ImageView ddns_onoff;
    @BindView(R.id.ddns_service)
    TextView ddns_service;
    @BindView(R.id.ddns_port)
    TextView ddns_port;
    @BindView(R.id.ddns_yu)
    TextView ddns_yu;
    @BindView(R.id.ddns_host)
    TextView ddns_host;
    @BindView(R.id.ddns_ip)
    TextView ddns_ip;
    @BindView(R.id.ddns_port_et)
    EditText ddns_port_et;
    @BindView(R.id.ddns_username)
    EditText ddns_username;
    @BindView(R.id.ddns_pwd)
    EditText ddns_pwd;
    @BindView(R.id.ddns_yu_et)
    EditText ddns_yu_et;
    @BindView(R.id.ddns_host_et)
    EditText ddns_host_et;

    @BindView(R.id.ddns_del)
    TextView ddns_del;

    /**
     * A null value means a new entry. delete passes this object as it stands.
     */
    private DDNSDT ddnsData;
    /**
     * Starts true for a new entry. initData overwrites it with the stored flag, onoffClick flips
     * it, and saveConfig sends it.
     */
    private boolean enabled = true;
    /**
     * Comes from the existing entry or from onAddInstance. For a new entry at level 3 or below it
     * stays null when sent.
     */
    private String objectPath;

    /**
     * The presenter receives this activity so it can call back onAddInstance, onConfigResult and
     * onDeleteResult.
     */
    protected DDNSSetPresenter openInstallSettings() {
        return new DDNSSetPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ddns_set;
    }

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }


    @Override
    protected void initView() {
        initToolbar();
    }

    @Override
    protected void initData() {
        // The extra key is "DDNSDT". Without it the screen stays in create mode and the delete
        // button is hidden.
        ddnsData = (DDNSDT) getIntent().getSerializableExtra("DDNSDT");
        if (ddnsData != null) {
            ddns_del.setVisibility(View.VISIBLE);

            // The "ORAY" provider is shown as a label, and saveConfig maps that label back to
            // "ORAY" before sending.
            if ("ORAY".equals(ddnsData.DDNSProvider)) {
                ddns_service.setText("花生壳");
            } else {
                ddns_service.setText(ddnsData.DDNSProvider);
            }

            enabled = ddnsData.DDNSCfgEnabled;
            setOnOffState(ddnsData.DDNSCfgEnabled);
            // Port, domain and host go into both the read-only text views and the editors, because
            // the gateway-level check below decides which of the two stays visible.
            ddns_port.setText(ddnsData.ServicePort);
            ddns_username.setText(ddnsData.DDNSUsername);

            ddns_pwd.setText(ddnsData.DDNSPassword);
            ddns_yu.setText(ddnsData.DDNSDomainName);
            ddns_host.setText(ddnsData.DDNSHostName);

            objectPath = ddnsData.ObjectPath;

            ddns_port_et.setText(ddnsData.ServicePort);
            ddns_yu_et.setText(ddnsData.DDNSDomainName);
            ddns_host_et.setText(ddnsData.DDNSHostName);

            // The IP is written only above level 3 and only when present. Otherwise the view keeps
            // its layout text.
            if (AppConfig.gatewayVersion > 3) {
                if (ddnsData.DDNSIP != null) {
                    ddns_ip.setText(ddnsData.DDNSIP);
                }
            }
        } else {
            ddns_del.setVisibility(View.GONE);
            // A new entry above level 3 hides the service, port, domain, host and IP rows, since
            // those values are not sent in this mode.
            if (AppConfig.gatewayVersion > 3) {

                rl_service.setVisibility(View.GONE);
                rl_port.setVisibility(View.GONE);
                rl_yu.setVisibility(View.GONE);
                rl_host.setVisibility(View.GONE);
                rl_ip.setVisibility(View.GONE);
            }
        }

        // Above level 3, port, domain and host are read-only. At level 3 or below they are
        // editable and the IP row is hidden. This matches saveConfig, which reads the editors only
        // at level 3 or below.
        if (AppConfig.gatewayVersion > 3) {
            ddns_port_et.setVisibility(View.GONE);
            ddns_yu_et.setVisibility(View.GONE);
            ddns_host_et.setVisibility(View.GONE);

        } else {
            rl_ip.setVisibility(View.GONE);
            ddns_port.setVisibility(View.GONE);
            ddns_yu.setVisibility(View.GONE);
            ddns_host.setVisibility(View.GONE);
        }


    }


    /**
     * Changes only the icon. Callers must keep enabled in step with it.
     */
    private void setOnOffState(boolean on) {
        if (on) {
            ddns_onoff.setImageResource(R.drawable.button_on);
        } else {
            ddns_onoff.setImageResource(R.drawable.button_off);
        }
    }

    private void initToolbar() {
        title.setText("动态域名配置");
        right.setText("确定");
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DDNSSetActivity.this.finish();
            }
        });

    }

    @OnClick(R.id.onoff)
    public void onoffClick(View v) {
        // Flipping before redrawing keeps the icon matching the value that saveConfig sends.
        enabled = !enabled;
        setOnOffState(enabled);
    }

    @OnClick(R.id.toolbar_right)
    public void rightClick(View v) {
        submit();
    }

    @OnClick(R.id.ddns_del)
    public void delClick(View v) {
        // Deletion waits for confirmation. The id 4017 must match the check in onDialogResult.
        TywgDialog.show(4017, getString(R.string.ddns_delete_msg), getSupportFragmentManager());
    }

    private void submit() {
        // The loading indicator is hidden in onAddInstance on failure, or in onConfigResult.
        showLoading();

        if (AppConfig.gatewayVersion > 3) {
            // A new entry first needs an instance; its object path is then used for the config
            if (ddnsData == null) {
                ((DDNSSetPresenter) presenter).addInstance();
            } else {
                saveConfig();
            }
        } else {

            saveConfig();
        }


    }

    private void saveConfig() {
        // Values are trimmed but not validated, so empty fields are sent as empty strings.
        String username = ddns_username.getText().toString().trim();
        String pwd = ddns_pwd.getText().toString().trim();
        // The provider comes from the displayed text, not from ddnsData, so a new entry sends
        // whatever that view holds.
        String provider = ddns_service.getText().toString().trim();
        if ("花生壳".equals(provider)) {
            provider = "ORAY";
        }
        String yu = ddns_yu_et.getText().toString().trim();
        String host = ddns_host_et.getText().toString().trim();
        DDNSDT data;
        // Above level 3, domain and host are sent as null; below it, they come from the editors.
        // Above level 3 the port is always "6060"; below it, the port comes from the port field.
        if (AppConfig.gatewayVersion > 3) {
            data = new DDNSDT(enabled, provider, username, pwd, "6060", null, null, objectPath);
        } else {
            String port = ddns_port_et.getText().toString().trim();
            data = new DDNSDT(enabled, provider, username, pwd, port, yu, host, objectPath);
        }
        ((DDNSSetPresenter) presenter).config(data);
    }

    @Override
    public void onAddInstance(boolean isSuccess, Object data) {
        if (isSuccess) {
            // The callback data must be a String object path; any other type throws here. Loading
            // stays shown because saveConfig continues the request.
            objectPath = (String) data;
            saveConfig();
        } else {
            hideLoading();
            ToastUtil.show(this, "添加实例失败");
        }
    }

    @Override
    public void onConfigResult(boolean isSuccess, Object data) {
        hideLoading();
        if (isSuccess) {
            ToastUtil.show(this, "配置成功");
            // Result code 77 is set only on success. On failure the screen stays open so the user
            // can try again.
            setResult(77);
            finish();
        } else {
            ToastUtil.show(this, "配置失败");
        }
    }

    @Override
    public void onDeleteResult(boolean isSuccess, Object data) {
        // Loading was shown in onDialogResult before the delete request.
        hideLoading();
        if (isSuccess) {
            ToastUtil.show(this, "删除成功");
            setResult(77);
            finish();
        } else {
            ToastUtil.show(this, "删除失败");
        }
    }

    @Override
    public void onDialogResult(long requestId, boolean isSuccess, Object data) {
        // Cancelled dialogs and other request ids do nothing.
        if (isSuccess) {
            if (requestId == 4017) {
                // The delete button is visible only when ddnsData is non-null, so this is reached
                // only for an existing entry.
                showLoading();
                ((DDNSSetPresenter) presenter).delete(ddnsData);
            }

        }
    }
}
