package com.garrevan.lib.request.user;

public class LoginRequest
{
}
