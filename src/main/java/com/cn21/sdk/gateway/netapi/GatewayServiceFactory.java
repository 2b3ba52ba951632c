/*
 * A process-wide singleton that hands out family and gateway service agents, each type from its
 * own object pool. Pair every create call with its matching release call so the agent can be
 * reused.
 */
package com.cn21.sdk.gateway.netapi;

import android.content.Context;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.android.util.pool.SimpleObjectPool;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.impl.FamilyServiceAgent;
import com.cn21.sdk.gateway.netapi.impl.GatewayServiceAgent;

public final class GatewayServiceFactory {
	private static final GatewayServiceFactory mInstance = new GatewayServiceFactory();

	/**
	 * Both pools are built with 1 as their constructor argument. The create methods treat a null
	 * from acquire as the cue to build a new agent.
	 */
	private SimpleObjectPool<FamilyService> mFamilyServicePool = new SimpleObjectPool<FamilyService>(1);
	private SimpleObjectPool<GatewayService> mGatewayServicePool = new SimpleObjectPool<GatewayService>(1);

	public static final GatewayServiceFactory get() {
		return mInstance;
	}

	public void init(Context context, String appKey, String appSecret) {
		ECloudConfig.msAppKey = appKey;
		ECloudConfig.msAppSecret = appSecret;
	}

	public final FamilyService createFamilyService(Session session) {
		// A reused agent keeps the Session it was built with; the session passed here is applied
		// only when a new FamilyServiceAgent is constructed.
		FamilyServiceAgent s = (FamilyServiceAgent) mFamilyServicePool.acquire();
		if (s == null) {
			s = new FamilyServiceAgent(session);
			DLog.d(getClass().getSimpleName(), "Create new FamilyService:" + s.toString());
		} else {
			DLog.d(getClass().getSimpleName(), "Reuse FamilyService:" + s.toString());
		}

		return s;
	}

	public final void releaseFamilyService(FamilyService service) {
		DLog.d(getClass().getSimpleName(), "Release FamilyService:" + service.toString());
		mFamilyServicePool.release(service);
	}

	public final GatewayService createGatewayService(String hostUrl) {
		// Same rule as for family services: hostUrl reaches only a newly built
		// GatewayServiceAgent, not one taken from the pool.
		GatewayServiceAgent s = (GatewayServiceAgent) mGatewayServicePool.acquire();
		if (s == null) {
			s = new GatewayServiceAgent(hostUrl);
			DLog.d(getClass().getSimpleName(), "Create new GatewayService:" + s.toString());
		} else {
			DLog.d(getClass().getSimpleName(), "Reuse GatewayService:" + s.toString());
		}

		return s;
	}

	public final void releaseGatewayService(GatewayService service) {
		DLog.d(getClass().getSimpleName(), "Release GatewayService:" + service.toString());
		mGatewayServicePool.release(service);
	}

}
