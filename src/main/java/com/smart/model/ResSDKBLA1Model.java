/*
 * Environment reading: temperature and humidity as doubles, noise, air and light as integers, plus
 * lock and name.
 */
package com.smart.model;

/**
 * 环境检测仪环境数据
 * 
 */
public class ResSDKBLA1Model extends BaseResUrlModel {

	private static final long serialVersionUID = 1L;

	public double temperature;
	public double humidity;
	public int noisy;
	public int air;
	public int light;
	public int lock;
	public String name;

}
