// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: a web sign-in's result (resultCode 0 is success).
package cn.com.chinatelecom.account.lib.apk;

public class AuthResult2 {
    public int resultCode;
    public String resultMessage;
    public String userToken;
    public String utExpiresIn;
    public String accessToken;
    public String atExpiresIn;
    public String openId;
    public String nickName;
    public String userIconUrl;
    public String userIconUrl2;
    public long userId;
    public String userName;
    public String mailp;
}
