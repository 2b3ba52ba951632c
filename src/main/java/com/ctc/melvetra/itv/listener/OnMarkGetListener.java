package com.ctc.melvetra.itv.listener;

/**
 * No success flag, only the category id and the mark type.
 */
public interface OnMarkGetListener {
    /**
     * 获取标签回调
     * @param categoryId 电影分类ID
     * @param markType 标签类型
     */
    void eventGetMark(int categoryId, int markType);
}
