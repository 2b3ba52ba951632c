/*
 * Offers one shared entry point for device management: each method forwards its arguments
 * unchanged to a DeviceManagerImpl held behind the DeviceManagerApi interface and returns its
 * result, except the four-argument addDevice, which passes through the five-argument one. It adds
 * no state or checks of its own, so null IDs, empty lists and odd timeouts are handled, or not, by
 * that implementation. The instance is built lazily by a holder class on the first getInstance
 * call.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.DeviceErrorCallback;
import com.galdarix.uhome.usdk.api.interfaces.DeviceManagerApi;
import com.galdarix.uhome.usdk.api.interfaces.DeviceService;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.ResultCallback;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
*
* 设备控制API接口
*
*/
public class DeviceManager {

  /*
   * 内部变量
   */

  private DeviceManagerApi deviceManagerApi;

  private DeviceService service;

  /**
   * 构造器
   */
  private DeviceManager() {

      // Both collaborators are created once, when the holder builds the singleton; the
      // DeviceRegistry is kept only as a DeviceService, which declares no methods.
      deviceManagerApi = new DeviceManagerImpl();
      service = new DeviceRegistry();
  }

  /**
   * 获取保存设备集合的类型
   */
  public uSDKDeviceTypeConst getDeviceType() {

      return deviceManagerApi.getDeviceType();
  }

  /**
   * 静态内部类，延迟加载单例
   */
  private static class DeviceManagerHolder {

      /**
       * The JVM initialises this holder on the first getInstance call, so the instance is created
       * lazily and only once, even under concurrent calls.
       */
      private static DeviceManager instance = new DeviceManager();
  }

  /**
   * 获取单例
   */
  public static DeviceManager getInstance() {

      return DeviceManagerHolder.instance;
  }

  /**
   * 获取设备管理Listener
   */
  public IuSDKDeviceManagerListener getDeviceManagerListener() {

      return deviceManagerApi.getDeviceManagerListener();
  }

  /**
   * 注册设备管理Listener（设备列表、绑定、云连接状态）
   */
  public void setDeviceManagerListener(IuSDKDeviceManagerListener listener) {

      deviceManagerApi.setDeviceManagerListener(listener);
  }

  /**
   * 根据设备ID获取设备对象
   */
  public uSDKDevice getDevice(String deviceId) {

      return deviceManagerApi.getDevice(deviceId);
  }

  /**
   * 过滤品类设备
   */
  protected List<uSDKDevice> filterDevices(List<uSDKDevice> devices) {

      return deviceManagerApi.filterDevices(devices);
  }

  /**
   * 对设备进行排序
   */
  protected List<uSDKDevice> sortDevices(List<uSDKDevice> unSortList) {

      return deviceManagerApi.sortDevices(unSortList);
  }

  /**
   * 获取设备集合
   */
  protected ConcurrentHashMap<String, uSDKDevice> getDeviceMap() {

      // Returns whatever map the implementation gives; as a ConcurrentHashMap it can be read and
      // changed from several threads without outside locking.
      return deviceManagerApi.getDeviceMap();
  }

  /**
   * 添加设备
   */
  public void addDevice(String ssid, String password, int timeOut, DeviceErrorCallback callback) {

      // Delegates with a null bssid, so the implementation receives the five-argument call with no
      // BSSID.
      addDevice(ssid, password, null, timeOut, callback);
  }

  /**
   * 添加设备
   */
  public void addDevice(String ssid, String password, String bssid, int timeOut, DeviceErrorCallback callback) {

      deviceManagerApi.addDevice(ssid, password, bssid, timeOut, callback);
  }

  /**
   * 对list中的devices依照所属品类进行分组
   * 
   * @param devices 待分组的设备列表
   * @return 分组之后的设备列表
   */
  protected List<uSDKDevice> groupDevices(List<uSDKDevice> devices) {

      return deviceManagerApi.groupDevices(devices);
  }

  /**
   * 设置当前连接状态
   */
  protected void setConnectionState(uSDKCloudConnectionState state) {

      deviceManagerApi.setConnectionState(state);
  }

  /**
   * 向云端登记远程设备
   */
  public uSDKErrorConst connectGateway(String token, String domain, int port, List<uSDKDeviceInfo> remoteDevices) {

      // The result comes back synchronously as an error constant rather than through a callback.
      return deviceManagerApi.connectGateway(token, domain, port, remoteDevices);
  }

  protected void setInitCallback(ResultCallback callback) {

      deviceManagerApi.setInitCallback(callback);
  }
}
