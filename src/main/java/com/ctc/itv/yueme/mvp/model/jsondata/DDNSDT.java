package com.ctc.itv.yueme.mvp.model.jsondata;

/** One dynamic domain entry of the gateway. DDNSStatus 0 is working; 1 to 10 name what fails. */
public class DDNSDT extends BaseDT implements Cloneable {
    public boolean DDNSCfgEnabled;
    public String DDNSProvider;
    public String DDNSUsername;
    public String DDNSPassword;
    public String ServicePort;
    public String DDNSDomainName;
    public String DDNSHostName;
    public String DDNSIP;
    public int DDNSStatus;
    public String ObjectPath;

    public DDNSDT(boolean enabled, String provider, String username, String password, String port, String domainName,
                  String hostName, String objectPath) {
        DDNSCfgEnabled = enabled;
        DDNSProvider = provider;
        DDNSUsername = username;
        DDNSPassword = password;
        ServicePort = port;
        DDNSDomainName = domainName;
        DDNSHostName = hostName;
        ObjectPath = objectPath;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
