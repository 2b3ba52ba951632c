package com.garrevan.lib.util;

public class NetworkUtil2
{
}
