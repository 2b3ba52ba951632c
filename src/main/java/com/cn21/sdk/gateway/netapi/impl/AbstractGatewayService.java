package com.cn21.sdk.gateway.netapi.impl;

import com.cn21.sdk.ecloud.netapi.impl.AbstractECloudService;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

/**
 * 网关服务代理的公共部分，与云服务代理相同。
 */
public abstract class AbstractGatewayService<P extends BasicServiceParams> extends AbstractECloudService<P> {
}
