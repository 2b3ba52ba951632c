/*
 * Checked exception carrying an int error code next to the message, so callers can branch on
 * getReason() instead of parsing text. The code comes from one of three constructors: mapped from
 * the server's reason string through parseReason, taken directly as an int, or defaulted to
 * UnknownError when only a message is given. The public constants 1 to 26 are the codes that
 * parseReason can return.
 */
package com.cn21.sdk.ecloud.netapi.exception;

/**
 * 本异常表示服务器返回错误信息
 */
public class ECloudResponseException extends Exception {
  /**
   * Set once in each constructor and only read through getReason().
   */
  private int mErrorCode;

  /** 频率过高 */
  public static final int AccessDenyOfHighFrequency = 1;
  /** 文件已经存在 */
  public static final int FileAlreadyExists = 2;
  /** 文件未发现 */
  public static final int FileNotFound = 3;
  /** 文件过大 */
  public static final int FileTooLarge = 4;
  /** 存储空间不足 */
  public static final int InsufficientStorageSpace = 5;
  /** 服务器内部错误 */
  public static final int InternalError = 6;
  /** 非法参数 */
  public static final int InvalidArgument = 7;
  /** 密码规则校验失败 */
  public static final int InvalidPassword = 8;
  /** SessionKey过期 */
  public static final int InvalidSessionKey = 9;
  /** 验证签名时返回的错误 */
  public static final int InvalidSignature = 10;
  /** 文件移动错误 */
  public static final int MoveFileValidError = 11;
  /** 未发现用户 */
  public static final int NoSuchUser = 12;
  /** 父目录不是文件夹 */
  public static final int ParentNotFolder = 13;
  /** 权限拒绝 */
  public static final int PermissionDenied = 14;
  /** 服务未开通 */
  public static final int ServiceNotOpen = 15;
  /** 文件校验失败 */
  public static final int UploadFileVerifyFailed = 16;
  /** 未知错误 */
  public static final int UnknownError = 17;
  /** 文件未找到 */
  public static final int UploadFileNotFound = 18;
  /** 文件保存失败 */
  public static final int UploadFileSaveFailed = 19;
  /** 验证码校验失败 */
  public static final int InvalidVerifyCode = 20;
  /** 安全接入登录已过期 */
  public static final int SafeAccessLoginTimeout = 21;
  /** 用户未绑定微博帐号 */
  public static final int NoMicroblogBind = 22;
  /** 微博 OAuth2 认证失败 */
  public static final int MicroblogAuthFailed = 23;

 /**应用密钥校验失败*/
  public static final int AppSignatureVerifyFailed = 24;

 /**计费接入号校验失败*/  
  public static final int AppSaleProdVerifyFailed = 25;

  /**没有开通相应的计费产品，或者没有订购该计费产品*/
  public static final int SaleProdNotFound = 26;

  

  /**
   * 构建错误信息
   * 
   * @param reason
   *          服务器返回的错误原因字符串
   * @param messge
   *          请求错误信息
   */
  public ECloudResponseException(String reason, String messge) {
    super(messge);
    // A reason string that matches no known name yields UnknownError (17), so the code is always
    // one of the constants here.
    mErrorCode = parseReason(reason);
  }

  /**
   * 构建错误信息
   * 
   * @param reason
   *          错误码
   * @param messge
   *          请求错误信息
   */
  public ECloudResponseException(int reason, String messge) {
    super(messge);
    // Stored as given with no range check, so a value outside 1 to 26 comes back unchanged from
    // getReason().
    mErrorCode = reason;
  }

  /**
   * 构建错误信息
   * 
   * @param messge
   *          请求错误信息
   */
  public ECloudResponseException(String messge) {
    super(messge);
    mErrorCode = UnknownError;
  }

  /**
   * 获取错误码
   * 
   * @return 返回错误码
   */
  public int getReason() {
    return mErrorCode;
  }

  /**
   * 将错误码字符串转换为自定义的Int值
   * 
   * @param reason 错误原因字符串
   * @return 对应的错误码，无法识别时为 UnknownError
   */
  protected static final int parseReason(String reason) {
    // Defaults to UnknownError so an unmatched string falls through the whole chain and returns
    // 17.
    int result = UnknownError;
    
    // Matching is exact and case-sensitive: "FileNotFound" gives 3, while "filenotfound" or an
    // empty string gives 17. A null reason throws NullPointerException at this first equals call.
    if (reason.equals("AccessDenyOfHighFrequency")) {
      result = AccessDenyOfHighFrequency;
    } else if (reason.equals("FileAlreadyExists")) {
      result = FileAlreadyExists;
    } else if (reason.equals("FileNotFound")) {
      result = FileNotFound;
    } else if (reason.equals("FileTooLarge")) {
      result = FileTooLarge;
    } else if (reason.equals("InsufficientStorageSpace")) {
      result = InsufficientStorageSpace;
    } else if (reason.equals("InternalError")) {
      result = InternalError;
    } else if (reason.equals("InvalidArgument")) {
      result = InvalidArgument;
    } else if (reason.equals("InvalidPassword")) {
      result = InvalidPassword;
    } else if (reason.equals("InvalidSessionKey")) {
      result = InvalidSessionKey;
    } else if (reason.equals("InvalidSignature")) {
      result = InvalidSignature;
    } else if (reason.equals("MoveFileValidError")) {
      result = MoveFileValidError;
    } else if (reason.equals("NoSuchUser")) {
      result = NoSuchUser;
    } else if (reason.equals("ParentNotFolder")) {
      result = ParentNotFolder;
    } else if (reason.equals("PermissionDenied")) {
      result = PermissionDenied;
    } else if (reason.equals("ServiceNotOpen")) {
      result = ServiceNotOpen;
    } else if (reason.equals("UploadFileVerifyFailed")) {
      result = UploadFileVerifyFailed;
    } else if (reason.equals("UnknownError")) {
      result = UnknownError;
    } else if (reason.equals("UploadFileNotFound")) {
      result = UploadFileNotFound;
    } else if (reason.equals("UploadFileSaveFailed")) {
      result = UploadFileSaveFailed;
    } else if (reason.equals("InvalidVerifyCode")) {
      result = InvalidVerifyCode;
    } else if (reason.equals("SafeAccessLoginTimeout")) {
      result = SafeAccessLoginTimeout;
    } else if (reason.equals("NoMicroblogBind")) {
      result = NoMicroblogBind;
    } else if (reason.equals("MicroblogAuthFailed")) {
      result = MicroblogAuthFailed;
    }else if (reason.equals("AppSignatureVerifyFailed")) {
         result = AppSignatureVerifyFailed;
    }else if (reason.equals("AppSaleProdVerifyFailed")) {
        result = AppSaleProdVerifyFailed;
    }else if (reason.equals("SaleProdNotFound")) {
	        result = SaleProdNotFound;
    }
    return result;
  }

}
