/*
 * Holds a winner's name and phone number as plain strings.
 */
package com.torsazo.itv.data;

public class WinnerInfo {
    public String name;
    public String phone;
}
