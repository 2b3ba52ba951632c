// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the answer to asking for the phone's number.
package cn.com.chinatelecom.account.lib.model;

public class PreGetMobileResModel {
    public int result;
    public String msg;
    public String accessCode;
}
