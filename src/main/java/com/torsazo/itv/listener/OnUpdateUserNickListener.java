package com.torsazo.itv.listener;

/**
 * result is a status code. Codes 5 and 6 are specific to nicknames.
 */
public interface OnUpdateUserNickListener {

	/**
	 * 方法意义：修改用户昵称结果接口
	 * @param result 查询结果 
	 * 0:成功1:网络异常;2:参数错误;3:鉴权失败;4:未登录;5:用户昵称不规范;6:用户昵称已被占用;
	 */
	public void eventUpdateNick(int result);
}
