/*
 * Base for dialog fragments that show a subclass-chosen layout, bind it with ButterKnife and keep
 * a caller-supplied id. It also offers a tag-based check of whether a dialog is showing.
 * Subclasses build arguments with createArguments, set them, and call showDialog. onCreate reads
 * uniqueId back, onCreateView inflates and binds, and onDestroyView unbinds. Results are sent to
 * the DialogHost returned by getCallbackTarget.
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
import com.ctc.itv.yueme.http.rx.ResponseSubscriber;
import com.ctc.itv.yueme.http.rx.RequestExecutor;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogHost;

public abstract class BaseDialog extends DialogFragment {


    protected View rootView;
    private Unbinder unbinder;
    protected long uniqueId;

    // The transaction runs in the subscriber callback; any dialog already added under the same tag is replaced.
    protected static void showDialog(final FragmentManager fragmentManager, final BaseDialog dialog, final String fragmentTag) {
        // When the fragment is actually added depends on when RequestExecutor delivers onNext to
        // this subscriber, not on when showDialog returns.
        RequestExecutor.execute(new ResponseSubscriber<Object>() {
            @Override
            public void onNext(Object value) {
                DialogFragment prevDialog = (DialogFragment) fragmentManager.findFragmentByTag(fragmentTag);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (prevDialog != null) {
                    LogUtil.log("try to remove fragment " + prevDialog);
                    ft.remove(prevDialog);
                }
                ft.add(dialog, fragmentTag);

                // commitNow applies the removal and the add together, so two fragments never share
                // the tag afterwards.
                ft.commitNow();
            }
        });

    }

    /**
     * True only when a fragment exists under the tag and is currently added; an unknown tag gives
     * null from findFragmentByTag and therefore false.
     */
    public static boolean isDialogShowing(final FragmentManager fragmentManager, final String fragmentTag) {
        DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(fragmentTag);
        return (dialog != null && dialog.isAdded());
    }


    public Bundle createArguments(long uniqueId) {
        Bundle args = new Bundle();
        args.putLong("UniqueID", uniqueId);
        return args;
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a check, so every subclass must set arguments, normally
        // built by createArguments, before the dialog is created.
        uniqueId = getArguments().getLong("UniqueID");
    }

    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Releases the bound views; pairs one-to-one with the bind in onCreateView, since a second
        // unbind on the same binding throws.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * The parent fragment is preferred over the activity; the host must implement DialogHost or
     * the cast throws ClassCastException.
     */
    protected DialogHost getCallbackTarget() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            return (DialogHost) parentFragment;
        }
        return (DialogHost) getActivity();
    }

    protected abstract int getLayoutId();
}
