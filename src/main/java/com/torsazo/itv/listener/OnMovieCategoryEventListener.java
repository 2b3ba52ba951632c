package com.torsazo.itv.listener;

/**
 * id tells the receiver which category the data belongs to.
 */
public interface OnMovieCategoryEventListener {

	/**
	 * 方法意义：分类页数据获取
	 * @param result 查询结果
	 * @param id 具体分类ID
	 */
	void eventGetCategoryData(boolean result, int id);
}
