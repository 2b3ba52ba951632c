/*
 * Hands out cloud platform service objects from one shared factory instance. init stores the app
 * credentials in ECloudConfig and the application context in SdkContext. Session, platform, upload
 * and download services are taken from per-type object pools and given back with the matching
 * release method. A pooled object is reused, with its session reset where it has one; otherwise a
 * new agent is built. Each session-based create call first records the session's login name as the
 * current user in SdkContext. Event services come from a singleton, and plugin services are built
 * fresh on every call.
 */
package com.cn21.sdk.ecloud.netapi;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.android.util.pool.SimpleObjectPool;
import com.cn21.sdk.ecloud.netapi.bean.UserInfo;
import com.cn21.sdk.ecloud.netapi.impl.DownloadServiceAgent;
import com.cn21.sdk.ecloud.netapi.impl.EventServiceAgent;
import com.cn21.sdk.ecloud.netapi.impl.FrontendServiceAgent;
import com.cn21.sdk.ecloud.netapi.impl.PlatformServiceAgent;
import com.cn21.sdk.ecloud.netapi.impl.PluginServiceAgent;
import com.cn21.sdk.ecloud.netapi.impl.UploadServiceAgent;

/**
 * 云平台服务生成工厂类（单例）。
 * 
 * 开发者可以利用该工厂类创建与功能有关的服务类实例，以完成云空间的需求，例如创建 PlatformService 以完成与平台直接相关的服务请求，创建 UploadService
 * 完成文件上传的服务请求等。
 */
public final class ECloudServiceFactory {

    // ~ Static Fields/Initializers
    // =========================================================================================

    private static final ECloudServiceFactory mInstance = new ECloudServiceFactory();

    // ~ Instance Fields
    // =========================================================================================

    private SimpleObjectPool<FrontendService> mFrontendServicePool = new SimpleObjectPool<FrontendService>(1);
    /**
     * Each pool is created with an argument of 1. An acquire that returns null is handled by the
     * create methods, which construct a new agent.
     */
    private SimpleObjectPool<PlatformService> mPlatformServicePool = new SimpleObjectPool<PlatformService>(1);
    private SimpleObjectPool<UploadService> mUploadServicePool = new SimpleObjectPool<UploadService>(1);
    private SimpleObjectPool<DownloadService> mDownloadServicePool = new SimpleObjectPool<DownloadService>(1);


    // ~ Methods
    // ================================================================================================

    /**
     * 获得工厂类对象实例。
     * 
     * @return 工厂类实例。
     */
    public final static ECloudServiceFactory get() {
        // The instance is built eagerly in the static initializer, so every caller gets the same
        // factory and shares its pools.
        return mInstance;
    }

    
    /** 初始化工厂类。 
     *  如果使用HTTP SDK登录，
     *  在帐号未登录、未切换帐号和未退出的情况下，
     *  不建议重复调用该接口
     *
     * @param appKey 应用程序的AppKey。
     * @param appSecret 应用程序的AppSecret。
     */
    public void init(Context context, String appKey, String appSecret) {
        // The credentials go into static fields, so a later init call replaces them for every
        // service in the process.
        ECloudConfig.msAppKey = appKey;
        ECloudConfig.msAppSecret = appSecret;
        // Only the application context is kept, so the static SdkContext does not hold on to an
        // Activity or another short-lived context.
        SdkContext.mContext = context.getApplicationContext();
    }

    /** 
     * 设置用户标识 
     * 如果使用HTTP SDK登录， 在帐号未登录、未切换帐号和未退出的情况下，
     * 不建议重复调用该接口
     * @param userName 手机号或邮箱
     */
    public void setUserIndentification(String userName) {
        // A null or empty name is ignored and leaves the previous current user in place.
        if(!TextUtils.isEmpty(userName)){
            // A fresh UserInfo with only loginName set replaces the shared one, so no other field
            // of the earlier object carries over.
            UserInfo mCurrentUserInfo = new UserInfo();
            mCurrentUserInfo.loginName = userName;
            SdkContext.mCurrentUserInfo = mCurrentUserInfo;
        }
    }

    /**
     * 创建事件服务实例。
     * 
     * @return 创建的事件服务实例。
     */
    public final EventService createEventService() {
    	// Returns the agent's shared instance rather than a pooled or new object, so there is no
    	// matching release method.
    	return EventServiceAgent.getInstance();
    }
    
    /**
     * 创建无需过程的连接接口。
     * 
     * @return 创建的会话服务实例。
     */
    public final FrontendService createSessionService() {
        // The cast requires every pooled object to be a FrontendServiceAgent; releasing any other
        // FrontendService implementation would make the next acquire throw ClassCastException.
        FrontendServiceAgent service = (FrontendServiceAgent) mFrontendServicePool.acquire();
        if (service == null) {
            // A session service holds no session, so a reused one is returned as is, with no reset
            // step.
            service = new FrontendServiceAgent();
            DLog.d(getClass().getSimpleName(), "Create new FrontendService:" + service.toString());
        } else {
            DLog.d(getClass().getSimpleName(), "Reuse FrontendService:" + service.toString());
        }
        return service;
    }

    /**
     * 归还无需过程的连接接口到缓冲池。
     * 
     * @param service 会话服务实例。
     */
    public final void releaseSessionService(FrontendService service) {
    	// The concatenation calls toString before the pool is touched, so a null service throws
    	// NullPointerException here even when debug logging is off.
    	DLog.d(getClass().getSimpleName(),
    			"Release FrontendService:" + service.toString());
    	// The caller must stop using the service once it is released, because the next create call
    	// can hand the same object out again.
    	mFrontendServicePool.release(service);
    }
    
    /**
     * 创建平台服务实例。
     * 
     * @param session
     *            平台服务对应的会话。
     * @return 创建的平台服务实例。
     */
    public final PlatformService createPlatformService(Session session) {
        // Recording the user first means SdkContext carries this session's name by the time the
        // service is returned, whether it is new or reused.
        resetCurrentUserInfo(session);
        PlatformServiceAgent service = (PlatformServiceAgent) mPlatformServicePool.acquire();
        // For example, with an empty pool the acquire yields null and a new agent is built around
        // the session; after one releasePlatformService, the next call gets that same object back
        // and rebinds it.
        if (service == null) {
            service = new PlatformServiceAgent(session);
            DLog.d(getClass().getSimpleName(), "Create new PlatformService:" + service.toString());
        } else {
            DLog.d(getClass().getSimpleName(), "Reuse PlatformService:" + service.toString());
            // Without this reset, a reused agent would keep the session from its previous use.
            service.resetSession(session);
        }
        return service;
    }

    /**
     * 重置当前登录用户信息
     * 
     * @param session
     */
    private void resetCurrentUserInfo(Session session) {
        // A null session, or one with an empty name, leaves the current user unchanged.
        if (session != null && !TextUtils.isEmpty(session.getName())) {
            UserInfo mCurrentUserInfo = new UserInfo();
            mCurrentUserInfo.loginName = session.getName();
            SdkContext.mCurrentUserInfo = mCurrentUserInfo;
        }
    }

    /**
     * 归还平台服务实例到缓冲池。
     * 
     * @param service 平台服务实例。
     */
    public final void releasePlatformService(PlatformService service) {
        DLog.d(getClass().getSimpleName(), "Release PlatformService:" + service.toString());
        mPlatformServicePool.release(service);
    }

    /**
     * 创建上传服务实例。
     * 
     * @param session
     *            上传服务对应的会话。
     * @return 创建的上传服务实例。
     */
    public final UploadService createUploadService(Session session) {
        resetCurrentUserInfo(session);
        // This follows the same acquire-or-create path as createPlatformService, with the upload
        // agent rebound to the new session when it is reused.
        UploadServiceAgent service = (UploadServiceAgent) mUploadServicePool.acquire();
        if (service == null) {
            service = new UploadServiceAgent(session);
            DLog.d(getClass().getSimpleName(), "Create new UploadService:" + service.toString());
        } else {
            DLog.d(getClass().getSimpleName(), "Reuse UploadService:" + service.toString());
            service.resetSession(session);
        }
        return service;
    }


    /**
     * 归还上传服务实例到缓冲池。
     * 
     * @param service 上传服务实例。
     */
    public final void releaseUploadService(UploadService service) {
        DLog.d(getClass().getSimpleName(), "Release UploadService:" + service.toString());
        // Returning the upload agent lets the next createUploadService reuse it instead of
        // building another.
        mUploadServicePool.release(service);
    }

    /**
     * 创建下载服务实例。
     * 
     * @param session
     *            下载服务对应的会话。
     * @return 创建的下载服务实例。
     */
    public final DownloadService createDownloadService(Session session) {
        resetCurrentUserInfo(session);
        // This follows the same acquire-or-create path, and a reused download agent is rebound to
        // the given session.
        DownloadServiceAgent service = (DownloadServiceAgent) mDownloadServicePool.acquire();
        if (service == null) {
            service = new DownloadServiceAgent(session);
            DLog.d(getClass().getSimpleName(), "Create new DownloadService:" + service.toString());
        } else {
            DLog.d(getClass().getSimpleName(), "Reuse DownloadService:" + service.toString());
            service.resetSession(session);
        }
        return service;
    }

    /**
     * 归还下载服务实例到缓冲池。
     * 
     * @param service 下载服务实例。
     */
    public final void releaseDownloadService(DownloadService service) {
        DLog.d(getClass().getSimpleName(), "Release DownloadService:" + service.toString());
        // A released download agent may be handed out again by the next createDownloadService, so
        // the caller must drop its reference.
        mDownloadServicePool.release(service);
    }

    /**
     * 创建网关插件服务实例。
     *
     * @param requestUrl 网关插件的完整入口地址。
     * @return 创建的插件服务实例。
     */
    public final PluginService createPluginService(String requestUrl) {
        // Plugin services are never pooled: each call builds a new agent for the given URL, and
        // the factory has no release method for them.
        return new PluginServiceAgent(requestUrl);
    }
}
