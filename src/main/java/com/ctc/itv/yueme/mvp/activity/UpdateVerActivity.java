/*
 * Shows release notes for a newer app version and starts its download. initData first reads the
 * version cached by UpdateManager. Without a cache it asks UpdateVerPresenter, whose answer lands
 * in onVersionChecked or onVersionCheckError. The download button acts only once mVersionInfo is
 * set. A download id stored in PrefUtil stops a second download from starting while one is
 * recorded.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.DownloadHelper;
import com.ctc.itv.yueme.util.PrefUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.manager.UpdateManager;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.view.UpdateVerView;
import com.ctc.itv.yueme.mvp.presenter.UpdateVerPresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.VersionCheckDT;

public class UpdateVerActivity extends WrappedActivity implements UpdateVerView {
    @BindView(R.id.updateText)
    TextView updateText;
    @BindView(R.id.ll_ver)
    LinearLayout ll_ver;
    @BindView(R.id.rl_nover)
    RelativeLayout rl_nover;

    /**
     * Zero means no download is recorded; any other value is the id returned by DownloadHelper and
     * mirrored under "downloadId".
     */
    private long mDownloadId = 0L; //下载ID
    private DownloadHelper mDownloadManager;
    private VersionCheckDT mVersionInfo;

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updatever;
    }

    @Override
    protected void initView() {
        // Lets a long statement scroll inside the text view instead of being cut off.
        updateText.setMovementMethod(ScrollingMovementMethod.getInstance());
        initTitle();
        mDownloadManager = new DownloadHelper(this);
    }

    @Override
    protected void initData() {
        mVersionInfo = UpdateManager.VersionCache.getVersionInfo();
        if (mVersionInfo != null) {
            // A cached result of 0 shows its statement; any other result switches to the no-update
            // layer.
            if (mVersionInfo.getResult() == 0) {
                updateText.setText(mVersionInfo.getStatement());
            } else {
                ll_ver.setVisibility(View.GONE);
                rl_nover.setVisibility(View.VISIBLE);
            }
        } else {
            showLoading();
            ((UpdateVerPresenter)presenter).checkVersion();
        }
    }

    private void initTitle()
    {
        setBackTitle("版本更新");

    }

    protected UpdateVerPresenter openInstallSettings() {
        return new UpdateVerPresenter(this);
    }

    @OnClick(R.id.download)
    public void downloadClick(View view) {
        if (mVersionInfo != null) {
            // The stored id is read fresh on each tap, so a download started on an earlier visit
            // also blocks a new one. Example: a stored 0 starts a download, saves its id and
            // closes the page. When the page is reopened, the saved non-zero id only shows the
            // "downloading" toast.
            mDownloadId = PrefUtil.getLong("downloadId", 0L);
            if (mDownloadId != 0L) {
                ToastUtil.show(this, getResources().getString(R.string.is_downloading));
            } else {
                mDownloadId = mDownloadManager.download(mVersionInfo.getDownload_url(), "", "");
                PrefUtil.putLong("downloadId", mDownloadId);
                finish();
            }
        }
    }

    @Override
    public void onVersionChecked(VersionCheckDT info, boolean fromCache) {
        hideLoading();
        if (info != null) {
            // Stored so that the download button, which needs version info, works after a network
            // check and not only after a cache hit.
            mVersionInfo = info;
            updateText.setText(info.getStatement());
        }
    }

    @Override
    public void onVersionCheckError(boolean success) {
        hideLoading();
        // A true flag shows the no-update layer; false only toasts and leaves the layout as it
        // was.
        if (success) {
            ll_ver.setVisibility(View.GONE);
            rl_nover.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(this, "获取版本升级信息失败");
        }
    }
}
