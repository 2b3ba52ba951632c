/*
 * Maps the integer codes 1 to 4 to mirror request outcomes, and parse turns a received code back
 * into its constant.
 */
package com.meldelin.ipcplatform.facade.entity.video;

/**
 * 镜像变化返回状态
 * <p/>
 *
 */
public enum MirrorResult {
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

	private MirrorResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
	
	/**
	 * Any unknown code falls back to ACTION_SET_FAIL, for example parse(0) or parse(9); a code of
	 * 3 gets the same constant through its own branch.
	 */
	public static MirrorResult parse(int state){
		if(ACTION_GET.getResult()==state){
			return ACTION_GET;
		}
		else if(ACTION_SET_SUCCESS.getResult()==state){
			return ACTION_SET_SUCCESS;
		}
		else if(ACTION_NOTIFY.getResult()==state){
			return ACTION_NOTIFY;
		}
		else if(ACTION_SET_FAIL.getResult()==state){
			return ACTION_SET_FAIL;
		}
		//默认设置失败
		return ACTION_SET_FAIL;
	}
}
