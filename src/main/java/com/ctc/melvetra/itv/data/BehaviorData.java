/*
 * Plain record of one user-behaviour event. It gathers the channel, column, content, episode,
 * product, price, keyword, search result count and timing fields in public members, with no logic.
 * Unlike most neighbouring data classes it is not Serializable. The integer ids default to 0 and
 * the strings to null until filled in.
 */
package com.ctc.melvetra.itv.data;

public class BehaviorData {

	public int channel_id;
	public String channel_code;//频道code，例如：2ad82cfad7924eb796c4c9a374ba7e7b
	public String channel_name;//频道名称
	public int program_info_id;
	public String column_code;//栏目code
	public String column_name;//栏目名称
	public String content_id;//内容code
	public int current_episode;//所属第几集
	public int detail_id;
	public String keyword;
	public long costTime;//耗时（秒），客户端统计耗时如播放结束时间减去播放开始时间
	public int flag;//值：0-登录app的用户名登录app，无效用户；1-登录app的用户名登录app，有效用户；2-设备方式登录app，无效用户；3-设备方式登录app，有效用户
	public int push_type;//运营位具体的值
	public String ctype;//内容类型 例如：1-电视剧;2-电影;3-电视;4-体育;5-娱乐;6-少儿;7-专题;8-儿童;9-农业;10-云相册;12-云视频;13-动漫;14-纪录片;15-教育;16-财经;99-综合;
	public String product_id;
	public String product_type;
	public String product_name;
	public String is_free;
	public String price;
	public String content_code;//内容code
	public String program_name;
	public String seri_content_code;
	public String service_id;
	public String recommend_id;//推荐客户端id值
	public String current_episode_name;
	public int search_result;//搜索结果数
}
