package com.garrevan.lib.widget;

public class Config
{
}
