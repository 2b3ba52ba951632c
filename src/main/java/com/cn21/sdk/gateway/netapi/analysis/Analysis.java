package com.cn21.sdk.gateway.netapi.analysis;

/**
 * 家庭云 XML 应答解析的基类，与云平台的相同。
 */
public abstract class Analysis extends com.cn21.sdk.ecloud.netapi.analysis.Analysis {
}
