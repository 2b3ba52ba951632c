package com.garrevan.lib.message.status;

public class OfflineMessage
{
}
