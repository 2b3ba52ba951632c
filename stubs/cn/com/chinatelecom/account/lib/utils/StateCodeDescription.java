// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the text of a result code.
package cn.com.chinatelecom.account.lib.utils;

public class StateCodeDescription {
    public static String getCodeDescription(int code) {
        switch (code) {
            case 0:
                return "成功";
            case -7002:
                return "用户取消登录";
            case -7005:
                return "登录失败";
            case -8100:
                return "网络不可用";
            case -730001:
                return "页面不在允许的域名内";
            default:
                return "错误 " + code;
        }
    }

    public static String getCodeDescription(int code, String message) {
        return message == null || message.length() == 0 ? getCodeDescription(code) : message;
    }
}
