// Stand-in for the SaiDa camera SDK (com.raycommtech.ipcam), which the app loads from a downloaded dex (no registry serves it).
package com.raycommtech.ipcam;

/** Where a camera is: its address (DDNS host), id (user), password and port, and the channel. */
public class VideoInfo {
    public final String ip;
    public final String user;
    public final String password;
    public final String port;
    private int channelId;

    public VideoInfo(String ip, String user, String password, String port) {
        this.ip = ip;
        this.user = user;
        this.password = password;
        this.port = port;
    }

    public VideoInfo(String ip, String user, String password, int port) {
        this(ip, user, password, String.valueOf(port));
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }
}
