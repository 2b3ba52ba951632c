package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * @Title: 获取文件列表
 * 
 * @Description: 该方法获取指定文件夹下所有文件列表信息，返回数据包括该文件夹下所有文件夹及文件的信息。
 * @Param folderId
 *            文件夹ID，可为空
 * @Param recursive
 *            0：非递归 1：递归
 * @Param fileType
 *            过滤文件类型(0:无类型限制；1：图片；2：音频；3：视频；4：文档 5：其他类)
 * @Param iconOption
 *            缩略图选项 0 无缩略图1 小图标/缩略图2 大图标/大缩略图3
 *            大图标+小图标/大缩略图+小缩略图
 * @Param mediaType
 *            指定查询媒体文件的类型(0:图片；1：音频；2：视频；-1代表全部)
 * @Param mediaAttr
 *            指定查询媒体文件的属性,xxxxxx1b表示图片,xxxxxx1x表示视频,xxxxx1xb表示音频,xxxx1xxb表示文档
 * @Param orderBy
 *            排序方式(1 文件名称；2 文件大小；3 创建日期；4 修改日期)，可为空
 * @Param descending
 *            true：降序 ,false：升序，可为空
 * @Param pageNum
 *            查询页码，可为空
 * @Param pageSize
 *            每页文件个数，可为空
 * @RequestMethod GET
 * @ContentType ""
 * @ResultType com.cn21.sdk.ecloud.netapi.bean.ListFiles
 * @return 返回Response的行对象
 * @throws ECloudResponseException
 * @throws ClientProtocolException
 * @throws IOException
 */
public final class ListFilesRequest extends RestfulRequest<ListFiles> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/listFiles.action";
	private static final String ACTION_NAME = "listFiles.action";

	/**
	 * @Title: 获取文件列表
	 * 
	 * @Description: 该方法获取指定文件夹下所有文件列表信息，返回数据包括该文件夹下所有文件夹及文件的信息。
	 * @Param folderId
	 *            文件夹ID，可为空
	 * @Param recursive
	 *            0：非递归 1：递归
	 * @Param fileType
	 *            过滤文件类型(0:无类型限制；1：图片；2：音频；3：视频；4：文档 5：其他类)
	 * @Param iconOption
	 *            缩略图选项 0 无缩略图1 小图标/缩略图2 大图标/大缩略图3
	 *            大图标+小图标/大缩略图+小缩略图
	 * @Param mediaType
	 *            指定查询媒体文件的类型(0:图片；1：音频；2：视频；-1代表全部)
	 * @Param mediaAttr
	 *            指定查询媒体文件的属性,xxxxxx1b表示图片,xxxxxx1x表示视频,xxxxx1xb表示音频,xxxx1xxb表示文档
	 * @Param orderBy
	 *            排序方式(1 文件名称；2 文件大小；3 创建日期；4 修改日期)，可为空
	 * @Param descending
	 *            true：降序 ,false：升序，可为空
	 * @Param pageNum
	 *            查询页码，可为空
	 * @Param pageSize
	 *            每页文件个数，可为空
	 */
	public ListFilesRequest(Long folderId, int recursive, int fileType, int iconOption, int mediaType, int mediaAttr,
			String orderBy, Boolean descending, Integer pageNum, Integer pageSize) {
		super("GET");

		if (folderId != null)
			setRequestParam("folderId", String.valueOf(folderId));

		setRequestParam("recursive", String.valueOf(recursive));
		setRequestParam("fileType", String.valueOf(fileType));
		setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));

		if (orderBy != null)
			setRequestParam("orderBy", orderBy);

		if (descending != null)
			setRequestParam("descending", descending ? "true" : "false");

		if (pageNum != null)
			setRequestParam("pageNum", String.valueOf(pageNum));

		if (pageSize != null)
			setRequestParam("pageSize", String.valueOf(pageSize));
	}

	@Override
	public ListFiles send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);

		InputStream responseStream = send(REQUEST_URI);

		if (mbCancelled) {
			if (responseStream != null)
				responseStream.close();
			throw new CancellationException();
		}

		if (responseStream == null)
			throw new ECloudResponseException("No response content!");

		FileListAnalysis analysis = new FileListAnalysis();
		try {
			Analysis.parser(analysis, responseStream);
		} finally {
			responseStream.close();
		}

		// 错误分析
		if (!analysis.succeeded())
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);

		ListFiles listFiles = new ListFiles();
		listFiles.fileList=(analysis._fileList);
		listFiles.lastRev=(analysis.lastRev);
		return listFiles;
	}

}
