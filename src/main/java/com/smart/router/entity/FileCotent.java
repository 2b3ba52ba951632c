/*
 * Groups storage-related constants into nested holder classes; nothing here is computed. The
 * static nested classes use public static fields that are not final, so they can be reassigned at
 * run time and cannot be switch case labels, while UploadType, UploadActionType and
 * Plugin21cnErrorCode hold final constants. In IconOption the nonzero values 1, 2, 4 and 8 are
 * distinct bits, so an OR such as minImage | max = 5 keeps each choice recoverable.
 */
package com.smart.router.entity;

/**
 * 存储相关 <br/>
 */

public class FileCotent {
	/* ************************************************************************
	 * 相关枚举
	 ************************************************************************* */
	public static class IconOption {
		/**
		 * 不获取缩略图
		 */
		public static int unObtain = 0;
		/**
		 * 获取小图
		 */
		public static int minImage = 1;
		/**
		 * 获取中图
		 */
		public static int medium = 2;
		/**
		 * 获取大图
		 */
		public static int max = 4;
		/**
		 * 获取宽为600的大图
		 */
		public static int max600 = 8;
	}

	public static class FileType {
		public static int Unlimited = 0;
		public static int file = 1;
		public static int folder = 2;
	}

	/**
	 * Holds string values rather than ints, and names differ from values, e.g. name maps to
	 * "filename" and size to "filesize".
	 */
	public static class FileOrderBy {
		public static String name = "filename";
		public static String size = "filesize";
		public static String createDate = "createDate";
		public static String lastOpTime = "lastOpTime";
	}

	/**
	 * Stores booleans, desc true and rise false, so a descending flag can be set straight from
	 * these.
	 */
	public static class Descending {
		/**
		 * 升序
		 */
		public static boolean rise = false;
		/**
		 * 降序
		 */
		public static boolean desc = true;
	}

	public static class Recurive {
		public static int single = 0;
		public static int Multi_storey = 1;
	}

	public static class SpecialFile {
		public static long SynchronousDoc = 0;
		public static long myFile = -11;
		public static long image = -12;
		public static long video = -13;
		public static long music = -14;
		public static long doc = -15;
		public static long ecloud = -16;
	}

	/**
	 * An inner, not static, class; its static final fields are compile-time constants, so
	 * FileCotent.UploadType.offline reads without any FileCotent instance.
	 */
	public class UploadType {
		public static final long LocalTask = 0;
		public static final long offline = 0x1;
	}

	public class UploadActionType {
		/**
		 * 重命名
		 */
		public static final int rename = 1;
		/**
		 * 异常
		 */
		public static final int exception = 2;
		/**
		 * 覆盖
		 */
		public static final int overlap = 3;
	}

	/**
	 * Codes run from -1 to -15 with no gaps, and OTHER_ERROR stands apart at -111.
	 */
	public class Plugin21cnErrorCode {
		/**
		 * 参数错误
		 */
		public static final int UPLOAD_PARAM_ERROR = -1;
		/**
		 * 目录不存在
		 */
		public static final int FOLDER_NOT_FIND = -2;
		/**
		 * 设备不存在
		 */
		public static final int DEVICE_NOT_FIND = -3;
		/**
		 * 系统错误
		 */
		public static final int SYSTEM_ERROR = -4;
		/**
		 * 设备未绑定
		 */
		public static final int DEVICE_NOT_BIND = -5;
		public static final int UPLOAD_ID_NOT_FIND = -6;
		public static final int UPLOAD_TASK_THERE = -7;
		public static final int FILE_FOLDER_THERE = -8;
		public static final int MD5_ERROR = -9;
		public static final int UPLOAD_EMPTY = -10;
		public static final int DATA_ERROR = -11;
		public static final int ERROR_BIND = -12;
		/**
		 * 网络错误
		 */
		public static final int NET_ERROR = -13;

		public static final int CLASSIFICATION_ERROR = -14;
		/**
		 * 同一目录，不操作
		 */
		public static final int SAME_DIRECTORY_NOT_OPERATE = -15;
		/**
		 * 其他错误
		 */
		public static final int OTHER_ERROR = -111;
	}

	/**
	 * Only the first five fields are final; 0x10, 0x11, 0x12, 0x18 and 0x1E are 16, 17, 18, 24 and
	 * 30, all above the other codes 2 to 14.
	 */
	public static class Command {
		public static final int ERROR = 0x10;
		public static final int NETERROR = 0x11;
		public static final int OTHERERROR = 0x12;
		public static final int SETDONWLOADPATH = 0x18;
		public static final int LOCALRENAMESTORAGE = 0x1E;
		public static int GETLOCAL = 2;
		public static int RENAMEFILE = 3;
		public static int CreateFolder = 5;
		public static int DELFILE = 6;
		public static int MOVEFILE = 7;
		public static int GETOUTSTOINFO = 8;
		/**
		 * CopyFileOrFolder and COPYFILE are both 9, so a value of 9 cannot tell them apart.
		 */
		public static int CopyFileOrFolder = 9;
		public static int COPYFILE = 9;
		public static int CREATEUPLOAD = 10;
		public static int SUSPENDUPLOAD = 11;
		public static int DELUPLOAD = 12;
		public static int RECOVERUPLOAD = 13;
		public static int GETUPLOADLIST = 14;
	}

	/**
	 * Mixes String fields with int codes; the int codes run from Unlimited 0 to doc 4 with no
	 * gaps.
	 */
	public static class MediaType {
		public static String Local_ALL = "";
		public static String Local_Image = "_CT_Logic_picture_";
		public static String Local_Audio = "_CT_Logic_audio_";
		public static String Local_Vide = "_CT_Logic_video_";
		public static int Unlimited = 0;
		/**
		 * 图片
		 */
		public static int image = 1;
		/**
		 * 音乐
		 */
		public static int music = 2;
		/**
		 * 视频
		 */
		public static int video = 3;
		/**
		 * 文档
		 */
		public static int doc = 4;
	}

	public static class MediaAttr {
		public static int unObtain = 0;
		public static int Obtain = 1;
	}
}
