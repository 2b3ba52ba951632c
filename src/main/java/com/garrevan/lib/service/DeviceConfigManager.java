package com.garrevan.lib.service;

public class DeviceConfigManager
{
}
