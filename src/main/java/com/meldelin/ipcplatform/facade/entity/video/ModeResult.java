/*
 * Outcome codes 1 to 4 for a mode request, with parse mapping a received code back to its
 * constant.
 */
package com.meldelin.ipcplatform.facade.entity.video;

/**
 * 模式设置返回状态
 * <p/>
 *
 */
public enum ModeResult {
    /**
     * 设置成功
     */
	ACTION_SET_SUCCESS(1),
    /**
     * 获取（查询当前解码模式）
     */
	ACTION_GET(2),
    /**
     * 设置失败
     */
	ACTION_SET_FAIL(3),
    /**
     * 摄像头主动通知
     */
    ACTION_NOTIFY(4);
	
	private int result;
	
	/**
	 * No branch tests 3; it reaches ACTION_SET_FAIL through the fallback, just as any unknown code
	 * such as 0 or 5 does.
	 */
	public static ModeResult parse(int result) {
		if (ACTION_GET.getResult() == result) {
			return ACTION_GET;
		} else if (ACTION_SET_SUCCESS.getResult() == result) {
			return ACTION_SET_SUCCESS;
		} else if (ACTION_NOTIFY.getResult() == result) {
			return ACTION_NOTIFY;
		}
		
		return ACTION_SET_FAIL;
	}
	
	private ModeResult(int result){
		this.result = result;
	}
	
	public int getResult(){
		return this.result;
	}
	
	
}
