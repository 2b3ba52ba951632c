package com.torsazo.itv.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 节目信息
 * 
 *
 */
public class Program implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * -1 marks a program with no detail id; equals and hashCode rest on this field alone.
	 */
	public int detailId = -1; // 详情id
	public int channelId; // 频道id
	public String columnName; // 栏目名称
	public String programName; // 节目名称
	public String horizontalPhoto; // 横版海报
	public String squarePhoto; // 方版海报
	public String verticalPhoto; // 竖版海报
	public int playCount; // 播放次数
	public int categoryId; // 分类类型ID
	public String categoryName;
	public String intro; // 简介
	public int programInfoId; // 节目id
	public String columnCode;
	public String introShort; // 精短简介
	public String verticalBigPhoto;// 竖版大海报
	public String previewVideoPath;// 直播预览视频地址
	public String sectionName; // 节目节次
	public String pointName;
	public String pointPhoto;
	public String source; // 电视剧来源
	public String mark; // 所属学段 标记
	public String director; // 导演
	public String stagers; // 特邀嘉宾
	public String editorMark; // 编辑推荐
	public String recommendPhoto; // 推荐海报
	public String start; // 开始时间 (yyyyMMddHHmmss)
	public String end; // 结束时间 (yyyyMMddHHmmss)
	public String areas; // 所属区域
	public int rating; // 评分
	public String fee; // 计费 0免费 其他值为按次计费
	public String programType; // 节目类型 0直播 1点播
	public int isFav; // 是否已收藏 0否，1是
	public int favId; // 收藏ID
	public int favCount;
	public String categoryType; // 栏目类型
	public String onlineTime; // 上映时间
	public String timeLength; // 时长
	public int canshift; // 是否可回看 0：不可以 其他值：可以
	public int timestatus; // 节目时态（0-未播出 1-直播 2-回看）
	public int videoMatchStatus; // 视频匹配状态 0 未匹配 1已匹配
	public String tvVideoPath; // 电视剧视频地址
	public String contentType; // 系列剧内容类型 0 电视剧 1 动漫 2 综艺节目
	public ArrayList<Program> subPrograms;// 点播节目二级电视剧
	public int programTypeId = -1; // 子类型ID(音乐)
	public int mixno; // 频道编号
	public String contentCode; // 系列剧id
	public String channelName; // 频道名称
	public String channelLogoUrl; // 频道logo
	public int pushType = -1; // 推送类型
	public int topicId = 0;// 专题 id
	/**
	 * flag defaults to 1 (on demand). programTypeId, pushType, isAbstractSeries and isInteraction
	 * default to -1 to mean unset.
	 */
	public int flag = 1; // 点播标识 1 点播 0 直播
	
	public String contentTypeId; // 内容分类
	public int isAbstractSeries = -1; // 是否电视剧 1:电视剧 0：否
	public int isInteraction = -1; // 是否为互动节目 1：是
	public String currentEpisodeName; // 当前播出集次
	public int currentEpisode; // 当前集数
	public String tysxChannelLiveId;
	public String tvodPath;
	public String channelCode;
	public String prevuePath; // 预告视频地址
	public String linkUrl;
	public String platform;
	
	public String seriContentCode;// 系列剧id
	public String startTime;
	public String endTime;
	
	public int tvodStatus;
	public String favCreateTime; // 收藏时间
	
	public String searchKey; //创建收藏时搜索用的keyword
	
	public int todayRecommendType;//今日推荐自定义 标签
	
	@Override
	public boolean equals(Object o) {
		boolean bRet = false;
		// Identity is detailId alone, so two programs still at the default -1 compare equal
		// whatever their other fields hold.
		if (o != null && o.getClass() == this.getClass()) {
			Program programInfo = (Program) o;
			if (programInfo.detailId == this.detailId) {
				bRet = true;
			}
		}
		return bRet;
	}

	@Override
	public int hashCode() {
		// Integer.hashCode returns the value itself, so detailId 42 hashes to 42; the leading 0
		// adds nothing.
		return 0 + Integer.valueOf(detailId).hashCode();
	}

	public static final int TAG_TV = 0;
	public static final int TAG_MOVIE = 1;
	/**
	 * These are display state kept on the data object; they take no part in equality.
	 */
	public boolean isExpanded = false;// 是否展开
	public boolean isLabel = false;// 是否为集号
}
