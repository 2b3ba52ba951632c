package com.garrevan.lib.domain;

public class AppVersion
{
}
