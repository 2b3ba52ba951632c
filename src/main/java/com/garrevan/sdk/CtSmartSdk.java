package com.garrevan.sdk;

public class CtSmartSdk
{
}
