/*
 * Plain holder for the fields of one behavior report: column, program, product, episode, timing,
 * search and price details. It has no defaults, so ints start at 0, costTime at 0 and strings at
 * null until filled.
 */
package com.torsazo.itv.data;

/**
 * 
 * 普通行为上报字段
 * 
 */
public class BehaviorData {

	public int flag;
	public int channel_id;// 栏目id
	public String channel_code;// 栏目code
	public String channel_name;// 栏目名称
	public String column_code;
	public String column_name;
	public int program_info_id;
	public String content_code;
	public String program_name;// 节目名称
	public String product_id;// 产品id
	public String content_id;
	public String product_type;
	public String seri_content_code;
	public int current_episode;
	public long costTime;
	public String ctype;
	public String current_episode_name;
	public String product_name;// 产品名称
	public String recommend_id;
	public int detail_id;
	public String service_id;
	public String price;// 价格
	public String keyword;// 关键字
	public int search_result;// 搜索结果
	public String is_free;
	public int push_type;
}
