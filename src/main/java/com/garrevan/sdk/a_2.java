package com.garrevan.sdk;

public class a_2
{
}
