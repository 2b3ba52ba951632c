package com.meldelin.ipcplatform.facade.entity.video;

/**
 * 监听镜像模式的变化
 * <p/>
 *
 */
public interface OnSetMirrorTypeListener {
    /**
     * 返回类型是{@link MirrorResult#ACTION_SET_FAIL} 和 {@link MirrorResult#ACTION_SET_SUCCESS} 和{@link MirrorResult#ACTION_NOTIFY}
     *
     * @param result 获取当前镜像返回是设置失败或成功的实体
     */
    void onSetMirrorType(MirrorResult result);
}
