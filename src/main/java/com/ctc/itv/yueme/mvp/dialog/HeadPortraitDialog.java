/*
 * Bottom dialog with camera, album and cancel options. All three buttons share one click listener,
 * which hands the tapped view to an OptionListener and then dismisses. newInstance only records
 * the FragmentManager, so callers chain setListener and then show, which uses that stored manager.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

/**
 * 名称：拍照/从相册获取/取消
 */
public class HeadPortraitDialog extends BaseBottomDialog {

  private FragmentManager fragmentManager;
  private OptionListener listener;

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Without a listener, no button closes the dialog, not even cancel.
      if (listener != null) {
        listener.onOptionClick(view);
        dismiss();
      }
    }
  };


  public static HeadPortraitDialog newInstance(FragmentManager fm) {
    HeadPortraitDialog dialog = new HeadPortraitDialog();
    dialog.setFragmentManager(fm);
    return dialog;
  }

  @Override
  public void initView(View v) {
    TextView btn1 = (TextView) v.findViewById(R.id.btn_camera);
    TextView btn2 = (TextView) v.findViewById(R.id.btn_album);
    TextView tv_cancel = (TextView) v.findViewById(R.id.btn_cancel);

    btn1.setOnClickListener(clickListener);
    btn2.setOnClickListener(clickListener);
    // Cancel goes to the listener like the other two buttons, so the listener also receives
    // btn_cancel taps and must handle or ignore that id.
    tv_cancel.setOnClickListener(clickListener);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_head_portrait_choose;
  }

  public HeadPortraitDialog setFragmentManager(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
    return this;
  }

  public HeadPortraitDialog setListener(OptionListener listener) {
    this.listener = listener;
    return this;
  }

  public BaseBottomDialog show(){
    showDialog(fragmentManager);
    return this;
  }

  public interface OptionListener {
    void onOptionClick(View v);
  }
}
