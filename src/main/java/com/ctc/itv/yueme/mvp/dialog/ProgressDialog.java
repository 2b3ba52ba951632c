package com.ctc.itv.yueme.mvp.dialog;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.callback.ProgressCallback;
import com.ctc.itv.yueme.util.DownloadHelper;

/** Downloads the forced update and shows its progress; the host follows it through ProgressCallback. */
public class ProgressDialog extends BaseDialog {
    ProgressBar m_progressBar;
    TextView m_totalSizeView;
    TextView m_percentView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long downloadId;

    public static ProgressDialog show(long uniqueId, String url, FragmentManager fragmentManager) {
        ProgressDialog dlg = new ProgressDialog();
        Bundle arguments = dlg.createArguments(uniqueId);
        arguments.putString("url", url);
        dlg.setArguments(arguments);
        showDialog(fragmentManager, dlg, "ProgressDialog");
        return dlg;
    }

    public static boolean isShowing(FragmentManager fm) {
        return isDialogShowing(fm, "ProgressDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_notitlebar_transparent);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        downloadId = DownloadHelper.getInstance(getContext()).download(getArguments().getString("url"), "", "");
        ((ProgressCallback) getCallbackTarget()).onProgressVisible(true);
        handler.post(poll);
        return rootView;
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (getContext() == null) {
                return;
            }
            DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = dm.query(new DownloadManager.Query().setFilterById(downloadId));
            try {
                if (c != null && c.moveToFirst()) {
                    long done = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    m_progressBar.setProgress(percent);
                    m_percentView.setText(percent + "%");
                    m_totalSizeView.setText(total > 0 ? total / 1024 + "KB" : "");
                    ((ProgressCallback) getCallbackTarget()).onProgressChanged(percent);
                    if (status == DownloadManager.STATUS_FAILED) {
                        ((ProgressCallback) getCallbackTarget()).onDownloadFailed(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)));
                        dismissAllowingStateLoss();
                        return;
                    }
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        ((ProgressCallback) getCallbackTarget()).onProgressVisible(false);
                        dismissAllowingStateLoss();
                        return;
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(poll);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_progress;
    }
}
