/*
 * Carries the upgrade decision from a version check: result code, method, statement text, download
 * URL and checksum, all read and set through getters and setters. toString builds a JSON-like
 * string from them.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import com.ctc.itv.yueme.config.AppConfig;

import java.io.Serializable;

/**
  * 获取版本升级方式
  * 
  */

public class VersionCheckDT implements Serializable {

	public void setMethod(int method) {
		this.method = method;
	}
	public void setResult(int result) {
		Result = result;
	}
	public void setStatement(String statement) {
		this.statement = statement;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public void setChksum(String chksum) {
		this.chksum = chksum;
	}
	public int getResult() {
		return Result;
	}
	public int getMethod() {
		return method;
	}
	public String getStatement() {
		return statement;
	}
	
	public String getDownload_url() {
		return download_url;
	}
	public String getChksum() {
		return chksum;
	}
	/**
	 * When built by the no-argument constructor, Result starts at AppConfig.DEFAULT_RESULT rather
	 * than 0.
	 */
	private  int Result=AppConfig.DEFAULT_RESULT; //请求返回结果
	private  int method;	//升级方式
	private  String statement;	//升级声明
	private  String download_url;	//下载地址
	private  String chksum;	//校验和
	
	   @Override
	public String toString() {
		// Plain concatenation with no escaping, so a null statement prints as "statement":"null",
		// and Result 0 with method 1 gives {"Result":0,...,"method":1}.
		return "{\"Result\":" +Result+",\"statement\":\"" + statement + "\","
				+ "\"download_url\":\"" + download_url +
				 "\",\"chksum\":\"" + chksum + "\",\"method\":" + method + "}";
	}

}
