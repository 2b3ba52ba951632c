/*
 * Click command for the status views: asks the user to bind when no device is available for the
 * stored box id, and otherwise opens the console screen with no extras.
 */
package com.ctc.melvetra.itv.activity;

import android.view.View;

import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.listener.OnClickListenerResponse;

class TvStatusClick extends OnClickListenerResponse {
	final BaseActivity activity;

	TvStatusClick(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void execute(View view) {
		// 未绑定时弹出提醒
		if (!DlnaCtrlPoint.CheckAvailableDevice( AppData.stbId )) {
			activity.showCustomDialog(ViewIds.tv_dialog_warning_tobind, activity.getString(StringIds.tv_bind_warning),  StringIds.tv_ok);
			return;
		}

		activity.openActivity(MiHuaConsoleActivity.class, null, 0);
		
	}

}
