package com.garrevan.tools.core;

/**
 * 占位符类。
 */
public class Placeholder {

}
