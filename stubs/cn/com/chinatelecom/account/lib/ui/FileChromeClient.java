// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the sign-in page's chrome: its progress, and picking a file for it.
package cn.com.chinatelecom.account.lib.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class FileChromeClient extends WebChromeClient {
    private final Activity activity;
    private final ProgressBar progressBar;
    private ValueCallback<Uri[]> filePathCallback;

    public FileChromeClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        filePathCallback = callback;
        activity.startActivityForResult(params.createIntent(), 10001);
        return true;
    }

    public void receiveData(Uri result) {
        receiveDataFor5(result);
    }

    public void receiveDataFor5(Uri result) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result == null ? null : new Uri[] { result });
            filePathCallback = null;
        }
    }
}
