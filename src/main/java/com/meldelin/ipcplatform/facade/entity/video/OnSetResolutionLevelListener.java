package com.meldelin.ipcplatform.facade.entity.video;

/**
 * 监听分辨率的变化
 * <p/>
 *
 */
public interface OnSetResolutionLevelListener {
    /**
     * 返回类型是{@link ResolutionResult#ACTION_SET_FAIL} 和 {@link ResolutionResult#ACTION_SET_SUCCESS}和{@link ResolutionResult#ACTION_SET_REJECT}
     *
     * @param result 获取当前分辨率返回是设置失败或成功的实体
     */
    public void onSetResolutionLevel(ResolutionResult result);
}
