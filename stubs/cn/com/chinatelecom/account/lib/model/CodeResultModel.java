// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the access code got before a one-tap sign-in.
package cn.com.chinatelecom.account.lib.model;

public class CodeResultModel {
    public String acode;
    public long mExpiredTime;
    public String number;
    public String operatorType;
    public long mSaveTime;
}
