package com.meldelin.ipcplatform.facade;

import android.view.SurfaceHolder;

import com.meldelin.ipcplatform.facade.entity.device.RecordInfo;
import com.meldelin.ipcplatform.facade.entity.record.OnRecordConnectStatusChangeListener;
import com.meldelin.ipcplatform.facade.entity.record.OnRecordPlayStatusChangedListener;
import com.meldelin.ipcplatform.facade.entity.record.SeekToResultListener;
import com.meldelin.ipcplatform.facade.entity.video.record.OnStartLocalRecordVideoListener;

/**
 * 录像播放视频接口
 */
public interface TWRecordPlayFacade {
	/**
	 * 
	 * @param hostName 点播的主机（设备）id
	 * @param username 点播用户名
	 * @param bg_por 显示视频的 SurfaceHolder
	 */
	public boolean init(String hostName, String username, SurfaceHolder bg_por);
	
	/**
	 * 
	 * @param hostName 点播的主机（设备）id
	 * @param username 点播用户名
	 * @param bg_por 显示视频的 SurfaceHolder
	 */
	public boolean init(int subindex, String hostName, String username, SurfaceHolder bg_por);
	
	/**
	 * The connect outcome is reported only to the listener.
	 */
	public void connect(OnRecordConnectStatusChangeListener listener);

	/**
	 * 通过文件名播放录像，已经不用了，使用playRecord(RecordInfo info, OnRecordPlayStatusChangedListener listener)
	 * @param filename 文件名+时间
	 */
	@Deprecated
	public void playRecord(String filename, OnRecordPlayStatusChangedListener context);
	
	/**
	 * 通过时间段播放录像
	 * @param info 要播放的录像信息
	 */
	public void playRecord(RecordInfo info, OnRecordPlayStatusChangedListener listener);
	
	/**
	 * 拖拽
	 * @param progress
	 */
	public void seekTo(int progress, SeekToResultListener context);
	
	/**
	 * 获取当前播放进度
	 * @return 播放进度
	 */
	public int getProgress();
	
	/**
	 * 截屏
	 * @return true 成功， false 失败
	 */
	public boolean capture(String savePath);

	/**
	 * 开始录像
	 * @param savepath 录像保存路径
	 * @param listener 回调接口
	 */
	public void startRecordVideo(String savepath, OnStartLocalRecordVideoListener listener);
	
	/**
	 * 结束录像
	 */
	public void stopRecordVideo();
	
	/**
	 * 暂停回放录像，如果正在播放则进行暂停；如果已经处于暂停状态，则继续播放。
	 */
	public void pauseRecord();

	/**
	 * 销毁
	 */
	public void destory();
}
