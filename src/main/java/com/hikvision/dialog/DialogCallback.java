package com.hikvision.dialog;

/**
 * 对话框结束时回调，status 0 表示验证通过
 */
public interface DialogCallback {
	void onDialogResult(int status);
}
