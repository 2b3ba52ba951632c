package com.garrevan.lib.exception;

public class ExpressionException extends CloudWindowException
{
}
