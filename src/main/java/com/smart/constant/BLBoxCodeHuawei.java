package com.smart.constant;

/**
 * 华为机顶盒的固定码表 (see BaseBoxCode).
 */
public class BLBoxCodeHuawei extends BaseBoxCode {

	public BLBoxCodeHuawei() {
		super(0x02);
	}
}
