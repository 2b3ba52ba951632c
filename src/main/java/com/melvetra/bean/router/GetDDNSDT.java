package com.melvetra.bean.router;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDDNSDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * GET_DDNS_LIST
     */
    public String CmdType;

    public String SequenceId;

    /**
     * 0 无任何错误
     * 4 操作失败
     */
    public String Status;

    public ArrayList<DDNSListDT> DDNSList;

    /**
     * Non-static inner class: each entry holds a hidden reference to its GetDDNSDT, so
     * Java-serializing an entry also writes the outer object.
     */
    public class DDNSListDT implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * DDNS提供商，可取值如下：
         * 214：	www.oray.com
         * 3：		www.dyndns.org
         * 0：		www.dtdns.com
         * 1：		www.no-ip.com
         */
        public String DDNSProvider;

        /**
         * DDNS的域名
         */
        public String DDNSDomainName;

        /**
         * DDNS的主机名
         */
        public String DDNSHostName;

        /**
         * ddns服务的用户名
         */
        public String Username;

        /**
         * ddns服务的密码
         */
        public String Password;

        /**
         * ddns服务的服务端口
         */
        public String ServicePort;

        /**
         * DDNS服务是否使能，可取值如下：
         * false	DDNS服务不使能
         * true		DDNS服务使能
         */
        public String DDNSCfgEnabled;

        /**
         * DDNS状态，各个取值如下:
         * stop	DDNS没启动
         * success	DDNS操作正常
         * login	DDNS提供商登陆失败
         * param	传入给DDNS客户端的参数错误
         */
        public String DDNSStatus;
    }

}
