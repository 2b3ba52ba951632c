package com.galdarix.library.common.util.permissions;

/**
 * 权限请求结果：是否全部授予、需要说明的权限与被拒绝的权限。
 */
public class PermissionResult {
	public boolean granted;
	public String[] rationale;
	public String[] denied;
}
