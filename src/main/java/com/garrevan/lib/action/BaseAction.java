package com.garrevan.lib.action;

public abstract class BaseAction
{
}
