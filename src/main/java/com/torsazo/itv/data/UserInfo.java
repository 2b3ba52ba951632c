/*
 * Holds a user's numeric id, nickname and head photo.
 */
package com.torsazo.itv.data;

public class UserInfo {
    public int userId;
    public String nickname;
    public String headPhoto;
}
