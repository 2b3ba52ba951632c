package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * @Title: 获取指定媒体文件
 * 
 * @Param folderId
 * @Param recursive
 *            0：非递归 1：递归
 * @Param iconOption
 *            缩略图选项 0 无缩略图 1 小图标/缩略图 2 大图标/大缩略图 3 大图标+小图标/大缩略图+小缩略图
 * @Param mediaType
 *            指定查询媒体文件的类型(0:图片；1：音频；2：视频；-1代表全部)
 * @Param mediaAttr
 *            指定查询媒体文件的属性,xxxxxx1b表示图片,xxxxxx1x表示视频,xxxxx1xb表示音频,xxxx1xxb表示文档
 * @Param pageNum
 *            查询页码
 * @Param pageSize
 *            每页文件个数
 * @RequestMethod GET
 * @ContentType ""
 * @ResultType com.cn21.sdk.ecloud.netapi.bean.FileList
 * @return 返回Response的行对象
 * @throws ECloudResponseException
 * @throws IOException
 * @throws ClientProtocolException
 */
public final class ListMediaFilesRequest extends RestfulRequest<FileList> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/listMediaFiles.action";
	private static final String ACTION_NAME = "listMediaFiles.action";

	/**
	 * @Title: 获取指定媒体文件
	 * 
	 * @Param folderId
	 * @Param recursive
	 *            0：非递归 1：递归
	 * @Param iconOption
	 *            缩略图选项 0 无缩略图 1 小图标/缩略图 2 大图标/大缩略图 3 大图标+小图标/大缩略图+小缩略图
	 * @Param mediaType
	 *            指定查询媒体文件的类型(0:图片；1：音频；2：视频；-1代表全部)
	 * @Param mediaAttr
	 *            指定查询媒体文件的属性,xxxxxx1b表示图片,xxxxxx1x表示视频,xxxxx1xb表示音频,xxxx1xxb表示文档
	 * @Param pageNum
	 *            查询页码
	 * @Param pageSize
	 *            每页文件个数
	 */
	public ListMediaFilesRequest(long folderId, int recursive, int iconOption, int mediaType, int mediaAttr,
			int pageNum, int pageSize) {
		super("GET");

		setRequestParam("folderId", String.valueOf(folderId));
		setRequestParam("recursive", String.valueOf(recursive));
		setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
	}

	@Override
	public FileList send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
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

		return analysis._fileList;
	}

}
