package com.ctc.itv.yueme.mvp;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.callback.CenterDialogHost;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback2;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogHost;
import com.ctc.itv.yueme.mvp.view.BaseView;

import java.io.Serializable;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page of a screen: it inflates its layout, binds its views and makes its presenter. It reads
 * the data it was opened with, and opens and closes pages through its screen's PageManager.
 */
public abstract class WrappedFragment extends Fragment implements BaseView, DialogHost, CenterDialogHost, DialogCallback2 {
    protected BasePresenter presenter;
    protected PageManager callback;
    protected PageManager pageManager;
    private Unbinder unbinder;

    protected abstract BasePresenter createPresenter();

    protected abstract String getPageName();

    /** A page gives its layout through one of these three. */
    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutId2() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageManager = ((MVPActivity) getActivity()).getPageManager();
        callback = pageManager;
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutId2() != 0 ? getLayoutId2() : getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        View view = inflater.inflate(layout, container, false);
        if (view.getBackground() == null) {
            view.setBackgroundResource(R.color.light_blue_purple);
        }
        // A page over a screen takes the touches meant for it.
        view.setClickable(true);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    public Object getParam() {
        return getArguments() == null ? null : getArguments().get(PageManager.PARAM);
    }

    public Serializable getSerializableArgument() {
        return (Serializable) getParam();
    }

    public Parcelable getParcelableArgument() {
        return (Parcelable) getParam();
    }

    public Bundle getBundleArgument() {
        return (Bundle) getParam();
    }

    public List<?> getListArgument() {
        return (List<?>) getParam();
    }

    @Override
    public void showLoading() {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).hideLoading();
        }
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public void reportError(int code) {
        hideLoading();
        onRequestError(code);
    }

    /** A request failed with the code; pages show it their own way. */
    public void onRequestError(int code) {
    }

    @Override
    public void onCallback(long id, boolean ok, Object data) {
    }
}
