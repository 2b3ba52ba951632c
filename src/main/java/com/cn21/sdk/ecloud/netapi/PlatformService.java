package com.cn21.sdk.ecloud.netapi;

import android.graphics.Bitmap;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrlList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.bean.ShareLinkList;
import com.cn21.sdk.ecloud.netapi.bean.UploadFile;
import com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus;
import com.cn21.sdk.ecloud.netapi.bean.UserExtList;
import com.cn21.sdk.ecloud.netapi.bean.UserInfo;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;
import com.cn21.sdk.ecloud.netapi.bean.UserSignResult;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskList;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 云空间服务接口。
 * <ul>
 * <li>创建目录</li>
 * <li>轮询用户的上传目录下的文件</li>
 * <li>发起分享</li>
 * <li>……</li>
 * </ul>
 * 
 * 
 */
public interface PlatformService extends
        ECloudService<BasicServiceParams>
{

    /** 图标尺寸：无 */
    static final int ICONOPTION_NONE = 0;

    /** 图标尺寸：小 */
    static final int ICONOPTION_SMALL_SIZE = 1;

    /** 图标尺寸：中 */
    static final int ICONOPTION_MEDIUM_SIZE = 2;

    /** 图标尺寸：大 */
    static final int ICONOPTION_LARGE_SIZE = 3;
    
    /** 图标尺寸：600*600 */
    static final int ICONOPTION_600MAX_SIZE = 4;

    /** 媒体类型：无 */
    static final int MEDIATYPE_NONE = 0;

    /** 媒体类型：图片 */
    static final int MEDIATYPE_IMAGE = 1;

    /** 媒体类型：音乐 */
    static final int MEDIATYPE_MUSIC = 2;

    /** 媒体类型：视频 */
    static final int MEDIATYPE_VIDEO = 3;

    /** 媒体类型：文档 */
    static final int MEDIATYPE_DOCUMENT = 4;

    /** 文件类型：无 */
    static final int FILETYPE_NONE = 0;

    /** 文件类型：文件 */
    static final int FILETYPE_FILE = 1;

    /** 文件类型：文件夹 */
    static final int FILETYPE_FOLDER = 2;

    /** 排序条件：文件名称 */
    static final String ORDERBY_FILENAME = "filename";

    /** 排序条件：文件大小*/
    static final String ORDERBY_FILESIZE = "filesize";

    /** 排序条件：使用文件创建时间 */
    static final String ORDERBY_CREATEDATE = "createDate";

    /** 排序条件：使用文件最后编辑时间 */
    static final String ORDERBY_LASTOPTIME = "lastOpTime";

    /**
     * 创建文件夹，默认无文件夹描述。
     * 
     * @param parentFolderId 所创建文件夹所在的父文件夹ID。
     * @param folderName 新建文件夹名称。
     * 
     * @return
     */
    Folder createFolder(Long parentFolderId, String folderName)
            throws ECloudResponseException, IOException, CancellationException;

    /**
     * 创建文件夹。
     * 
     * @param parentFolderId 所创建文件夹所在的父文件夹ID。
     * @param folderName 新建文件夹名称。
     * @param folderDesc 新建的文件夹的描述。
     * 
     * @return
     */
    Folder createFolder(Long parentFolderId, String folderName, String folderDesc)
            throws ECloudResponseException, IOException, CancellationException;

    /**
     * 删除文件夹或将该文件夹移入回收站。
     * 
     * @param folderId 要删除的目录ID。
     */
    void deleteFolder(long folderId) throws ECloudResponseException,
            IOException, CancellationException;

    /**
     * 删除文件夹。
     * 
     * @param folderId 要删除的目录ID。
     * @param completely 是否将该文件夹彻底删除掉。
     *            <ul>
     *            <li><code>true</code> Indicates 彻底删除</li>
     *            <li><code>false</code> Indicates 移入回收站</li>
     *            </ul>
     */
    void deleteFolder(long folderId, boolean completely)
            throws ECloudResponseException, IOException, CancellationException;

    /**
     * 获取指定文件夹下所有的文件和文件夹列表。
     * 
     * @param folderId 传入的查询文件夹ID。
     * @param pageSize 分页大小。
     * @param pageNum 页数，从1开始。
     * @param iconOption 图标参数，为0或空时不返回缩略图访问地址。
     * @param mediaType 媒体类型，为0或空时返回全部类型。 <br>
     *            <b>NOTE:</b> 暂只支持{@link PlatformService#MEDIATYPE_IMAGE}图片，
     *            {@link PlatformService#MEDIATYPE_MUSIC}，
     *            {@link PlatformService#MEDIATYPE_VIDEO}，
     *            {@link PlatformService#MEDIATYPE_DOCUMENT}
     * @param orderBy 对文件列表的排序方式。 <br>
     *            <b>NOTE:</b> 暂只支持{@link PlatformService#ORDERBY_FILENAME}文件名称，
     *            {@link PlatformService#ORDERBY_FILESIZE}文件大小,
     *            {@link PlatformService#ORDERBY_CREATEDATE}创建时间， {@link #ORDERBY_LASTOPTIME}最后修改时间
     * @param descending 文件列表顺序
     *            <ul>
     *            <li><code>true</code> Indicates 降序</li>
     *            <li><code>false</code> Indicates 升序</li>
     *            </ul>
     * @param pattern 条目模式。
     * @param fileType 文件类型。 <br>
     *            <b>NOTE:</b> 默认全部返回，如果值为1则只返回文件列表，值为2则只返回文件夹列表
     * 
     * @return
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    ListFiles listFiles(Long folderId, int pageSize, int pageNum,
            int iconOption, int mediaType,
            String orderBy,
            Boolean descending,
            Integer pattern, Integer fileType)
            throws ECloudResponseException, IOException, CancellationException;

    Folder renameFolder(long folderId, String newName)
            throws ECloudResponseException, IOException, CancellationException;

    Folder getFolderInfo(long folderId) throws ECloudResponseException,
            IOException, CancellationException;
    
    /**
     * 根据path获取文件夹信息。
     * 
     * @param folderPath 要获取的文件夹path（utf8编码）
     * 
     * @return
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    Folder getFolderInfo(String folderPath) throws ECloudResponseException,
        IOException, CancellationException;

    /**
     * 根据fileId获得的文件信息
     * 
     * @param fileId
     * @return
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    File getFileInfo(long fileId, int iconOption, int fileType)
            throws ECloudResponseException, IOException, CancellationException;

    /**
     * 根据path获取文件信息。
     * 
     * @param filePath 要获取的文件path
     * @return
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    File getFileInfo(String filePath, int iconOption, int pattern)
            throws ECloudResponseException, IOException, CancellationException;

    /**
     * 复制文件至另一个文件夹。
     * 
     * @param fileId 文件的Id。
     * @param fileName 复制后文件的名称。
     * @param destFolderId 目标文件夹Id。
     * @return
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    File copyFile(long fileId, String fileName, long destFolderId)
            throws ECloudResponseException, IOException, CancellationException;
    
    /**
     * 移动目录至另一个个人网盘目录。
     * 
     * @param folderId 被移动目录Id。
     * @param folderName 移动后文件夹的名称。
     * @param destFolderId 目标文件夹Id。
     * @return
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    Folder moveFolder(long folderId, String folderName, long destFolderId)
            throws ECloudResponseException, IOException, CancellationException;

    /**
     * 移动文件至另一个文件夹。
     * 
     * @param fileId 被移动文件的Id。
     * @param fileName 移动后文件的名称。
     * @param destFolderId 目标文件夹Id。
     * @return
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    File moveFile(long fileId, String fileName, long destFolderId)
            throws ECloudResponseException, IOException, CancellationException;

    /**
     * 删除文件。
     * 
     * @param fileId 要删除的文件ID。
     * 
     * @throws ECloudResponseException
     */
    void deleteFile(long fileId)
            throws ECloudResponseException, IOException, CancellationException;

    /**
     * 删除文件。
     * 
     * @param fileId 要删除的文件ID。
     * @param deleteCompletely
     *            <p>
     *            <code>true</code> Indicate 彻底删除
     *            </p>
     *            <p>
     *            <code>false</code> Indicate 移入回收站
     *            </p>
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    void deleteFile(long fileId, boolean deleteCompletely)
            throws ECloudResponseException, IOException, CancellationException;

    /**
     * 重命名文件。
     * 
     * @param fileId 要重命名文件的ID。
     * @param newName 文件的新名称。
     * 
     * @return
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    File renameFile(long fileId, String newName)
            throws ECloudResponseException, IOException, CancellationException;
    
    
    /**
     * 创建分享链接。
     * 
     * @param fileIds 要创建分享链接的文件ID列表。
     * 
     * @return
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    ShareLinkList createShareLink(long[] fileIds) throws ECloudResponseException, IOException, CancellationException;

    /**
     * 创建文件上传。客户可对照该返回信息去继续实现文件上传的具体逻辑，
     * 也可使用封装了上传流程的 {@link UploadService}。
     * 
     * @param parentFolderId 待创建文件的父文件夹ID
     * @param uploadFileId 对于续传，需要上传的fileId，对于非续传，可为空
     * @param fileName 文件名称
     * @param fileSize 希望创建的文件大小
     * @param fileMd5 文件的MD5值
     * @return
     */
    UploadFile createUploadFile(long parentFolderId, Long uploadFileId,
            String fileName,
            long fileSize, String fileMd5, long sliceSize,
            String samplemd5Base64) throws ECloudResponseException, IOException, CancellationException;

    /**
     * 获取普通文件下载地址。
     * 
     * @param fileId 要获取下载地址的文件ID。
     * @return
     */
    String getFileDownloadUrl(long fileId)
            throws ECloudResponseException, IOException, CancellationException;
    
    /**
     * 用户签到接口
     * @return
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    UserSignResult userSign() throws ECloudResponseException,
            IOException, CancellationException;

    /**
     * 用户签到状态查询
     * @return 签到状态
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    int userSignCheck() throws ECloudResponseException,
            IOException, CancellationException;

    /**
     * 提交上传文件。
     * 
     * @param uploadFileId 上传文件的唯一标识。
     * @param fileMd5 文件的MD5摘要。
     * @return
     */
    File commitUploadFile(long uploadFileId, String fileMd5)
            throws ECloudResponseException, IOException, CancellationException;

    
    UploadFileStatus getUploadFileStatus(long uploadFileId)
            throws ECloudResponseException, IOException, CancellationException;
    
    ListFiles searchFiles(Long folderId, String filename, Integer pageSize, Integer pageNum, Integer iconOption, Integer mediaType, Integer recursive, String orderBy, boolean descending, Integer pattern, Integer fileType)
        throws ECloudResponseException, IOException, CancellationException;

    /**
     * 上传用户头像。
     * 
     * @param file 文件
     * @return UserInfoExt 数据，如果成功，其中iconURL有值
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    UserInfoExt uploadUserHeadPortrait(java.io.File file)
            throws ECloudResponseException, IOException, CancellationException;
    
    /**
     * 上传用户头像。
     * @param bitmap 图片
     * @return UserInfoExt 数据，如果成功，其中iconURL有值
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    UserInfoExt uploadUserHeadPortrait(Bitmap bitmap)
            throws ECloudResponseException, IOException, CancellationException;
    
    /**
     * 获取用户信息。
     * 
     * @return UserInfoExt 数据，主要来返回 account 信息
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    UserInfoExt getUserInfoExt()
            throws ECloudResponseException, IOException, CancellationException;
    
    /**
     * 获取用户信息。
     * 
     * @return UserInfo 数据，主要来返回其中的配额信息。
     * 
     * @throws ECloudResponseException
     * @throws IOException
     * @throws CancellationException
     */
    UserInfo getUserInfo()
            throws ECloudResponseException, IOException, CancellationException;

	/**
	 * 批量获取文件下载地址。
	 * 
	 * @return
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	FileDownloadUrlList batchGetFileDownloadUrl(long [] fileIdArr, boolean returnIcon)
			throws ECloudResponseException, IOException, CancellationException;
	
	/**
	 * 批量获取用户的头像地址。
	 * 
	 * @return
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	UserExtList batchGetHeadPortrait(String [] userInfoArr)
			throws ECloudResponseException, IOException, CancellationException;

	/** 绑定设备（与 FamilyService 相同，错误作为 ECloudResponseException 抛出）。 */
	void bindDevice(String deviceId, String deviceBindCode, String deviceName)
			throws ECloudResponseException, IOException, CancellationException;

	/** 取消绑定设备。 */
	void cancelBindDevice(String deviceId) throws ECloudResponseException, IOException, CancellationException;

	/** 获取设备的任务列表。 */
	DeviceTaskList getDeviceTaskList(String deviceId, Long status)
			throws ECloudResponseException, IOException, CancellationException;

	/** 创建设备任务。 */
	DeviceTaskInfo createDeviceTask(String deviceId, long fileId, Long parentFileId, String taskName)
			throws ECloudResponseException, IOException, CancellationException;

	/** 更新设备任务。 */
	void updateDeviceTask(String deviceId, long operType, long taskId)
			throws ECloudResponseException, IOException, CancellationException;
}
