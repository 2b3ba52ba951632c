/*
 * Base for dialog fragments that show a subclass-chosen layout, bind its views with ButterKnife
 * and carry a caller-supplied id. A subclass builds its bundle with createArguments, sets it with
 * setArguments and passes itself to showDialog. onCreate then reads the id back into uniqueId,
 * onCreateView inflates getLayoutId() and binds it, and onDestroyView releases that binding.
 * Results go to the host returned by getCallbackTarget.
 */
package com.ctc.itv.yueme.mvp.dialog;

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

import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.mvp.dialog.callback.CenterDialogHost;

public abstract class BaseCenterDialog extends DialogFragment {


    protected View rootView;
    private Unbinder unbinder;
    protected long uniqueId;

    // Replaces any dialog already added under the same tag.
    protected static void showDialog(FragmentManager fragmentManager, final BaseCenterDialog dialog, final String fragmentTag) {
        DialogFragment prevDialog = (DialogFragment) fragmentManager.findFragmentByTag(fragmentTag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (prevDialog != null) {
            LogUtil.log("try to remove fragment " + prevDialog);
            ft.remove(prevDialog);
        }
        ft.add(dialog, fragmentTag);
        // commitNow runs the transaction synchronously, so the removal and the add are both done
        // when showDialog returns.
        ft.commitNow();
    }

    /**
     * The "UniqueID" key must match the one onCreate reads, and the bundle must be set before the
     * dialog is created because onCreate calls getArguments() directly.
     */
    public Bundle createArguments(long uniqueId) {
        Bundle args = new Bundle();
        args.putLong("UniqueID", uniqueId);
        return args;
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uniqueId = getArguments().getLong("UniqueID");
    }

    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can clear the references bound against this
        // particular view.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Clears the view fields bound in onCreateView; the unbind implementations throw if the
        // same binding is cleared twice.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * A parent fragment takes precedence over the activity; whichever is chosen must implement
     * CenterDialogHost, or the cast throws ClassCastException.
     */
    protected CenterDialogHost getCallbackTarget() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            return (CenterDialogHost) parentFragment;
        }
        return (CenterDialogHost) getActivity();
    }

    protected abstract int getLayoutId();
}
