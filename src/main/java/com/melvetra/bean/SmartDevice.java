package com.melvetra.bean;

/**
 * 设备smartDevice实体类
 */
public abstract class SmartDevice
{

}
