/*
 * Declares an empty class with no fields or methods.
 */
package com.smart.router.utils;

public class FTPutil {

}
