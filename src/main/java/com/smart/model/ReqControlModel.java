package com.smart.model;

/**
 * 
 * 控制
 * 
 */
public class ReqControlModel {

}
