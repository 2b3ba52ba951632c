/*
 * Shows a bottom dialog that offers camera, album and cancel buttons. All three share one click
 * listener, which hands the tapped button to an OnPhotoChoiceListener and then dismisses. The
 * caller creates it with newInstance(manager), sets the listener and calls show(); the callback
 * tells the choices apart by view id.
 */
package com.melvetra.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

public class HeadPortraitDialog extends BaseBottomDialog {
    private FragmentManager fragmentManager;
    private OnPhotoChoiceListener listener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener, a tap leaves the dialog open, and that includes the cancel
            // button.
            if (listener != null) {
                listener.onSelected(v);
                dismiss();
            }
        }
    };

    public static HeadPortraitDialog newInstance(FragmentManager manager) {
        HeadPortraitDialog dialog = new HeadPortraitDialog();
        dialog.setFragmentManager(manager);
        return dialog;
    }

    @Override
    public void initView(View view) {
        Button btn_take_photo = (Button) view.findViewById(R.id.btn_camera);
        Button btn_pick_photo = (Button) view.findViewById(R.id.btn_album);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_take_photo.setOnClickListener(clickListener);
        btn_pick_photo.setOnClickListener(clickListener);
        // Cancel is forwarded like the other choices, so the callback must recognize
        // R.id.btn_cancel and ignore it.
        btn_cancel.setOnClickListener(clickListener);
    }

    public HeadPortraitDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public HeadPortraitDialog setOnPhotoChoiceListener(OnPhotoChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseBottomDialog show() {
        // This uses the manager stored by newInstance or setFragmentManager, which must be set
        // first.
        showDialog(fragmentManager);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.head_portrait_choose;
    }

    public interface OnPhotoChoiceListener {
        /**
         * 选中回调
         *
         * @param v 选中的View
         */
        void onSelected(View v);
    }

}
