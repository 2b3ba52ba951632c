/*
 * Serializable product package record. Every string field starts as "" except expires, which
 * starts as "72". Because of this, the order strings built in DlnaCotroller get empty values
 * rather than nulls unless a field is set to null directly.
 */
package com.ctc.melvetra.itv.data;

import java.io.Serializable;

public class ProductInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 产品包ID
	 */
	public String productId = "";

	/**
	 * 内容ID,单次点播该参数为必传项
	 */
	public String contentId = "";

	/**
	 * 服务ID,由中心生成的ServiceId
	 */
	public String serviceId = "";

	/**
	 * 固定参数
	 */
	public String columnId = "";

	public String productName = "";

	public String productDesc = "";

	/**
	 * 0：按次，1：包月，2：包年，要包年时，按产品包元素据中包月的产品包显示，以月为单位有优惠的价格生成海报，如<1元/月>。
	 * SubscriptionCycle=2时，该参数：2;;3:LiveProgram ;5 普通点播
	 */
	public String type = "";


	/**
	 * 产品包价
	 */
	public String price = "";


	public String expires = "72";

	/**
	 * 单位为月，没有赋空值,整数，单位:"月"
	 */
	public String rentalTerm = "";

	/**
	 * 单位为次,没有赋空值，此属性没有意义
	 */
	public String times = "";

	/**
	 * 标识是否免费单剧集，免费为1，收费为0
	 */
	public String isFree = "";



}
