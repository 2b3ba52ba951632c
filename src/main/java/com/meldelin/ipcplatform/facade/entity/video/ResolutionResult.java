/*
 * Outcome codes 1 to 4 for a resolution request; here reject is 3 and fail is 4, unlike the mirror
 * and mode results.
 */
package com.meldelin.ipcplatform.facade.entity.video;

/**
 * 通知分辨率返回状态
 * <p/>
 *
 */
public enum ResolutionResult {
    /**
     * 设置成功
     */
	ACTION_SET_SUCCESS(1),
    /**
     * 获取（查询当前解码模式）
     */
    ACTION_GET(2),
    /**
     * 设置拒绝
     */
    ACTION_SET_REJECT(3),
    /**
     * 设置失败
     */
    ACTION_SET_FAIL(4);
	
	private int result;

	public int getResult() {
		return result;
	}

	private ResolutionResult(int result) {
		this.result = result;
	}
	
	/**
	 * Each known code returns its own constant; anything else, for example 0 or 6, defaults to
	 * ACTION_SET_FAIL.
	 */
	public static ResolutionResult parse(int state){
		if(ACTION_GET.getResult()==state){
			return ACTION_GET;
		}
		else if(ACTION_SET_SUCCESS.getResult()==state){
			return ACTION_SET_SUCCESS;
		}
		else if(ACTION_SET_REJECT.getResult()==state){
			return ACTION_SET_REJECT;
		}
		else if(ACTION_SET_FAIL.getResult()==state){
			return ACTION_SET_FAIL;
		}
		//默认设置失败
		return ACTION_SET_FAIL;
	}
}
