/*
 * Bottom dialog that offers four open-time choices for the guest WiFi. Every choice goes through
 * one shared click listener, which hands the tapped view to an OptionListener and then dismisses.
 * newInstance only stores the FragmentManager, so callers add a listener with setListener and then
 * call show, which uses that stored manager.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

/**
 * 访客WiFi开放时长选择弹窗
 */
public class GuestWifiOpenTimeDialog extends BaseBottomDialog {

  private FragmentManager fragmentManager;
  private OptionListener listener;

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // dismiss sits inside this check, so with no listener set a tap does nothing and the dialog
      // stays open.
      if (listener != null) {
        // The tapped view itself is passed on, so the listener tells the choices apart by its id:
        // btn_1, btn_2, btn_3 or btn_no_limit.
        listener.onOptionClick(view);
        dismiss();
      }
    }
  };


  public static GuestWifiOpenTimeDialog newInstance(FragmentManager fm) {
    GuestWifiOpenTimeDialog dialog = new GuestWifiOpenTimeDialog();
    dialog.setFragmentManager(fm);
    return dialog;
  }

  @Override
  public void initView(View v) {
    TextView btn1 = (TextView) v.findViewById(R.id.btn_1);
    TextView btn2 = (TextView) v.findViewById(R.id.btn_2);
    TextView btn3 = (TextView) v.findViewById(R.id.btn_3);
    TextView btn4 = (TextView) v.findViewById(R.id.btn_no_limit);

    btn1.setOnClickListener(clickListener);
    btn2.setOnClickListener(clickListener);
    btn3.setOnClickListener(clickListener);
    btn4.setOnClickListener(clickListener);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_guest_wifi_open_time_choose;
  }

  public GuestWifiOpenTimeDialog setFragmentManager(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
    return this;
  }

  public GuestWifiOpenTimeDialog setListener(OptionListener listener) {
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
