package com.garrevan.lib.exception;

public class CrashHandler
{
}
