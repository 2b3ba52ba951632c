package com.garrevan.lib.exception;

public class CloudWindowException extends Exception
{
}
