/*
 * Declares an empty public class with no fields or methods.
 */
package com.melvetra.base.camera.nuwa;

public class Nuwa {
}
