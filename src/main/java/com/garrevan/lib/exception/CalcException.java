package com.garrevan.lib.exception;

public class CalcException extends CloudWindowException
{
}
