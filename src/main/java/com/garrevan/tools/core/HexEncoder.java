package com.garrevan.tools.core;

public class HexEncoder
{
}
