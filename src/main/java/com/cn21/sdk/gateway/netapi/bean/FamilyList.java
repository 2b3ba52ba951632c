package com.cn21.sdk.gateway.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 家庭相册集合。
 */
@SuppressWarnings("serial")
public class FamilyList implements Serializable {
	public ArrayList<Family> familyList = new ArrayList<Family>();
}
