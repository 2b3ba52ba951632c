package com.torsazo.itv.listener;

/**
 * result is a status code, where 0 means success.
 */
public interface OnUpdateUserHeadListener {

	/**
	 * 方法意义：更新头像图片路径接口
	 * @param result 查询结果 
	 * 1:网络异常;2:参数错误;3:鉴权失败;4:未登录;5:业务处理失败;0:成功
	 */
	public void eventUpdateHeadImage(int result);
}
