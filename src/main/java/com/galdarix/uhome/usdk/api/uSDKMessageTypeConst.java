/*
 * Categories of messages a device can send: infrared data, production test results, big data and
 * anything else.
 */
package com.galdarix.uhome.usdk.api;

public enum uSDKMessageTypeConst {
	MESSAGE_INFRARED_DATA("红外数据"), //红外数据
	MESSAGE_CHECKING_RESULT("生产检测数据"), //生产检测数据
	MESSAGE_BIGDATA("大数据"), //大数据
	MESSAGE_OTHER("其他数据"); //其他数据
	private final String description;
	private uSDKMessageTypeConst(String desc) {
		this.description = desc;
	}
}
