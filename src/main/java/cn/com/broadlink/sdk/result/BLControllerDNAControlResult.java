/*
 * BLBaseResult subclass that adds no fields or behaviour of its own.
 */
package cn.com.broadlink.sdk.result;

public class BLControllerDNAControlResult extends BLBaseResult {
}
