/*
 * Empty public class that declares no fields or methods.
 */
package cn.com.broadlink.sdk.data.controller;

public class ControllerData {
}
