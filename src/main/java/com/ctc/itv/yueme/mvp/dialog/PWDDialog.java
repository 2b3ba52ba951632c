/*
 * Password entry dialog. newInstance stores a title, the old value and an optional input type with
 * the id, and shows the dialog. onCreate reads these back and resolves a DialogCallback<String>.
 * onCreateView applies the input type, a 64-character filter and the old value. On confirm, the
 * trimmed value is checked for length: a short value keeps the dialog open with a toast, an
 * unchanged value closes it silently, and any other value is reported. Cancel reports false with
 * the old value.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback;

public class PWDDialog extends BaseDialog {
  @BindView(R.id.dlg_header_hint)
  TextView m_headerTxt;
  @BindView(R.id.dialog_edit_text)
  EditText m_editText;
  @BindView(R.id.btn_positive)
  TextView m_positiveBtn;
  @BindView(R.id.btn_negative)
  TextView m_negativeBtn;
  @BindView(R.id.iv_img_delete)
  ImageView mIvDelete;

  private DialogCallback<String> callback;
  private String title;
  private String oldValue;
  private int inputType = 0;

  public static PWDDialog newInstance(long uniqueId, String title, String oldValue, int inputType, FragmentManager fm) {
    PWDDialog dlg = new PWDDialog();
    Bundle args = dlg.createArguments(uniqueId);
    args.putString("title", title);
    args.putString("old_value", oldValue);
    // A non-positive type is not stored, so onCreate reads back 0 and onCreateView keeps the
    // layout's input type.
    if (inputType > 0) {
      args.putInt("input_type", inputType);
    }
    dlg.setArguments(args);
    showDialog(fm, dlg, "PWDDialog");
    return dlg;
  }

  public static PWDDialog newInstance(long uniqueId, String title, String oldValue, FragmentManager fm) {
    return newInstance(uniqueId, title, oldValue, 0, fm);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setStyle(STYLE_NO_TITLE, R.style.dialog_notitlebar_transparent);

    Bundle args = getArguments();
    title = args.getString("title");
    oldValue = args.getString("old_value");
    inputType = args.getInt("input_type", 0);

    callback = (DialogCallback<String>) getCallbackTarget();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    m_headerTxt.setText(title);
    if (inputType != 0) {
      m_editText.setInputType(inputType);
    }
    // Replaces any filters set by the layout. Both typed and initial text are cut at 64 chars.
    InputFilter[]filter = {new InputFilter.LengthFilter( 64)};
    m_editText.setFilters(filter);
    m_editText.setText(oldValue);
    // 将光标设置到文本尾部
    m_editText.setSelection(m_editText.getText().toString().length());

    return rootView;
  }


  @OnClick(R.id.btn_positive)
  public void onPositiveClick() {
    // Length is measured after trimming. For example, " 1234567 " counts as 7 characters and is
    // rejected, while "12345678" passes.
    String newValue = m_editText.getText().toString().trim();
    if("".equals(newValue) || newValue.length() < 8) {
      // The dialog stays open and no callback is sent.
      ToastUtil.showToast(getContext(), "密码不得小于8位");
      return;
    }
    if(newValue.length() > 64) {
      ToastUtil.showToast(getContext(), "密码不得大于64位");
    }
    else if (newValue.equals(oldValue)) {
      // An unchanged password closes the dialog without a callback.
      dismiss();
    } else {
      dismiss();
      // The callback runs after dismiss, with true and the trimmed password.
      callback.onDialogResult(uniqueId, true, newValue);
    }

  }

  @OnClick(R.id.btn_negative)
  public void onNegativeClick() {
    dismiss();
    // Cancel reports false together with the old value.
    callback.onDialogResult(uniqueId, false, oldValue);
  }

  @OnClick(R.id.iv_img_delete)
  public void onIvDeleteClick() {
    // Only the field is cleared; the dialog stays open.
    m_editText.setText("");
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_ssid;
  }
}
