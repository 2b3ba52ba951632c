/*
 * Base class for lazily built dialogs. create builds the Dialog once with the DialogSmart style,
 * inflates the subclass view and calls bindViews. show displays it, and dismiss closes it and
 * drops it so the next create builds it again. show does nothing until create has succeeded.
 */
package com.smart.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ctc.itv.melvetra.R;

/**
 * 通用的对话框基类
 */
abstract public class BaseDialog {

    private final String tag = BaseDialog.class.getSimpleName();
    protected Context context;
    protected Dialog dialog;
    protected View contentView;

    protected DialogListener listener;

    public BaseDialog(Context context, DialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /** 显示对话框 */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /** 关闭对话框 */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes the next create build a fresh dialog; contentView is
            // kept until create replaces it.
            dialog = null;
        }
    }

    /** 创建对话框 @param isTouchDismiss 是否触摸关闭 */
    public void create(boolean isTouchDismiss) {
        // While a dialog exists, repeated calls do nothing, including a different isTouchDismiss
        // value.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DialogSmart);
            contentView = createContentView();
            if (contentView != null) {
                dialog.setContentView(contentView);
                dialog.setCanceledOnTouchOutside(isTouchDismiss);
                // Called only after contentView is set and attached, so subclasses can look up
                // views in it.
                bindViews();
            } else {
                Log.e("smartui", tag + " set dialog view failure");
                // Without a view no dialog is kept, so show and dismiss stay silent.
                dialog = null;
            }
        }
    }

    /** 绑定文件布局 */
    abstract protected View createContentView();

    /** 事件关联处理 */
    abstract protected void bindViews();

    /** 通用对话框事件监听 */
    public interface DialogListener {}
}
