/*
 * Dialog for editing a name. newInstance stores a title, the old value and an optional input type
 * with the id, and shows the dialog. onCreate reads these back and resolves a
 * DialogCallback<String>. onCreateView fills the header, applies the input type and a length
 * limit, and puts the old value in the field. A watcher then removes a special character found
 * just before the cursor.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback;

public class NameEditDialog extends BaseDialog {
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

    public static NameEditDialog newInstance(long uniqueId, String title, String oldValue, int inputType, FragmentManager fm) {
        NameEditDialog dlg = new NameEditDialog();
        Bundle args = dlg.createArguments(uniqueId);
        args.putString("title", title);
        args.putString("old_value", oldValue);
        // Only positive types are stored. For 0 or a negative value the key is left out, and
        // onCreate reads back 0.
        if (inputType > 0) {
            args.putInt("input_type", inputType);
        }
        dlg.setArguments(args);
        showDialog(fm, dlg, "NameEditDialog");
        return dlg;
    }

    public static NameEditDialog newInstance(long uniqueId, String title, String oldValue, FragmentManager fm) {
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

        // At runtime only the raw DialogCallback type is checked; the String type argument is not.
        callback = (DialogCallback<String>) getCallbackTarget();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        m_headerTxt.setText(title);
        // A zero inputType keeps the input type declared in the layout.
        if (inputType != 0) {
            m_editText.setInputType(inputType);
        }

        // 名称输入长度限制
        if(uniqueId == 4009L) {
            // setFilters replaces any filters already on the field. Ids 4009 and 4008 get a
            // 10-character limit; other ids keep the layout's limits.
            InputFilter[]filter = {new InputFilter.LengthFilter(10)};
            m_editText.setFilters(filter);
        }else if(uniqueId == 4008L){
            InputFilter[]filter = {new InputFilter.LengthFilter(10)};
            m_editText.setFilters(filter);
        }
        // The filter is already in place, so an old value longer than 10 characters gets cut. For
        // example, a 12-character value under id 4008 shows only its first 10.
        m_editText.setText(oldValue);
        // 将光标设置到文本尾部
        m_editText.setSelection(m_editText.getText().toString().length());

        // 添加字符监听
        addCharFilter();

        return rootView;
    }

    /**
     * 删除光标前输入的特殊字符
     */
    private void addCharFilter() {
        // The watcher is added after setText, so it never checks the old value, only later edits.
        m_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change examines only the one character before the cursor.
                int selectionStart =  m_editText.getSelectionStart();
                // 光标位置为0时不删除字符
                if (selectionStart - 1 >= 0) {
                    char c = s.charAt(selectionStart - 1);
                    if(StringUtil.isSpecialChar(c)) {
                        // The delete fires afterTextChanged again, which then checks the new
                        // character before the cursor. For example, after "ab" a special character
                        // typed at index 2 leaves the cursor at 3; that character is deleted, the
                        // cursor moves to 2, and the re-entry sees 'b' and stops.
                        m_editText.getText().delete(selectionStart - 1, selectionStart - 1 + 1);
                    }
                }
            }
        });
    }

    @OnClick(R.id.btn_positive)
    public void onPositiveClick() {
        // The value is trimmed before comparing, so "  Bob " against an old value "Bob" counts as
        // unchanged, and the dialog closes without a callback.
        String newValue = m_editText.getText().toString().trim();
        if(newValue.equals("")) {
            // An empty value keeps the dialog open with an error on the field and sends no
            // callback.
            m_editText.setError("名称不能为空");
            return;
        }
        if (newValue.equals(oldValue)) {
            dismiss();
        } else {
            dismiss();
            // Here dismiss runs before the callback, the reverse of IsChangeDialog's order.
            callback.onDialogResult(uniqueId, true, newValue);
        }

    }

    @OnClick(R.id.btn_negative)
    public void onNegativeClick() {
        dismiss();
        // Cancel still calls back, with false and the untouched old value.
        callback.onDialogResult(uniqueId, false, oldValue);
    }

    @OnClick(R.id.iv_img_delete)
    public void onIvDeleteClick() {
        // Clearing the text leaves the cursor at 0, so the watcher skips its check.
        m_editText.setText("");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_name_edit;
    }
}
