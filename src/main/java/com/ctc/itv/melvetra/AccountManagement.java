/*
 * Account-management screen. bindView sets the title, hides the change-password row and fills both
 * name TextViews with AppConfig.userAccount. Clicks go through onClick. A result for request 100
 * with code 300 replaces the primary name with the returned NEWNAME extra.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;

/**
 * Shows the account name; both name views show the same AppConfig.userAccount.
 */
public class AccountManagement extends BaseActivity
{
	private TextView secondaryNameView;  //账户名
	private TextView primaryNameView;   //主账户名
	private LinearLayout changeLayout;  //变更密码
	private RelativeLayout accountLayout; //账户名
	private RelativeLayout phoneLayout;  //绑定手机号
	
	@Override
	public void bindView()
	{
		super.bindView();
		setTitle(R.drawable.ym_any_back, "账号管理", 0);
		// setListener dereferences accountLayout and secondaryNameView, so it relies on initViews
		// having assigned them first.
		initViews();
	}

	@Override
	public void leftIconAction(View v)
	{
		super.leftIconAction(v);
		finish();
	}
	private void initViews()
	{
		accountLayout = (RelativeLayout) findViewById(R.id.account_rl);
		phoneLayout = (RelativeLayout) findViewById(R.id.phone_rl);
		changeLayout = (LinearLayout) findViewById(R.id.change_ll);
		changeLayout.setVisibility(View.GONE);
		primaryNameView = (TextView) findViewById(R.id.accountmanage_tv);
		secondaryNameView = (TextView) findViewById(R.id.accountmanage_tv2);
		// Any exception from setting the text is printed, and the screen still opens.
		try {
			secondaryNameView.setText(AppConfig.userAccount);
			primaryNameView.setText(AppConfig.userAccount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setListener()
	{
		super.setListener();
		accountLayout.setOnClickListener(this);
		secondaryNameView.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v)
	{
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.account_rl:
			break;
		case R.id.change_ll://更改密码
			// OauthActivity is opened with WEBSELECT=PWDCHANGE only when hasNetWork() reports a
			// connection; otherwise a toast asks the user to check the network.
			if (hasNetWork()) {
				mIntent.putExtra("WEBSELECT", "PWDCHANGE");
				mIntent.setClass(this, OauthActivity.class);
				startActivity(mIntent);
			} else {
				toast("请检查网络连接");
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==100&&resultCode==300) {
			// Only the primary view takes the new name; the secondary view keeps the original
			// account.
			primaryNameView.setText(data.getStringExtra("NEWNAME"));
			
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.person_accountmanage;
	}

	
}
