/*
 * Declares an empty public class with no fields or methods.
 */
package com.google.zxing.client.android;

public class ScreenSize {

}
