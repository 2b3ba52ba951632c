/*
 * Lets the user see or submit the referrer staff number (工号) for the current gateway. initData2
 * queries RecommendedMsgOp, and every result comes back through onResult, which moves to the UI
 * thread and picks a branch by result code. showRecommender either shows the stored number or
 * shows the input field and commit button. A commit checks the number, confirms it in a
 * RecommendDialog and then posts it through a new RecommendedMsgOp.
 */
package com.ctc.itv.melvetra;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.model.BaseModel;
import com.smart.togic.RecommendedMsgOp;
import com.smart.ui.activity.BaseSmartActivity;
import com.smart.ui.dialog.RecommendDialog;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.StringUtils;

public class RecommendedMsgActivity extends BaseSmartActivity implements
		RecommendedMsgOp.ResultCallback, RecommendDialog.RecommendListener {

	private EditText phoneInput;
	private Button commitButton;
	
	private TextView recommendText;
	private ImageView recommendImage;
	
	private final String TAG = RecommendedMsgActivity.class.getSimpleName();
	
	@Override
	protected void initData2() {
		
		loadRecommender();
	}

	@Override
	protected void initTitle() {
		setTitle(R.drawable.ym_any_back, "输入推荐人信息", 0);
	}

	@Override
	protected void initView() {
		
		phoneInput = (EditText)findViewById(R.id.et_recommended);
		commitButton = (Button)findViewById(R.id.btn_commit);
		
		recommendText = (TextView)findViewById(R.id.tv_recommend);
		recommendImage = (ImageView)findViewById(R.id.iv_recommend);
	}
	
	/**
	 * A new RecommendedMsgOp is made for each request. Its answer arrives in onResult, possibly
	 * off the UI thread.
	 */
	private void loadRecommender(){
		
		RecommendedMsgOp op = new RecommendedMsgOp(this);
		op.queryRecommendedPhone(this);
	}
	
	/**
	 * A non-blank phone hides the input and commit button and shows the number as the current
	 * referrer. A blank or null phone does the opposite, so the user can enter one.
	 */
	private void showRecommender(String phone){
		
		if(!StringUtils.isBlank(phone)){
			recommendText.setVisibility(View.VISIBLE);
			recommendImage.setVisibility(View.VISIBLE);
			
			phoneInput.setVisibility(View.GONE);
			commitButton.setVisibility(View.GONE);
			
			recommendText.setText("\t该网关已有推荐人\t\n" + "工号" + phone);
		}else{
			recommendText.setVisibility(View.GONE);
			recommendImage.setVisibility(View.GONE);
			
			phoneInput.setVisibility(View.VISIBLE);
			commitButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListener() {
		
		// The phone input type brings up a numeric keypad, which fits the digits-only check in
		// commitRecommender.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		
		commitButton.setOnClickListener(this);
	}

	@Override
	public void leftIconAction(View v) {
		super.leftIconAction(v);
		finish();
	}
	
	private void commitRecommender(){
		String phoneNum = phoneInput.getText().toString();
		
		if(StringUtils.isBlank(phoneNum)){
			
			toast("工号不能为空");
		}else{
			
			// Accepts 1 to 11 digits: one digit followed by up to ten more. For example, "12345"
			// passes, while "12a" or a 13-digit string fails. An empty string is caught by the
			// blank check before this.
			if(StringUtils.matchesRegex(phoneNum, "^[0-9]\\d{0,10}$")){

				// The dialog calls onConfirm with the number, and the submit happens there.
				RecommendDialog dialog = new RecommendDialog(this, this, phoneNum);
				dialog.create(false);
				dialog.show();
			}else{
				
				toast("工号的格式不正确");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		int i = v.getId();
		// Only the commit button is handled here. Other ids are left to the superclass call above.
		if(i == R.id.btn_commit){
			commitRecommender();
		}
	}
	
	@Override
	public void onConfirm(String phone) {
		
		RecommendedMsgOp op = new RecommendedMsgOp(this);
		op.commitRecommendedPhone(this, phone);
	}

	@Override
	public void onCancelled() {
		
	}

	@Override
	public void onResult(final int resultCode, final BaseModel model) {

		// Results may arrive off the UI thread, so every view change and toast is posted to it.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				switch (resultCode) {
				
				case 259://查询推荐人成功
					
					LogUtils.info("dawn", TAG + " recommend phone success");
					
					// Only a RecommendResult carries the number. Null or any other model type
					// leaves the views as they are.
					if(model != null && model instanceof RecommendedMsgOp.RecommendResult){
						
						RecommendedMsgOp.RecommendResult rr = (RecommendedMsgOp.RecommendResult)model;
						String phone = rr.mobileNumber;
						showRecommender(phone);
					}
					break;
					
				case 260://查询推荐人失败
					
					LogUtils.info("dawn", TAG + " recommend phone failure");
					
					toast("获取推荐人信息失败");
					break;
					
				case 261://未绑定
					
					LogUtils.info("dawn", TAG + " recommend phone none");
					
					// A null phone switches the screen to the input form.
					showRecommender(null);
					break;
					
				case 256://提交成功
					
					LogUtils.info("dawn", TAG + " commit success");
					
					if(model != null && model instanceof RecommendedMsgOp.RecommendResult){
						
						RecommendedMsgOp.RecommendResult rr = (RecommendedMsgOp.RecommendResult)model;
						String phone = rr.mobileNumber;
						showRecommender(phone);
					}
					break;
					
				case 258://提交重复
					
					LogUtils.info("dawn", TAG + " commit repeat");
					
					toast("已经提交过推荐人工号");
					// After a duplicate submit the number is queried again, so the screen shows
					// the one already stored.
					loadRecommender();
					break;
					
				case 257://提交失败
					
					LogUtils.info("dawn", TAG + " commit failure");
					
					toast("提交推荐人信息失败");
					break;

				// Unknown codes are ignored and leave the screen unchanged.
				default:
					break;
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_recommended_msg;
	}

}
