/*
 * Declares an empty class with no fields or methods.
 */
package com.hikvision.nuwa;

public class Nuwa {
}
