/*
 * Receives OK and Cancel presses on a warning dialog; each carries the requestCode, and OK also
 * passes a Bundle.
 */
package com.torsazo.itv.listener;

import android.os.Bundle;

public interface OnDialogEventListener {
	
	/**
	 * @param requestCode
	 * @param bundle
	 *            在使用showAlterDialog()的方法显示的对话框里，弹出对话框的活动中的某些数据传递到点击事件
	 */
	void onWarningDialogOK(int requestCode, Bundle bundle);
	
	void onWarningDialogCancel(int requestCode);
	
}
