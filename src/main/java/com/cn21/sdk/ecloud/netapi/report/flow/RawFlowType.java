package com.cn21.sdk.ecloud.netapi.report.flow;

/**
 * 流量类型
 * UP : 上传
 * DOWN ： 下载
 */
public enum RawFlowType {
	
	/**
	 * UP and DOWN choose which counter a register adds a size to.
	 */
	UP( 0 ),
	DOWN( 1 );
	
	final int nativeInt;
	
	private RawFlowType( int ni ){
		this.nativeInt = ni;
	}

}
