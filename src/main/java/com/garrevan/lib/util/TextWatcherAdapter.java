package com.garrevan.lib.util;

public class TextWatcherAdapter
{
}
