package com.ctc.itv.yueme.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.manager.UpdateManager;
import com.ctc.itv.yueme.mvp.activity.LoadingActivity;
import com.ctc.itv.yueme.mvp.dialog.callback.CenterDialogHost;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback2;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogHost;
import com.ctc.itv.yueme.mvp.model.jsondata.VersionCheckDT;
import com.ctc.itv.yueme.mvp.view.BaseView;
import com.ctc.itv.yueme.util.DownloadHelper;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen of this front-end: it sets its layout, binds its views, makes its presenter, then runs
 * initView and initData. It shows the loading dialog, opens other screens and pages, and hosts the
 * dialogs.
 */
public abstract class MVPActivity<P extends BasePresenter> extends AppCompatActivity
        implements BaseView, DialogHost, CenterDialogHost, DialogCallback2 {
    protected P presenter;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;
    private PageManager pageManager;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    protected P openInstallSettings() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageManager = new PageManager(this);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        presenter = (P) createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView();
        if (!isFinishing()) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    @Override
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setCancelable(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void reportError(int code) {
        onErrorCode(code);
    }

    /** A request failed with the code; screens show it their own way. */
    protected void onErrorCode(int errorCode) {
        hideLoading();
        onError(errorCode);
    }

    protected void onError(int errorCode) {
        LogUtil.e(getClass().getSimpleName() + " error " + errorCode);
    }

    @Override
    public void onCallback(long id, boolean ok, Object data) {
        if ("LogoutWhen2".equals(data) || "LogoutWhen1000".equals(data)) {
            logout();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows the title in the screen's title bar, whose back arrow closes the screen. */
    public void setBackTitle(String title) {
        setTitle(title);
        View text = findViewById(R.id.toolbar_text);
        if (text instanceof TextView) {
            ((TextView) text).setText(title);
        }
        View bar = findViewById(R.id.toolbar);
        if (bar instanceof Toolbar) {
            ((Toolbar) bar).setNavigationIcon(R.drawable.ym_any_back);
            ((Toolbar) bar).setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBack();
                }
            });
        }
    }

    public void handleBack() {
        finish();
    }

    public void navigateTo(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    public void openActivity(Class<?> screen) {
        navigateTo(screen);
    }

    public void openActivityForResult(Class<?> screen, int requestCode) {
        startActivityForResult(new Intent(this, screen), requestCode);
    }

    public void openActivityAndFinish(Class<?> screen) {
        navigateTo(screen);
        finish();
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    public void startIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void pushFragment(String key) {
        pageManager.openPage(key);
    }

    public void pushFragmentWithSerializable(String key, Serializable data, Bundle extra) {
        pageManager.openPage(key, data, extra);
    }

    public void pushFragmentWithList(String key, ArrayList<?> list, Bundle extra) {
        pageManager.openPage(key, list, extra);
    }

    /** Back to the splash, which signs in again. */
    public void toLogin() {
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /** Forgets the signed-in account and its gateway, then signs in again. */
    public void logout() {
        PrefUtil2.putString("esurfing_token", "");
        PrefUtil2.putString("access_token", "");
        PrefUtil2.putBoolean("isBind", false);
        PrefUtil2.putString("SERVERURL1", "");
        toLogin();
    }

    /** Downloads the new version that the update check found. */
    public void onDownloadApk() {
        VersionCheckDT version = UpdateManager.VersionCache.getVersionInfo();
        if (version != null && !StringUtil.isEmpty(version.getDownload_url())) {
            DownloadHelper.getInstance(this).download(version.getDownload_url(), "", "");
        } else {
            ToastUtil.show(this, getString(R.string.get_info_failed_please_retry));
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
