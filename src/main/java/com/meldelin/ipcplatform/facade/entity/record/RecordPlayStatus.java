package com.meldelin.ipcplatform.facade.entity.record;

/**
 * 回访录像播放状态
 * <p/>
 *
 */
public enum RecordPlayStatus {
    /**
     * 播放开始
     */
	PLAY_START(1),
    /**
     * 暂停
     */
	PLAY_PAUSE(2),
    /**
     * 继续播放
     */
	PLAY_RESUME(3),
    /**
     * 播放结束
     */
	PLAY_END(4),
    /**
     * 关闭播放连接
     */
	REMOTE_CLOSE(5);
	
	/**
	 * The codes run 1 to 5 and are kept apart from ordinal(). No parse from int exists here.
	 */
	private int status;

    /**
     * 状态
     *
     * @return int ,RecordPlayStatus 的
     */
    public int getStatus() {
		return status;
	}

	private RecordPlayStatus(int status){
		this.status = status;
	}
}
