package com.cn21.sdk.gateway.netapi.param;

/**
 * 网关服务参数，与云服务参数相同。
 */
public class BasicServiceParams extends com.cn21.sdk.ecloud.netapi.param.BasicServiceParams {
}
