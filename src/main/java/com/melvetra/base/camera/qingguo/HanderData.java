/*
 * Holds seven distinct int codes, 0 to 6, one for each camera operation from login to camera
 * removal; each value must stay unique for the codes to be told apart.
 */
package com.melvetra.base.camera.qingguo;

public class HanderData {

    /** 登陆 */
    public static final int HANDER_LOGIN = 0;

    /** 添加摄像头 */
    public static final int HANDER_ADDCAM = 1;

    /** 获取摄像头列表 */
    public static final int HANDER_GETLIST = 2;

    /** 获取播放地址 */
    public static final int HANDER_GETPLAYURL = 3;

    /** 停止播放摄像头 */
    public static final int HANDER_STOPPLAY = 4;

    /** 刷新摄像头 */
    public static final int HANDER_REFRESHCAM = 5;

    /** 删除摄像头 */
    public static final int HANDER_REMOVECAM = 6;

}
