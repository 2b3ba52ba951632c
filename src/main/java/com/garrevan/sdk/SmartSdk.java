package com.garrevan.sdk;

public class SmartSdk
{
}
