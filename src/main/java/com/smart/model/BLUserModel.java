/*
 * Holds a user's profile and login session strings in public fields, mapped by the LiteOrm @Table
 * annotation to the bl_user_model table.
 */
package com.smart.model;

import com.litesuits.orm.db.annotation.Table;

@Table("bl_user_model")
public class BLUserModel {

	public int id;
	public String iconPath;
	public String loginIp;
	public String loginSession;
	public String loginTime;
	public String msg;
	public String nickname;
	public String sex;
	public String userId;

	@Override
	public String toString() {
		// Joins every field except id into one line, so the id never shows in this text.
		return "blusermodel toString =  iconPath = " + iconPath + " loginIp = " + loginIp + " loginSession = " + loginSession + 
				" loginTime = " + loginTime + " msg = " + msg + " nickName = " + nickname + " sex = " + sex + " userId = " + userId;
	}
	
	
}
