/*
 * Holds access-token data as five plain strings, each set and read through its own setter and
 * getter, with no checks, defaults or conversions.
 */
package com.smart.router.entity;

public class AccessToken {

	private String access_token;
	/**
	 * Kept as text, not a number; nothing here parses it, so a caller that needs a time span must
	 * convert it and handle a null or non-numeric value itself.
	 */
	private String expire_in;
	private String flag;
	private String scope;
	private String state;
    public String getAccess_token() {
        return access_token;
    }
    public String getExpire_in() {
        return expire_in;
    }
    
    public String getFlag() {
        return flag;
    }
    public String getScope() {
        return scope;
    }
    public String getState() {
        return state;
    }
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
    public void setExpire_in(String expire_in) {
        this.expire_in = expire_in;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
    public void setScope(String scope) {
        this.scope = scope;
    }
    public void setState(String state) {
        this.state = state;
    }

}
