/*
 * Personal-center menu. itemClick uses the clicked view's id to open the help, feedback, unbind or
 * version screens, log analytics events, close the page, or ask to confirm logout. The
 * confirmation answers through onConfirm, where id 4016 with a positive answer calls logout.
 * onCreate sets explode enter and exit transitions before the base onCreate, and initView shows
 * the app's version name.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.AppInitializer;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.PersonPresenter;
import com.ctc.itv.yueme.mvp.view.PersonView;
import com.ctc.itv.yueme.mvp.dialog.ConfirmDialog;
import com.ctc.itv.yueme.mvp.dialog.callback.ConfirmCallback;

/**
 * 个人中心
 */

public class PersonActivity extends MVPActivity<PersonPresenter> implements PersonView, ConfirmCallback {

    @BindView(R.id.ll_relogin)
    LinearLayout ll_relogin;
    @BindView(R.id.ll_help)
    LinearLayout ll_help;
    @BindView(R.id.ll_opinion)
    LinearLayout ll_opinion;
    @BindView(R.id.ll_unbind)
    LinearLayout ll_unbind;
    @BindView(R.id.ll_version)
    LinearLayout ll_version;
    @BindView(R.id.text_version)
    TextView text_version;

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Content transitions exist from API 21. requestFeature has to come before any content is
        // added to the window, so this runs ahead of super.onCreate.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            TransitionInflater inflater = TransitionInflater.from(this);
            Transition transition = inflater.inflateTransition(R.transition.activity_explode);
            getWindow().setEnterTransition(transition);
            getWindow().setExitTransition(transition);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        text_version.setText(AppInitializer.getVersionName(this));
    }

    @Override
    protected void initData() {

    }

    protected PersonPresenter openInstallSettings() {
        return new PersonPresenter(this);
    }

    @OnClick({R.id.ll_relogin, R.id.ll_help, R.id.ll_opinion, R.id.ll_unbind, R.id.ll_version, R.id.person_closed})
    public void itemClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_relogin:
                // Logout is not done here; the id 4016 links the dialog's answer back to
                // onConfirm.
                ConfirmDialog.showDialog(4016L,
                        "是否确认退出账号", getSupportFragmentManager());
                break;
            case R.id.ll_help:
                openActivity(ProblemActivity.class);
                Analytics.onEvent(this, "LB_HelpCenter_Click", "帮助中心点击");
                break;
            case R.id.ll_opinion:
                openActivity(OpinionActivity.class);
                break;
            case R.id.ll_unbind:
                // The isBind flag in PrefUtil2 decides; without a bound gateway only a toast is
                // shown.
                boolean isBind = PrefUtil2.getBoolean("isBind", false);
                if (isBind) {
                    openActivity(UnbindActivity.class);
                } else {
                    ToastUtil.show(this, "账号未绑定网关");
                }
                break;
            case R.id.ll_version:
                openActivity(UpdateVerActivity.class);
                Analytics.onEvent(this, "LB_APPVersion_Click", "版本更新");
                break;
            case R.id.person_closed:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirm(long id, boolean isOk) {
        // Any other dialog id, or a cancel, does nothing.
        if (id == 4016L && isOk) {
            logout();
        }
    }
}
