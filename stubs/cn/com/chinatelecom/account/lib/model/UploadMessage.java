// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: what the last number request reported.
package cn.com.chinatelecom.account.lib.model;

public class UploadMessage {
    public String isSwitch = "";
    public String time = "";
    public String codeMsg = "";
    public String codeResult = "";
    public String code = "";
}
