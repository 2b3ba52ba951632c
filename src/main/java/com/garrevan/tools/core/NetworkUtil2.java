package com.garrevan.tools.core;

public class NetworkUtil2
{
}
