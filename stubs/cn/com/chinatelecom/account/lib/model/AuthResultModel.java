// Stand-in for the China Telecom account SDK: the result of a sign-in (0 is success).
package cn.com.chinatelecom.account.lib.model;

public class AuthResultModel {
    public int result;
    public String msg;
    public String accessToken;

    @Override
    public String toString() {
        return "AuthResultModel{result=" + result + ", msg=" + msg + ", accessToken=" + accessToken + "}";
    }
}
