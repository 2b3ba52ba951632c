package com.garrevan.lib.action;

public class Condition
{
}
