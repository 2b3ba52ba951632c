/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.smart.router.entity;

public class CMDCheckVer {

}
