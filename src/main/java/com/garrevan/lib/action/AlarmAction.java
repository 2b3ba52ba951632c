package com.garrevan.lib.action;

public class AlarmAction extends BaseAction
{
}
