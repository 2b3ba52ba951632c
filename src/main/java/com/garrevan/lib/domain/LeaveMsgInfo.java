package com.garrevan.lib.domain;

public class LeaveMsgInfo
{
}
