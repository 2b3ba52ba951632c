package com.garrevan.sdk;

/**
 * 智能家居首页、品牌列表与登录流程使用的名称，即 SmartSdk。
 */
public class CtSmartSdk extends SmartSdk {
}
