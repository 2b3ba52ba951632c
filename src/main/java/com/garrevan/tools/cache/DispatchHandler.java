package com.garrevan.tools.cache;

public class DispatchHandler extends BroadcastHandler
{
}
