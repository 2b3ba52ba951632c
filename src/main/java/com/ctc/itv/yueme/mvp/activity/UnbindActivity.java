/*
 * Asks the user to confirm unbinding the current gateway. The cancel button closes the page, the
 * confirm button hands the work to UnbindPresenter, and the outcome returns through
 * onUnbindResult. A successful unbind clears the stored bind state, tells other screens through an
 * "unbind" EventBus message and closes the page. A failure keeps the page open and shows a timeout
 * toast.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.UnbindPresenter;
import com.ctc.itv.yueme.mvp.view.UnbindView;
import com.ctc.itv.yueme.mvp.model.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class UnbindActivity extends MVPActivity implements UnbindView {
    @BindView(R.id.text_unbind)
    TextView text_unbind;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unbind;
    }


    protected UnbindPresenter openInstallSettings() {
        return new UnbindPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    @Override
    public void handleBack() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        if (AppConfig.currentGateway != null && !TextUtils.isEmpty(AppConfig.currentGateway.Name)) {
            // The gateway name is shown only when a current gateway with a non-empty name exists;
            // otherwise the layout's own text stays.
            text_unbind.setText("是否解绑" + AppConfig.currentGateway.Name);
        }
    }

    @OnClick(R.id.cancelBtn)
    public void cancelBtn(View v) {
        finish();
    }

    @OnClick(R.id.confirmBtn)
    public void confirmBtn(View v) {
        ((UnbindPresenter) presenter).unbind();
        // The analytics event is logged when the request is submitted, before any result is known.
        Analytics.onEvent(this, "LB_Unbind_Commit", "网关解绑提交");
    }

    @Override
    public void onUnbindResult(boolean success) {
        if (success) {
            // The bind flag and the stored server address are reset first, then the event is
            // posted and the page closes.
            PrefUtil2.put("isBind", false);
            PrefUtil2.put("SERVERURL1", "");
            ToastUtil.show(this, "解绑成功!");
            EventBus.getDefault().post(new EventMessage("unbind", ""));
            finish();
        } else {
            // On failure nothing stored is changed and the page stays open, so the user can
            // confirm again.
            ToastUtil.show(this, getResources().getString(R.string.time_out_all));
        }
    }


}
