/*
 * Exposes SDK start-up and state queries through one shared instance, forwarding each call
 * unchanged to a SdkManager held behind the SdkManagerApi interface. The instance is built lazily
 * by a holder class on the first getInstance call.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;

import com.galdarix.uhome.usdk.api.interfaces.ErrorCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.SdkManagerApi;

/**
*
* SDK的初始化与状态管理功能
*
*/
public class SdkManager2 {


  /*
   * 内部变量
   */

  private static SdkManagerApi sdkManagerApi;

  /**
   * 构造器
   */
  private SdkManager2() {
      // The API field is static but assigned here, so it gets its value when the holder builds the
      // singleton; an instance is needed to call any method that uses it.
      sdkManagerApi = new SdkManager();
  }

  /**
   * 静态内部类，延迟加载单例。
   */
  private static class SdkManagerHolder {

      private static SdkManager2 instance = new SdkManager2();
  }

  /**
   * 获取单例
   */
  public static SdkManager2 getInstance() {

      return SdkManagerHolder.instance;
  }


  /*
   * 对外API接口
   */

  /**
   * SDK初始化
   */
  public void init(Context context, ErrorCallback callback) {

      // Initialisation results are reported through the ErrorCallback rather than returned.
      sdkManagerApi.init(context, callback);
  }

  /**
   * 获取工作状态
   */
  public uSDKState getState() {

      return sdkManagerApi.getState();
  }

  /**
   * 获取uSDKManagerListener
   */
  public IuSDKManagerListener getListener() {

      return sdkManagerApi.getListener();
  }

  /**
   * 注册uSDKManagerListener（会话异常与业务消息）
   */
  public void setListener(IuSDKManagerListener listener) {

      sdkManagerApi.setListener(listener);
  }

  /**
   * 获取是否已经准备就绪
   */
  protected boolean isReady() {

      return sdkManagerApi.isReady();
  }

  /**
   * 恢复到初始状态
   */
  protected void reset() {

      sdkManagerApi.reset();
  }

}
