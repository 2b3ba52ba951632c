package com.garrevan.lib.action;

public class ChangeAction extends BaseAction
{
}
