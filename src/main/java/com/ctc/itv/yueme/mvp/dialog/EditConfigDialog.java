package com.ctc.itv.yueme.mvp.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback;

/**
 * Edits a value that must match a pattern; a value that does not is refused with the given error
 * text. The host's DialogCallback gets the value under the dialog's id.
 */
public class EditConfigDialog extends BaseDialog {
    TextView m_headerTxt;
    EditText m_editText;
    TextView m_positiveBtn;
    TextView m_negativeBtn;
    ImageView mIvDelete;

    public static EditConfigDialog showDialog(long uniqueId, String title, String oldValue, String pattern,
                                              int errorRes, FragmentManager fragmentManager) {
        EditConfigDialog dlg = new EditConfigDialog();
        Bundle arguments = dlg.createArguments(uniqueId);
        arguments.putString("title", title);
        arguments.putString("old_value", oldValue);
        arguments.putString("pattern", pattern);
        arguments.putInt("error", errorRes);
        dlg.setArguments(arguments);
        showDialog(fragmentManager, dlg, "EditConfigDialog");
        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_notitlebar_transparent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        m_headerTxt.setText(getArguments().getString("title"));
        m_editText.setText(getArguments().getString("old_value"));
        m_editText.setSelection(m_editText.getText().length());
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public void onPositiveClick() {
        String value = m_editText.getText().toString().trim();
        if (!value.matches(getArguments().getString("pattern"))) {
            m_editText.setError(getString(getArguments().getInt("error")));
            return;
        }
        dismiss();
        ((DialogCallback<String>) getCallbackTarget()).onDialogResult(uniqueId, true, value);
    }

    public void onNegativeClick() {
        dismiss();
    }

    public void onIvDeleteClick() {
        m_editText.setText("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_config;
    }
}
