/*
 * Connects NewDevSpeedActivity's bound fields and its Done click method to views found under a
 * given root, and detaches them in unbind. The constructor looks up every id with required-view
 * helpers, which throw when a view is missing or has the wrong type. unbind may run only once: it
 * clears target first, so a second call throws IllegalStateException, then nulls each field and
 * removes the click listener.
 */
package com.ctc.itv.melvetra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appyvet.materialrangebar.RangeBar;

public class NewDevSpeedActivity_ViewBinding implements Unbinder {
    private NewDevSpeedActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View sourceView;

    @UiThread
    public NewDevSpeedActivity_ViewBinding(final NewDevSpeedActivity activity, View source) {
        this.target = activity;

        activity.mTvUploadDes = Utils.findRequiredViewAsType(source, R.id.tv_upload_des, "field 'mTvUploadDes'", TextView.class);
        activity.mRbSeekbarUpload = Utils.findRequiredViewAsType(source, R.id.seekbar_upload, "field 'mRbSeekbarUpload'", RangeBar.class);
        activity.mTvDownloadDes = Utils.findRequiredViewAsType(source, R.id.tv_download_des, "field 'mTvDownloadDes'", TextView.class);
        activity.mRbSeekbarDownload = Utils.findRequiredViewAsType(source, R.id.seekbar_download, "field 'mRbSeekbarDownload'", RangeBar.class);
        activity.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        activity.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mToolbarTitle'", TextView.class);
        View view;
        // toolbar_right is looked up once and serves both as the mToolbarRight field and as the
        // click source.
        view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onCompletedBtnClick'");
        activity.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", TextView.class);
        sourceView = view;
        // The debouncing listener filters out rapid repeated clicks, so a double tap does not call
        // onCompletedBtnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onCompletedBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewDevSpeedActivity activity = target;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        activity.mTvUploadDes = null;
        activity.mRbSeekbarUpload = null;
        activity.mTvDownloadDes = null;
        activity.mRbSeekbarDownload = null;
        activity.mToolBar = null;
        activity.mToolbarTitle = null;
        activity.mToolbarRight = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
