package com.ctc.melvetra.itv.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 节目
 */
public class Program implements Serializable {

	private static final long serialVersionUID = 1L;

	/**剧集标签关闭/开启状态  **/
	public boolean isExpanded = false;//标示选集部分是否展开
	public boolean isLabel = false;//每个剧集项当前是否为标签
	/**更多收藏、去收藏展开*/
	public boolean isMoreFavOpen=false;
	public int todayRecommendType = 0;//0:为普通 1:为终端推荐，2:为编辑推荐
	public boolean enableExpand = false;//视频节目是否可以选集展开


	public String areas;
	public String columnCode;//栏目Code(新)
	public String columnName;//栏目名(新)


	/**
	 * 详情中:产品Id；直播的精选频道列表中：直播栏目ID,单剧集的时候，seriContentCode
	 */
	public int detailId = -1;


	/**
	 * 频道内容编号
	 */
	public String contentCode;

	/**
	 * 内容类型编号
	 */
	public String contentTypeId;

	/**
	 * 内容类型名字
	 */
	public String contentType;

	/**
	 * 剧集素材ID
	 */
	public String seriContentCode;

	/**
	 * 收藏Id
	 */
	public int favId;

	public int playCount;//被点播的总次数
	public int favCount;//被加入收藏的总次数
	public String favCreateTime;
	/**
	 * 由于天气等不能动态检索默认值为-1
	 * 进入二级界面：推荐ID号（0：已经返回，但是没有推荐ID）
	 */
	public int pushType = -1;

	/**
	 * 来源Id
	 */
	public int topicId = 0;


	/**
	 * 内容类型ID
	 */
	public int programTypeId = -1;

	/**
	 * 是否收藏了，0未收藏，1收藏
	 */
	public int isFav;

	/**
	 * 节目Id
	 */
	public int programInfoId;

	/**
	 * 节目名称
	 */
	public String programName;

	/**
	 * 分集标题
	 */
	public String sectionName;

	/**
	 * 海报地址
	 */
	public String verticalBigPhoto;

	/**
	 * 海报地址
	 */
	public String verticalPhoto;

	/**
	 * 海报横向图片
	 */
	public String horizontalPhoto;

	/**
	 * 海报地址
	 */
	public String squarePhoto;

	/**
	 * 海报
	 */
	public String recommendPhoto;

	public String linkUrl;//跳转链接

	/**
	 * 描述
	 */
	public String intro;

	/**
	 * 简短描述
	 */
	public String introShort;

	public String director; // 导演
	public String stagers; // 演员

	/**
	 * type = 2 产品包的Id
	 */
	public int categoryId;

	/**
	 * 产品包名称
	 */
	public String categoryName;
	/**
	 * 产品包类型(0：按次点播;1：一次性点播;2：包月点播;3：订购点播;4：套餐点播)
	 */
	public String categoryType;  //


	/**
	 * 分类(直播:type = 0, 点播:type = 1),版权注释:标签列表":脱口秀、相声( 多个以"、"分割)
	 */
	public String programType;

	public String fee; // 价格 //影视排行榜·产品包·单剧集'

	/**
	 * 频道ID
	 */
	public int channelId;

	/**
	 * 频道logo地址
	 */
	public String channelLogoUrl;
	/**
	 * 频道Code
	 */
	public String channelCode;


	/**
	 * 频道名字
	 */
	public String channelName;


	public String pointPhoto; // 情景模式海图标
	public String pointName; // 情景模式名字
	public int sub_flag; // 是否有视频在观看,0：未观看,1:看过未看完,2:看过看完 // 情景模式

	/**
	 * -1 here, like pushType and programTypeId, marks a value never received.
	 */
	public int isAbstractSeries = -1; // 是否是抽象点播
	/**
	 * 0:普通点播 1:系列二级节目
	 */
	public int isInteraction = -1;

	/**
	 * Holds nested Program objects that are serialized together with the parent.
	 */
	public ArrayList<Program> subPrograms; // 单剧集部分的子节目,公用该子节目字段展示产品包下的单剧集


	public String platform;

	public String source;
	/**
	 * 产品包,影视的栏目的全部数据的标签，单剧集的标签，点播历史的标签，播放收藏的标签，条目里面
	 */
	public String mark;

	/**  PPV 的海报自己带的角标,编辑取出数据的时候临时用一次  **/
	public String editorMark;


	public String searchKey;

	public int rating;//评分
	/**
	 * 开始时间
	 */
	public String startTime;

	/**
	 * 结束时间
	 */
	public String endTime;

	public String timeLength; // 时长
	/**
	 * 播放落单后需要判断仓存一下当前应用返回还是节目返回
	 */
	public int flag = 1; // 0代表应用的返回，1代表节目的返回,,,,点播和电视剧 就是用这个： 0 顺序返回或者逆序返回，1，反序播放
	public String start; // 节目开始的传过来的时间比如6:10
	public String end;// 节目结束的传过来的时间比如6:10
	public String onlineTime; // 海报下线时间
	public int timestatus; // 1可以预约，2正在播的节目

	/**   当前集数 **/
	public int currentEpisode;//

	public String currentEpisodeName;

	public int mixno;//收藏排序字段

	//视频版本匹配情况（0-无匹配视频,1-有匹配匹配视频)
	public int videoMatchStatus;
	//是否支持快进快退
	public int canshift;
	//缩略图  
	public String prevuePath;
	//预览视频地址
	public String previewVideoPath;
	//TV视频地址 
	public String tvVideoPath;
	//TVOD视频地址
	public String tvodPath;
	//TVOD播放状态（0-不能播放 1-可以播放）
	public int tvodStatus;
	//天翼视讯直播id
	public String tysxChannelLiveId;

	/**
	 * Identity is detailId alone. Because it defaults to -1, two programs with no detailId set
	 * compare equal, and ArrayList contains/remove match them.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		if(obj!=null && obj.getClass()==getClass()){
			Program j = (Program)obj;
			equal = j.detailId==detailId;
		}
		return equal;
	}

	@Override
	public int hashCode() {
		// Integer's hash is the value itself, so this equals detailId and stays consistent with
		// equals.
		return ((Integer)detailId).hashCode()+0;
	}


	/**
	 * The movie tag is 1 and the TV tag is 0.
	 */
	public static final int TAG_MOVIE= 1;
	public static final int TAG_TV = 0;	
}
