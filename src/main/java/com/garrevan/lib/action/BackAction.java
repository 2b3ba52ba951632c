package com.garrevan.lib.action;

public class BackAction extends BaseAction
{
}
