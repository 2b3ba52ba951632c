package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import com.ctc.itv.yueme.mvp.PageManager;
import com.ctc.itv.yueme.mvp.WrappedFragment;

/** A page that lives in a pager of another page, given its data before it is shown. */
public abstract class SubPageFragment extends WrappedFragment {

    public void setParam(Parcelable param) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putParcelable(PageManager.PARAM, param);
        if (getArguments() == null) {
            setArguments(args);
        }
    }

    public void setData(Parcelable data) {
        setParam(data);
    }
}
