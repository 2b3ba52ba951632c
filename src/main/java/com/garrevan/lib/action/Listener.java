package com.garrevan.lib.action;

public class Listener
{
}
