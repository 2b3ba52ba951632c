package com.meldelin.ipcplatform.facade;

import android.view.SurfaceHolder;

import com.meldelin.ipcplatform.facade.entity.audio.OnTalkbackStatusChangeListener;
import com.meldelin.ipcplatform.facade.entity.control.OnMediaPlayerStatusChangeListener;
import com.meldelin.ipcplatform.facade.entity.video.MirrorType;
import com.meldelin.ipcplatform.facade.entity.video.ModeType;
import com.meldelin.ipcplatform.facade.entity.video.OnSetMirrorTypeListener;
import com.meldelin.ipcplatform.facade.entity.video.OnSetModeTypeListener;
import com.meldelin.ipcplatform.facade.entity.video.OnSetResolutionLevelListener;
import com.meldelin.ipcplatform.facade.entity.video.ResolutionLevel;
import com.meldelin.ipcplatform.facade.entity.video.record.OnStartLocalRecordVideoListener;

/**
 * 实时播放视频接口
 */
public interface TWPlayFacade {
	/**
	 * 
	 *
	 * @param hostName 点播的主机（设备）id
	 * @param username 点播用户名
	 * @param bg_por 显示视频的 SurfaceHolder
	 * @param context 回调函数
	 * @return true 成功，false 失败
	 *
	 */
	public boolean init(int channel, String hostName, String username, SurfaceHolder bg_por, OnMediaPlayerStatusChangeListener context);

	/**
	 *
	 * @param hostName 点播的主机（设备）id
	 * @param username 点播用户名
	 * @param bg_por 显示视频的 SurfaceHolder
	 * @param context 回调函数
	 * @return true 成功， false 失败
	 */
	public boolean init(String hostName, String username, SurfaceHolder bg_por, OnMediaPlayerStatusChangeListener context);
	
	/**
	 * 初始化
	 * @param hostName
	 * @param username 用户名可以为当前用户或非当前用户
	 * @param bg_por
	 * @param context
	 */
	@Deprecated
	public boolean init(String hostName, String username, String userpassword, SurfaceHolder bg_por, OnMediaPlayerStatusChangeListener context);

	/**
	 * 开始点播视频
	 */
	public void startPlayVideo();

	/**
	 * 开始对讲
	 * @param listener
	 */
	void startTalkback(OnTalkbackStatusChangeListener listener);

	/**
	 * 结束对讲
	 */
	void stopTalkback();

	/**
	 * 截屏
	 * @return true 成功 | false 失败
	 */
	public boolean capture(String savePath);

	/**
	 * 静音
	 * @param isSilent
	 */
	public void setSilent(boolean isSilent);
	
	/**
	 * 获取静音状态
	 * @return true 无声 false 有声
	 */
	public boolean isSilent();
	
	/**
	 * 开始录像
	 * @param savepath 录像保存路径
	 * @param listener 回调接口
	 */
	public void startLocalRecordVideo(String savepath, OnStartLocalRecordVideoListener listener);
	
	/**
	 * 结束录像
	 */
	public void stopLocalRecordVideo();

    /**
     * This method returns nothing, so success or failure reaches the caller only through the
     * listener.
     */
    public void setMirrorType(MirrorType mirrortype, OnSetMirrorTypeListener listener);

    /**
     * The mode change outcome is likewise delivered only through the listener.
     */
    public void setModeType(ModeType modetype, OnSetModeTypeListener listener);

    /**
     * The resolution change result comes back only through the listener.
     */
    public void setResolutionLevel(ResolutionLevel level, OnSetResolutionLevelListener listener);
	
	/**
	 * 设置播放区域大小
	 * @param w 视频区域宽度
	 * @param h 视频区域高度
	 * @return true 成功 | false 失败
	 */
	public boolean setPlayScreenSize(int w, int h);

	/**
	 * 销毁
	 */
	public void destroy();
}
