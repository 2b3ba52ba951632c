package com.meldelin.ipcplatform.facade.entity.video;

/**
 * 监听模式类型的变化
 * <p/>
 *
 */
public interface OnSetModeTypeListener {
    /**
     * 返回类型是{@link ModeResult#ACTION_SET_FAIL} 和 {@link ModeResult#ACTION_SET_SUCCESS}和{@link ModeResult#ACTION_NOTIFY}
     *
     * @param result 获取当前模式返回是设置失败或成功的实体
     */
    void onSetModeType(ModeResult result);
}
