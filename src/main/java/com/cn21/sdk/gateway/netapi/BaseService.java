package com.cn21.sdk.gateway.netapi;

import com.cn21.sdk.ecloud.netapi.ECloudService;

/**
 * 网关服务公共接口，与云服务接口相同。
 */
public interface BaseService<P> extends ECloudService<P> {
}
