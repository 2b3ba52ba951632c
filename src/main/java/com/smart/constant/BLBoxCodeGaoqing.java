package com.smart.constant;

/**
 * 高清机顶盒的固定码表 (see BaseBoxCode).
 */
public class BLBoxCodeGaoqing extends BaseBoxCode {

	public BLBoxCodeGaoqing() {
		super(0x01);
	}
}
