package com.smart.constant;

/**
 * 中兴机顶盒的固定码表 (see BaseBoxCode).
 */
public class BLBoxCodeZhongxing extends BaseBoxCode {

	public BLBoxCodeZhongxing() {
		super(0x03);
	}
}
