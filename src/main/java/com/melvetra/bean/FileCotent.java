/*
 * Groups constant codes for cloud file work into nested classes: upload types, upload conflict
 * actions, upload error codes, Handler message codes for file commands, image sizes, recursion,
 * file type, sort field, media type and sort direction. The first three are inner classes whose
 * fields are all static final. The rest are static nested classes whose fields, apart from five in
 * Command, are static but not final. Those can be reassigned at run time and cannot serve as
 * switch case labels.
 */
package com.melvetra.bean;

/**
 * 用来记录功能编码与错误编码
 */
public class FileCotent {

	/****************** 通用字段部分 ******************/
	/**
	 * 上传文件类型
	 */
	public class UploadType {
		/** 本地文件上传 **/
		public static final long LocalTask = 0;
		/** 离线下载  **/
		public static final long offline = 1;
	}
	
	/**
	 * 文件上传时异常处理识别码定义
	 */
	public class UploadActionType {
		/** 重命名 **/
		public static final int rename = 1;
		/** 放弃操作 入库标识为紧急暂停  **/
		public static final int exception = 2;
		/** 覆盖操作  **/
		public static final int overlap = 3;
	}
	
	/**
	 * 文件上传错误类型
	 */
	public class Plugin21cnErrorCode {
		/** 上传链路不可用 **/
		public static final int NET_ERROR = -13;
		/**
		 * Every error code here is negative, from -1 to -15 with OTHER_ERROR at -111, so a
		 * non-negative result cannot be mistaken for any of them.
		 */
		public static final int ERROR_BIND = -12;
		/** MD5校验,文件不匹配错误 **/
		public static final int MD5_ERROR = -9;
		/** 上传流未创建成功 **/
		public static final int UPLOAD_EMPTY = -10;
		/** 创建上传任务时参数有误 **/
		public static final int UPLOAD_PARAM_ERROR = -1;
		public static final int FILE_FOLDER_THERE = -8;
		public static final int DATA_ERROR = -11;
		public static final int CLASSIFICATION_ERROR = -14;

		/** 暂停上传时,本地文件不存在 **/
		public static final int FOLDER_NOT_FIND = -2;
		public static final int DEVICE_NOT_FIND = -3;
		public static final int SYSTEM_ERROR = -4;
		public static final int DEVICE_NOT_BIND = -5;
		/** 暂停上传时,上传的id为空或为空串 **/
		public static final int UPLOAD_ID_NOT_FIND = -6;
		/** 创建上传表单时,有相同的sessionid **/
		public static final int UPLOAD_TASK_THERE = -7;
		/** 无法对同一个目录下相同文件（夹）执行后续操作  **/
		public static final int SAME_DIRECTORY_NOT_OPERATE = -15;

		/** 其它错误码 **/
		public static final int OTHER_ERROR = -111;
	}

	/**
	 * 文件操作Handle定义
	 */
	public static class Command {
		/** 重命名 **/
		public static int RENAMEFILE = 3;
		/** 删除文件 **/
		public static int DELFILE = 6;
		/** 移动文件  **/
		public static int MOVEFILE = 7;
		/** 出库 **/
		public static int GETOUTSTOINFO = 8;

		/** 请求成功生成上传任务，显示上传界面  **/
		public static int CREATEUPLOAD = 10;
		/** 暂停上传 **/
		public static int SUSPENDUPLOAD = 11;
		/** 恢复上传 **/
		public static int RECOVERUPLOAD = 13;

		/** 取消上传 **/
		public static int DELUPLOAD = 12;
		/** 获取上传队列 **/
		public static int GETUPLOADLIST = 14;
		/** 复制 **/
		public static int CopyFileOrFolder = 9;

		/**
		 * Has the same value 9 as CopyFileOrFolder, so a handler receiving 9 cannot tell the two
		 * names apart.
		 */
		public static int COPYFILE = 9;

		/** 运营系统返回超时错误  **/
		public static final int EcloudERROR = 16;
		/** 发送请求后返回超时错误  **/
		public static final int NETERROR = 17;
		/** 设置下载的目标路径  **/
		public static final int SETDONWLOADPATH = 24;
		/** 当出现本地错误提示对话框时，可以将操作类型放到msg的what里面 **/
		public static final int LocalError = 19;
		/** 本地列表中修改文件夹名称 **/
		public static final int LOCALRENAMESTORAGE = 30;
		/**
		 * GETLOCAL and CreateFolder are not final, unlike the five codes just above, so only those
		 * five may appear as switch case labels.
		 */
		public static int GETLOCAL = 2;
		public static int CreateFolder = 5;
	}

	/**
	 * 文件请求（图片格式，图片尺寸大小规格）
	 */
	public static class IconOption{
		/**
		 * The non-zero options are separate bits (1, 2, 4, 8), so OR-ing them, as in minImage |
		 * max = 5, keeps each size recognisable.
		 */
		public static int unObtain = 0;
		/** 最小图 **/
		public static int minImage = 1;
		/** 中图 **/
		public static int medium = 2;
		/** 大图  **/
		public static int max = 4;
		/** 大图  **/
		public static int max600 = 8;
	}
	
	public static class Recurive
	{
		public static int single = 0;
		public static int Multi_storey = 1;
	}
	
	public static class FileType
	{
		public static int Unlimited = 0;
		public static int file = 1;
		public static int folder = 2;
	}
	
	/**
	 * ECloud边界值定义
	 */
	public static class SpecialFile
	{
		/**
		 * Has no initializer and so holds the Java default 0L, unlike the negative values of its
		 * siblings.
		 */
		public static long SynchronousDoc;
		public static long myFile = -11;
		public static long ecloud = -16;
		public static long video = -13;
		public static long image = -12;
		public static long music = -14;
		public static long doc = -15;
	}
	
	public static class FileOrderBy
	{
		public static String name = "filename";
		public static String size = "filesize";
		public static String lastOpTime = "lastOpTime";
		public static String createDate = "createDate";
	}
	
	public static class MediaAttr
	{
		public static int Obtain = 1;
		public static int unObtain = 0;
	}
	
	public static class MediaType
	{
		/**
		 * Media codes run image 1, music 2, video 3 and doc 4, with Unlimited 0; unlike IconOption
		 * they are consecutive, not bit values.
		 */
		public static int doc = 4;
		public static int video = 3;
		public static int music = 2;
		public static int image = 1;
		
		public static int Unlimited = 0;
		
		public static String Local_ALL = "";

		/** 本地音频 **/
		public static String Local_Audio = "_CT_Logic_audio_";
		
		/** 本地视频  **/
		public static String Local_Vide = "_CT_Logic_video_";
		public static String Local_Image = "_CT_Logic_picture_";
	}
	
	public static class Descending
	{
		/**
		 * rise is false and desc is true, so a true flag means descending order.
		 */
		public static boolean rise = false;
		public static boolean desc = true;
	}
}
