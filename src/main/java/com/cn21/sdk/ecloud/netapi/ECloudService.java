package com.cn21.sdk.ecloud.netapi;

import org.apache.http.Header;

/**
 * 云服务公共接口：取消、参数与最近一次应答头。
 */
public interface ECloudService<P> {
	public void abortService();

	public boolean isAborted();

	public void getParams(P outParams);

	public void commitParams(P newParams);

	public void resetParams(P defParams);

	public Header[] getLastResponseHeaders(String key);
}
