/*
 * Holds one code entry: a type string, a name and an int value, each set and returned as given;
 * the value reads 0 until set.
 */
package com.melvetra.bean;

public class DeviceFactory {

	private String codeCType;
	private String codeName;
	private int codeValue;

	public String getCodeCType() {
		return codeCType;
	}

	public String getCodeName() {
		return codeName;
	}

	public int getCodeValue() {
		return codeValue;
	}

	public void setCodeCType(String codeCType) {
		this.codeCType = codeCType;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public void setCodeValue(int codeValue) {
		this.codeValue = codeValue;
	}

}
