package com.torsazo.itv.data;

import java.util.ArrayList;

public class TysxLiveProgram {

	/*----直播回看----*/
	public ArrayList<TysxVideo> videos;
	/**
	 * onlyppv is 0 or 1 rather than a boolean; the prices and vipcodes are ints and read 0 when
	 * unset.
	 */
	public int onlyppv;// 是否全是ppv 0否 1是
	public int eachPrice;// 分时包价格
	public String eachPriceName;// 分时包定价名称
	public int eachVipcode;// 分时包vipcode
	public int monthPrice;// 包月价格
	public String monthPriceName;// 包月定价名称
	public int monthVipcode;// 包月vipcode
	public boolean playLimit;// 地区是否被限制播放
	public String playLimitDesc;// 地区限制播放时的提示
	public int eachMarketPrice;// 标准分时价
	public int monthMarketPrice;// 标准包月价
	public int productid;
	public int ppvpriority;
}
