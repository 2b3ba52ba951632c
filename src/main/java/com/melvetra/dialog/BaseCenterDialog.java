package com.melvetra.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvetra.dialog.callback.DialogCallback;
import com.melvetra.utils.LogUtils;

/**
 * Base for centered dialogs. It binds views with ButterKnife and carries a caller-supplied id back
 * with the result.
 */
public abstract class BaseCenterDialog extends DialogFragment {
    private Unbinder unbinder;
    protected long uniqueId;
    protected View rootView;

    /**
     * Any dialog already under this tag is removed in the same transaction, so at most one is
     * shown per tag. commitNow applies the change before returning.
     */
    protected static void show(FragmentManager fm, BaseCenterDialog dlg, String tag) {
        DialogFragment prvDlg = (DialogFragment) fm.findFragmentByTag(tag);
        FragmentTransaction trans = fm.beginTransaction();
        if (prvDlg != null) {
            LogUtils.debug("try to remove fragment " + prvDlg);
            trans.remove(prvDlg);
        }
        trans.add(dlg, tag).commitNow();
    }

    public Bundle createArguments(long uid) {
        Bundle args = new Bundle();
        args.putLong("UniqueID", uid);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments must come from createArguments. A Bundle without "UniqueID" gives 0.
        uniqueId = args.getLong("UniqueID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A second unbind throws, so this must be the only place it runs.
        unbinder.unbind();
        super.onDestroyView();
    }

    protected DialogCallback getCallback() {
        Fragment parent = getParentFragment();
        // The parent fragment takes priority over the activity. Whichever hosts the dialog must
        // implement DialogCallback, or the cast throws.
        return parent != null ? (DialogCallback) parent : (DialogCallback) getActivity();
    }

    protected abstract int getLayoutId();
}
