/*
 * Base for dialogs that rise from the bottom of the screen: subclasses name a layout and fill it
 * in initView, and this class handles title removal, outside-touch cancelling, view binding and
 * window geometry. onCreateView inflates the layout, binds ButterKnife fields and only then calls
 * initView, so bound fields are ready there. onDestroyView releases that binding, and onStart
 * sizes the window each time the dialog starts.
 */
package com.ctc.itv.yueme.mvp.dialog.bottomdialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ctc.itv.yueme.R;

public abstract class BaseBottomDialog extends DialogFragment {

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the view is returned, while the dialog window can still accept a feature
        // request.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        View v = inflater.inflate(getLayoutId(), container, false);

        unbinder = ButterKnife.bind(this, v);
        initView(v);

        return v;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        /*处理弹框宽高问题*/
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        // A positive getDialogHeight is used as the height in pixels; the default -1 falls back to
        // wrapping the content.
        params.height = getDialogHeight() > 0 ? getDialogHeight() :
                WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * 获取layout
     */
    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(View view);

    public int getDialogHeight() {
        return -1;
    }

    public float getDimAmount() {
        return 0.2f;
    }


    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, getDialogTag());
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Every subclass that does not override this shares one tag in the fragment manager.
     */
    public String getDialogTag() {
        return "base_bottom_dialog";
    }

}
