/*
 * Response whose data holds a list of VPN endpoints (type, ip, a delay string and an int port)
 * plus username, password, type and a list of route strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.List;

public class GameVPNListDT extends BaseRtDT{

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public List<VpnListBean> vpn_list;
        public String password;
        public String username;
        public String type;
        public List<String> route;

        public static class VpnListBean {

            public String type;
            public String ip;
            public String delay;
            public int port;
        }
    }
}
