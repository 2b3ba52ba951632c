/*
 * Carries a failed gateway call's description as the exception message, plus a numeric error code.
 * The code is either passed in directly or derived by parseReason from the English reason name
 * returned over HTTP. getReason hands the code back, so callers can branch on the constants here
 * rather than on message text. Codes run from 1 to 37, and each string parseReason matches is the
 * exact name of its constant.
 */
package com.cn21.sdk.gateway.netapi.exception;

/**
 * 操作失败异常
 *
 */
@SuppressWarnings("serial")
public class GatewayResponseException extends Exception {
    /**无效的参数*/
    public static final int InvalidArgument=1;
    /**内部错误统一错误码*/
    public static final int InternalError=2;
    /**用户信息不存在*/
    public static final int NotfindYmUserInfo=3;
    /**用户Token不存在*/
    public static final int TokenNotExist=4;
    /**设备不存在*/
    public static final int DeviceNotExist=5;
    /**任务已存在*/
    public static final int TaskAlreadyExist=6;
    /**设备未绑定*/
    public static final int DeviceNotBind=7;
    /**账号未绑定*/
    public static final int AccountNotBind=8;
    /**任务创建失败*/
    public static final int OfflineTaskCreateFailed=9;
    /**文件不存在*/
    public static final int FileNotFound=10;
    /**存储设备不存在*/
    public static final int ExternalStorageNotFound=11;
    /**接口调用失败*/
    public static final int SystemInvocationError=12;
    /**上传任务不存在*/
    public static final int UploadTaskNotFound=13;
    /**上传任务已被其它设备声明*/
    public static final int UploadTaskAlreadyExist=14;
    /**文件同名*/
    public static final int FileAlreadyExists=15;
    /**md5码不匹配*/
    public static final int Md5CodeError=16;
    /**上传文件时，不可识别文件类型*/
    public static final int UploadFileContentTypeIsNull=17;
    /**客户端未绑定设备*/
    public static final int ClientIsNotBindDevice=18;
    /**网络请求错误*/
    public static final int NetworkRequestError=19;
    /**不可识别的文件（未开启文件浏览功能）*/
    public static final int FileBrowsingFunctionDisabled=20;
    /**不可在同一个目录下操作*/
    public static final int CannotOperateInSameDirectory=21;
    /**
     * These three carry no description. Like the rest, they are reached only through an exact
     * match of their own name in parseReason, or through the int constructor.
     */
    public static final int AppNotExist=22;
    public static final int BusiAccountUsed=23;
    public static final int BusiAccountInvalid=24;
    /**家庭相册已经存在*/
    public static final int FamilyInfoExist=25;
    /************************家庭相册相关错误码*******************************/
    /**family成员不存在*/
    public static final int MemberInfoNotExist=26;
    /**家庭相册成员已经存在*/
    public static final int MemberInfoExist=27;
    /**用户数据不存在*/
    public static final int UserInfoNotExist=28;
    /**家庭成员数量超限*/
    public static final int MemberCountExceedLimits=29;
    /**没有删除成员的权限*/
    public static final int DeleteDeniedPermission=30;
    /**没有退出家庭的权限*/
    public static final int ExitDeniedPermissions=31;
    /**没有解散家庭的权限*/
    public static final int CancelDeniedPermissions=32;
    /**签名错误*/
    public static final int InvalidAppSignature=33;
    /**帐号查询失败*/
    public static final int OpenAccountQueryFailed=34;
    /**没有设置帐号查询*/
    public static final int OpenUserNameNone=35;
    /** 未知错误码*/
    public static final int UnknownError=36;
    /************************家庭相册相关错误码*******************************/
    /** 操作失败，错误信息描述中会包含具体的错误信息 */
    public static final int OperationFailed = 37;
	/**
	 * Set once by a constructor and never changed afterwards. It holds one of the constants above,
	 * or any int passed to the int constructor, which does no range check.
	 */
	private int mErrorCode;

    /**
     * Keeps the server's reason name apart from the readable text: reasonstr only chooses the
     * code, and description becomes getMessage(). A null reasonstr throws NullPointerException
     * inside parseReason.
     */
    public GatewayResponseException(String reasonstr, String description) {
        super(description);
        mErrorCode = parseReason(reasonstr);
    }
	
    /**
     * Takes the code as given, so callers can raise local errors such as NetworkRequestError
     * without a string lookup.
     */
    public GatewayResponseException(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    /**
     * Uses one string both as the message and as the reason name. Only a bare constant name maps
     * to a real code: "TokenNotExist" gives 4, while free text such as "request uri is null" falls
     * through to UnknownError, 36.
     */
    public GatewayResponseException(String description) {
        super(description);
        mErrorCode = parseReason(description);
    }

	/**
	 * Returns the code fixed at construction; compare it with the constants in this class.
	 */
	public int getReason() {
		return mErrorCode;
	}
	
	
	//由http返回的字符串(英文)解析返回码
	protected final static int parseReason(String reason) {
        // Checks the names one by one with exact, case-sensitive equals, so "tokenNotExist" or a
        // name with surrounding spaces yields UnknownError. The order of the checks does not
        // matter, because all the names are distinct. A null reason throws NullPointerException at
        // the first equals. A new code needs both a constant and a branch here; otherwise its name
        // maps to UnknownError.
        return reason.equals("InvalidArgument") ? InvalidArgument :
        		 reason.equals("InternalError") ? InternalError :
        			 reason.equals("NotfindYmUserInfo") ? NotfindYmUserInfo :
        				 reason.equals("TokenNotExist") ? TokenNotExist :
        					 reason.equals("DeviceNotExist") ? DeviceNotExist :
        						 reason.equals("TaskAlreadyExist") ? TaskAlreadyExist :
        							 reason.equals("DeviceNotBind") ? DeviceNotBind :
        								 reason.equals("AccountNotBind") ? AccountNotBind :
        									 reason.equals("OfflineTaskCreateFailed") ? OfflineTaskCreateFailed :
        										 reason.equals("FileNotFound") ? FileNotFound :
        											 reason.equals("FileAlreadyExists") ? FileAlreadyExists :
        												 reason.equals("ExternalStorageNotFound") ? ExternalStorageNotFound :
        													 reason.equals("SystemInvocationError") ? SystemInvocationError :
		        					 									reason.equals("UploadTaskNotFound") ? UploadTaskNotFound :
		        					 										reason.equals("UploadTaskAlreadyExist") ? UploadTaskAlreadyExist :
		        					 											reason.equals("Md5CodeError") ? Md5CodeError :
		        					 												reason.equals("UploadFileContentTypeIsNull") ? UploadFileContentTypeIsNull :
		        					 													reason.equals("ClientIsNotBindDevice") ? ClientIsNotBindDevice :
		        					 														reason.equals("NetworkRequestError") ? NetworkRequestError :
		        					 															reason.equals("FileBrowsingFunctionDisabled") ? FileBrowsingFunctionDisabled :
		        					 																reason.equals("CannotOperateInSameDirectory") ? CannotOperateInSameDirectory :
		        					 																		reason.equals("AppNotExist") ? AppNotExist :
		        					 																			reason.equals("BusiAccountUsed") ? BusiAccountUsed :
		        					 																				reason.equals("BusiAccountInvalid") ? BusiAccountInvalid :
		        					 																						reason.equals("FamilyInfoExist") ? FamilyInfoExist :
		        					 																							reason.equals("MemberInfoNotExist") ? MemberInfoNotExist :
		        					 																								reason.equals("MemberInfoExist") ? MemberInfoExist :
		        					 																									reason.equals("UserInfoNotExist") ? UserInfoNotExist :
		        					 																										reason.equals("MemberCountExceedLimits") ? MemberCountExceedLimits :
		        					 																											reason.equals("DeleteDeniedPermission") ? DeleteDeniedPermission :
		        					 																												reason.equals("ExitDeniedPermissions") ? ExitDeniedPermissions :
		        					 																													reason.equals("CancelDeniedPermissions") ? CancelDeniedPermissions :
		        					 																														reason.equals("InvalidAppSignature") ? InvalidAppSignature :
		        					 																															reason.equals("OpenAccountQueryFailed") ? OpenAccountQueryFailed :
	        					 																																reason.equals("OpenUserNameNone") ? OpenUserNameNone :
	        					 																																	reason.equals("OperationFailed") ? OperationFailed : UnknownError;
	}
}
