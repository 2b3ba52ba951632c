package com.galdarix.library.common.util.permissions;

/**
 * 权限请求结果回调。
 */
public interface PermissionCallback {
	void onResult(boolean granted, String[] rationalPermissions, String[] deniedPermissions);
}
