package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.Program;

import java.util.ArrayList;

/**
 * Argument order: the success flag comes before the image index.
 */
public interface OnMovieCategoryEventListener {
    /**
     * 获取分页回调
     * @param calcImageIndex 计算图片的索引
     * @param isSuccess 是否成功
     * @param programs 列表
     */
    void eventGetCategoryData(boolean isSuccess, int calcImageIndex, ArrayList<Program> programs);
}
