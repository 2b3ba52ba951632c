/*
 * Result extending BaseSDKModel with one field, data, which carries the code payload as a single
 * string.
 */
package com.smart.model;

/**
 * 读取码库
 * 
 */
public class ResSDKBLRM2CodeModel extends BaseSDKModel {

	private static final long serialVersionUID = 1L;

	// { opcode: 'read_code_data', data: '3402000000280000029A2E00000000010F1201184E12010C4217180E170F0E4E1201C72E006903000BF8E60101010800F69A0C08010303E5039C01AC034002EB'}
	public String data;

}
