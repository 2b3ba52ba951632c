/*
 * Login reply with ten public string fields, among them tokens, scope, expiry, user id and account
 * name.
 */
package com.melvetra.bean.router;

public class LoginBT extends BaseDT {

    public String display_flag;
    public String esurfing_token;
    public String flag;
    public String access_token;
    public String scope;
    public String expire_in;
    public String userId;
    public String user_acct;
    public String ping;
    public String mobile_name;
}
