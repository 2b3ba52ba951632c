/*
 * Declares the calls a client makes to the family service: binding, renaming and unbinding
 * devices; creating, leaving and cancelling families; managing members and their remark names;
 * extending space; saving family files to a member; listing media; handling device tasks; family
 * sign-in; and video playback. It adds only these declarations to BaseService<BasicServiceParams>,
 * so all state, transport and call order belong to the implementing class. Every method declares
 * GatewayResponseException, IOException and CancellationException. For the void methods, returning
 * without an exception is the only sign of success. ClientProtocolException, declared by some, is
 * a subclass of IOException and so gives callers no new case.
 */
package com.cn21.sdk.gateway.netapi;

import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskList;
import com.cn21.sdk.gateway.netapi.bean.Family;
import com.cn21.sdk.gateway.netapi.bean.FamilyList;
import com.cn21.sdk.gateway.netapi.bean.FamilyMember;
import com.cn21.sdk.gateway.netapi.bean.FamilyMemberList;
import com.cn21.sdk.gateway.netapi.bean.FamilySignInfo;
import com.cn21.sdk.gateway.netapi.bean.PlayUrlResult;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * <h1>  家庭服务抽象接口<h1>
 *
 */
public interface FamilyService extends BaseService<BasicServiceParams> {

    /**
     * 绑定设备
     * @param sn      设备sn号
     * @param deviceName   自定义设备名称
     * @param deviceToken  设备token
     */
    public void bindDevice(String sn, String deviceName, String deviceToken) throws GatewayResponseException,
            IOException, CancellationException;
    
    /**
     * 取消绑定
     * @param deviceId      设备ID
     */
    public  void cancelBindDevice(String deviceId) throws GatewayResponseException,
            IOException, CancellationException;

    /**
     * 重命名
     * @param deviceId      设备ID
     */
    public  void renameDevice(String deviceId, String deviceName) throws GatewayResponseException,
            IOException, CancellationException;

    /**
     * 获取绑定列表
     */
    public DeviceList getDeviceList() throws GatewayResponseException,
            IOException, CancellationException;

    /**
     * 创建家庭
     * @param familyName   家庭名称
     * @param deviceToken  绑定码
     * @return 家庭信息
     */
    public Family createFamily(String familyName,String deviceToken) throws GatewayResponseException, ClientProtocolException, IOException, CancellationException;

    /**
     * 新增成员
     */
    public void addFamilyMember(String familyId, long memberId, String type) throws GatewayResponseException, IOException, CancellationException;

    /**
     * 刪除成员
     * @param fmId           家庭成员ID
     */
    public void deleteFamilyMember(String familyId, long memberId, long fmId) throws GatewayResponseException, IOException, CancellationException;

    /**
     * 退出家庭
     */
    public void exitFamily(String familyId, long fmId) throws GatewayResponseException, IOException, CancellationException;

    /**
     * 获取成员详情
     */
    public FamilyMember getFamilyMemberInfo(String familyId, long fmId) throws GatewayResponseException, IOException, CancellationException;

    /**
     * 修改备注名称
     */
    public void setRemarkName(String familyId, long fmId, String remarkName) throws GatewayResponseException, IOException, CancellationException;

    /**
     * 修改家庭名称
     */
    public void setFamilyRemarkName(String familyId, long remarkName, String familyName) throws GatewayResponseException, IOException, CancellationException;

    /**
     * 扩展家庭空间
     */
    public void extendFamilySpace(String familyId, long extendSize, String orderNo) throws GatewayResponseException, ClientProtocolException, IOException, CancellationException;

    /**
     * 获取家庭列表
     */
    public FamilyList getFamilyList(String pageSize) throws GatewayResponseException, ClientProtocolException, IOException, CancellationException;

    /**
     * 查询商务订购状态
     */
    public long getBusiAccountStatus(String fromCatalogId, String toCatalogId) throws GatewayResponseException, ClientProtocolException, IOException, CancellationException;

    /**
     * Like exitFamily, it takes a String id followed by a long fmId and returns nothing, so any
     * outcome other than success reaches the caller as one of the three declared exceptions.
     */
    public void cancelFamily(String fromCatalogId, long fmId) throws GatewayResponseException, IOException, CancellationException;

    /**
     * 家庭文件转存到个人
     * @param fileIds 文件id
     */
    public void saveFileToMember(String fromCatalogId, List<String> fileIds, Long toCloudId, long fileOwnerId) throws GatewayResponseException, IOException, CancellationException;

    /**
     *  媒体列表
     * @return 媒体列表
     */
    public FileList listMediaFiles(long familyId, int mediaType, int orderBy, Integer order, Integer pageNum) throws GatewayResponseException, IOException, CancellationException;

    /**
     * 创建设备任务
     */
    public DeviceTaskInfo createDeviceTask(String familyId, long type, Long fileIds, String toCloudId) throws GatewayResponseException, IOException,  CancellationException;

    /**
     * 获取设备任务列表
     */
    public DeviceTaskList getDeviceTaskList(String familyId, Long version) throws GatewayResponseException, IOException, CancellationException;

    /**
     * 更新设备任务
     */
    public void updateDeviceTask(String familyId, long id, long taskName) throws GatewayResponseException, IOException, CancellationException;

    /**
     * 执行家庭用户签到
     */
    public FamilySignInfo exeFamilyUserSign(String album_ids, long file_ids) throws GatewayResponseException, IOException, CancellationException;

    /**
     * 获取家庭用户签到信息
     */
    public FamilySignInfo getFamilyUserSignInfo(String album_ids) throws GatewayResponseException, IOException, CancellationException;


    /**
     * Like listMediaFiles, it takes familyId as a long rather than the String most other methods
     * here use, together with the file's id and its catalog id; the PlayUrlResult is its only
     * output.
     */
    public PlayUrlResult getVideoPlayUrl(long familyId, long fileId, long catalogId) throws GatewayResponseException,
            IOException, CancellationException;

    /**
     * Returns all members as one FamilyMemberList for the given family id and fmId; unlike
     * getFamilyList with its pageSize, it takes no page or size argument.
     */
    public FamilyMemberList getFamilyMemberList(String familyId, long fmId) throws GatewayResponseException,
            IOException, CancellationException;
}
