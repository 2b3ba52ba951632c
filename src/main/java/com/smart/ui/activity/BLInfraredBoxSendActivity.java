/*
 * Turns remote button taps into infrared sends using a per-box table of codes. setupBoxCode, run
 * at the end of initData2, asks the subclass for a BaseBoxCode and then lets it adjust codes in
 * initKeyCodes. onClick then maps each tapped view id to one code field and passes it to sendKey.
 * Subclasses therefore only choose the code table, layout and title.
 */
package com.smart.ui.activity;

import android.view.View;

import com.ctc.itv.melvetra.R;
import com.smart.constant.BaseBoxCode;

public abstract class BLInfraredBoxSendActivity extends BLInfraredBoxActivity {
	/**
	 * Set by setupBoxCode. onClick dereferences it for every recognized id, so it must be set
	 * before the user can tap.
	 */
	protected BaseBoxCode boxCode;

	@Override
	protected void setupBoxCode() {
		// The object is created first so that initKeyCodes can overwrite fields of an existing
		// object.
		this.boxCode = createBoxCode();
		initKeyCodes();
	}

	protected abstract BaseBoxCode createBoxCode();
	
	protected abstract void initKeyCodes();
	
	/**
	 * No extra view setup is needed, because every button is handled by the shared onClick.
	 */
	@Override
	protected void initExtras() {}
	
	@Override
	public void onClick(View v) {
		// The base handler runs first. Ids not listed in the switch match no case and send
		// nothing.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_direction_up: // 向上
				sendKey(boxCode.str_direction_up);
				break;
			case R.id.iv_direction_down: // 向下
				sendKey(boxCode.str_direction_down);
				break;
			case R.id.iv_direction_left: // 向左
				sendKey(boxCode.str_direction_left);
				break;
			case R.id.iv_direction_right: // 向右
				sendKey(boxCode.str_direction_right);
				break;
			case R.id.iv_direction_middle: // 中间
				sendKey(boxCode.str_direction_middle);
				break;
			case R.id.iv_power: // 电源
				sendKey(boxCode.str_power);
				break;
			case R.id.iv_standby: // 待机
				sendKey(boxCode.str_standby);
				break;
			case R.id.iv_channel: // 频道
				sendKey(boxCode.str_channel);
				break;
			case R.id.iv_setting: // 设置
				sendKey(boxCode.str_setting);
				break;
			case R.id.iv_interactive: // 交互
				sendKey(boxCode.str_interactstre);
				break;
			case R.id.iv_message: // 消息
				sendKey(boxCode.str_message);
				break;
			case R.id.iv_iptv:
				sendKey(boxCode.str_iptv);
				break;
			case R.id.iv_lookback:
				sendKey(boxCode.str_lookback);
				break;
			case R.id.iv_live: // 直播
				sendKey(boxCode.str_live);
				break;
			case R.id.iv_demand: // 点播
				sendKey(boxCode.str_demand);
				break;
			case R.id.iv_cloud:
				sendKey(boxCode.str_cloud);
				break;
			case R.id.iv_tvav:
				sendKey(boxCode.str_tvav);
				break;
			// Here the study button simply sends its stored code like any other key.
			case R.id.iv_study:
				sendKey(boxCode.str_study);
				break;
				
				
			case R.id.iv_back:
				sendKey(boxCode.str_back);
				break;
			case R.id.iv_home:
				sendKey(boxCode.str_home);
				break;
			case R.id.iv_more:
				sendKey(boxCode.str_more);
				break;
			case R.id.iv_menu:
				sendKey(boxCode.str_menu);
				break;
			case R.id.iv_local:
				sendKey(boxCode.str_local);
				break;
			case R.id.iv_nextpage:
				sendKey(boxCode.str_nextpage);
				break;
			case R.id.iv_beforepage:
				sendKey(boxCode.str_beforepage);
				break;
			case R.id.iv_pause:
				sendKey(boxCode.str_pause);
				break;
			case R.id.iv_cycle:
				sendKey(boxCode.str_cycle);
				break;
			case R.id.iv_soundup_oval:
				sendKey(boxCode.str_soundup_oval);
				break;
			case R.id.iv_sounddown_oval:
				sendKey(boxCode.str_sounddown_oval);
				break;
			case R.id.iv_programup_oval:
				sendKey(boxCode.str_programup_oval);
				break;
			case R.id.iv_programdown_oval:
				sendKey(boxCode.str_programdown_oval);
				break;
			case R.id.iv_soundup:
				sendKey(boxCode.str_soundup);
				break;
			case R.id.iv_sounddown:
				sendKey(boxCode.str_sounddown);
				break;
			case R.id.iv_tviptv:
				sendKey(boxCode.str_tviptv);
				break;
			case R.id.iv_mute:
				sendKey(boxCode.str_mute);
				break;
			case R.id.iv_star:
				sendKey(boxCode.str_star);
				break;
			case R.id.iv_well:
				sendKey(boxCode.str_well);
				break;
			// Each digit has both an icon and a text label, and both ids reach the same code. For
			// example, tapping tv_number3 or iv_number3 sends str_number3.
			case R.id.iv_number0:
			case R.id.tv_number0:
				sendKey(boxCode.str_number0);
				break;
			case R.id.iv_number1:
			case R.id.tv_number1:
				sendKey(boxCode.str_number1);
				break;
			case R.id.iv_number2:
			case R.id.tv_number2:
				sendKey(boxCode.str_number2);
				break;
			case R.id.iv_number3:
			case R.id.tv_number3:
				sendKey(boxCode.str_number3);
				break;
			case R.id.iv_number4:
			case R.id.tv_number4:
				sendKey(boxCode.str_number4);
				break;
			case R.id.iv_number5:
			case R.id.tv_number5:
				sendKey(boxCode.str_number5);
				break;
			case R.id.iv_number6:
			case R.id.tv_number6:
				sendKey(boxCode.str_number6);
				break;
			case R.id.iv_number7:
			case R.id.tv_number7:
				sendKey(boxCode.str_number7);
				break;
			case R.id.iv_number8:
			case R.id.tv_number8:
				sendKey(boxCode.str_number8);
				break;
			case R.id.iv_number9:
			case R.id.tv_number9:
				sendKey(boxCode.str_number9);
				break;
		}
	}

}
