package com.melvetra.bean;

/**
 * 已登录设备
 *
 */
public class MyDevice {
}
