/*
 * Feedback form. The submit button is enabled only while the content box holds non-blank text. A
 * click checks that the contact field is an email address or an 11-digit mobile number, then
 * passes the content and contact to the presenter. The presenter answers through onSubmitResult,
 * which hides the loading indicator and either closes the form or shows a network error toast.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.OpinionPresenter;
import com.ctc.itv.yueme.mvp.view.OpinionView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpinionActivity extends MVPActivity<OpinionPresenter> implements OpinionView {

    @BindView(R.id.opinion_contact)
    EditText opinion_email;
    @BindView(R.id.opinion_content)
    EditText opinion_content;
    @BindView(R.id.submit)
    TextView submit;

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinion;
    }

    @Override
    protected void initView() {
        setupTitle();
        //输入框监听器
        opinion_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the text is trimmed, content that is only whitespace keeps submit
                // disabled.
                if (opinion_content.getText().toString().trim().length() == 0) {
                    submit.setEnabled(false);
                } else {
                    submit.setEnabled(true);
                }
            }
        });

    }

    private void setupTitle() {
        setBackTitle("意见反馈");
    }

    @Override
    protected void initData() {

    }

    protected OpinionPresenter openInstallSettings() {
        return new OpinionPresenter(this);
    }

    @OnClick({R.id.submit})
    public void submitClick(View v) {
        submitFeedback();
    }

    private void submitFeedback() {
        String content = opinion_content.getText().toString().trim();
        String email = opinion_email.getText().toString().trim();
        String email_rule = "[\\w.+-]+\\x40[\\w-]+(\\x2e[\\w-]+)+";
        // Mobile rule: a 1 followed by exactly ten digits, so 13800000000 (11 digits) matches,
        // while a 10-digit number fails.
        String mobile_rule = "^1\\d{10}$";
        Pattern pattern1 = Pattern.compile(email_rule);
        Pattern pattern2 = Pattern.compile(mobile_rule);
        Matcher matcher1 = pattern1.matcher(email);
        Matcher matcher2 = pattern2.matcher(email);
        // The checks run in order: empty contact, then empty content, then format. Only the first
        // check that fails shows a toast.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(this, "联系方式不能为空");
        } else {
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(this, "提交内容不能为空");
            } else {
                // matches() needs the whole trimmed contact to fit one rule, so extra text around
                // a valid email or number fails.
                if (matcher1.matches() || matcher2.matches()) {
                    // The loading indicator shown here is hidden in onSubmitResult on both
                    // outcomes.
                    showLoading();
                    (presenter).submit(content, email);
                    Analytics.onEvent(this, "LB_FeedBack_Click", "意见反馈提交");
                } else {
                    ToastUtil.show(this, "联系方式格式不正确");
                }
            }
        }
    }

    @Override
    public void onSubmitResult(boolean success) {
        hideLoading();
        if (success) {
            ToastUtil.show(this, "反馈成功");
            finish();
        } else {
            ToastUtil.show(this, "提交失败，请检查你的网络");
        }
    }

}
