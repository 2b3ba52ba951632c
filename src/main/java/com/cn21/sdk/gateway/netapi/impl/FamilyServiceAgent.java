/*
 * Implements the family-album and gateway-device service. Each call is turned into a request
 * object, which is handed together with the current Session to the inherited send. Results have
 * whatever type send returns for that request, and void methods drop the result. Server failures
 * and I/O errors reach the caller unchanged. The constructor fixes the timeouts before any call,
 * and resetSession swaps the session used by later calls. No method adds checks of its own, so the
 * rules for arguments are those of the request classes.
 */
package com.cn21.sdk.gateway.netapi.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.gateway.netapi.FamilyService;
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
import com.cn21.sdk.gateway.netapi.request.impl.AddFamilyMemberRequest;
import com.cn21.sdk.gateway.netapi.request.impl.BindDeviceRequest;
import com.cn21.sdk.gateway.netapi.request.impl.CancelBindDeviceRequest;
import com.cn21.sdk.gateway.netapi.request.impl.CancelFamilyRequest;
import com.cn21.sdk.gateway.netapi.request.impl.CreateDeviceTaskRequest;
import com.cn21.sdk.gateway.netapi.request.impl.CreateFamilyRequest;
import com.cn21.sdk.gateway.netapi.request.impl.DeleteFamilyMemberRequest;
import com.cn21.sdk.gateway.netapi.request.impl.ExitFamilyRequest;
import com.cn21.sdk.gateway.netapi.request.impl.ExtendFamilySpaceRequest;
import com.cn21.sdk.gateway.netapi.request.impl.FamilyUserSignRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetBusiAccountStatusRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetDeviceListRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetDeviceTaskListRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetFamilyListRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetFamilyMemberInfoRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetFamilyMemberListRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetFamilyUserSignInfoRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetVideoPlayUrlRequest;
import com.cn21.sdk.gateway.netapi.request.impl.ListMediaFilesRequest;
import com.cn21.sdk.gateway.netapi.request.impl.SaveFileToMemberRequest;
import com.cn21.sdk.gateway.netapi.request.impl.SetFamilyRemarkNameRequest;
import com.cn21.sdk.gateway.netapi.request.impl.SetRemarkNameRequest;
import com.cn21.sdk.gateway.netapi.request.impl.UpdateDeviceTaskRequest;
import com.cn21.sdk.gateway.netapi.request.impl.renameDeviceRequest;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class FamilyServiceAgent extends
		AbstractGatewayService<BasicServiceParams> implements FamilyService {

	/**
	 * The timeouts are copied from ECloudConfig's defaults, so changing those defaults changes
	 * this agent too.
	 */
	private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

	/**
	 * Passed to every send; calls made after resetSession use the replacement.
	 */
	private Session mSession;

	/**
	 * Puts the three timeouts into a fresh BasicServiceParams and then applies it, so send can be
	 * called as soon as the agent is built.
	 */
	public FamilyServiceAgent(Session session) {
		mSession = session;

		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);

		applyServiceParams(mParams);
	}

	/**
	 * The inherited reset runs while the old session is still stored; requests issued after this
	 * method returns carry newSession.
	 */
	public void resetSession(Session newSession) {
		reset();

		mSession = newSession;
	}

	/**
	 * The account is passed as given, and send's result for GetFamilyListRequest is returned
	 * directly as the FamilyList.
	 */
	@Override
	public FamilyList getFamilyList(String userAccount)
			throws GatewayResponseException, ClientProtocolException,
			IOException, CancellationException {
		return send(new GetFamilyListRequest(userAccount), mSession);
	}

	/**
	 * Returns the server's long status unchanged; this class attaches no meaning to its values.
	 */
	@Override
	public long getBusiAccountStatus(String busiId, String androidId)
			throws GatewayResponseException, ClientProtocolException,
			IOException, CancellationException {
		return send(new GetBusiAccountStatusRequest(busiId, androidId),
				mSession);
	}

	/**
	 * ClientProtocolException is a subclass of IOException, so declaring it next to IOException
	 * gives callers no extra case to handle.
	 */
	@Override
	public Family createFamily(String userAccount, String familyName)
			throws GatewayResponseException, ClientProtocolException,
			IOException, CancellationException {
		return send(new CreateFamilyRequest(userAccount, familyName), mSession);
	}

	/**
	 * capacity and unit reach the request as separate, unchanged values. Whatever send returns is
	 * discarded.
	 */
	@Override
	public void extendFamilySpace(String account, long capacity, String unit) throws GatewayResponseException, ClientProtocolException, IOException, CancellationException {
    	send(new ExtendFamilySpaceRequest(account, capacity, unit), mSession);
    }

	/**
	 * familyId is a primitive long, so a family must always be named; there is no null case here.
	 */
	@Override
	public FamilyMemberList getFamilyMemberList(String userAccount,
			long familyId) throws GatewayResponseException, IOException,
			CancellationException {
		return send(new GetFamilyMemberListRequest(userAccount, familyId),
				mSession);
	}

	/**
	 * Looks a member up by userId within the caller's account view and returns send's result as a
	 * FamilyMember.
	 */
	@Override
	public FamilyMember getFamilyMemberInfo(String userAccount, long userId)
			throws GatewayResponseException, IOException, CancellationException {
		return send(new GetFamilyMemberInfoRequest(userAccount, userId),
				mSession);
	}

	/**
	 * Both this and setFamilyRemarkName take the same argument types and differ only in the
	 * request class they build.
	 */
	@Override
	public void setRemarkName(String userAccount, long userId, String name)
			throws GatewayResponseException, IOException, CancellationException {
		send(new SetRemarkNameRequest(userAccount, userId, name), mSession);
	}

	@Override
	public void setFamilyRemarkName(String userAccount, long userId, String name) throws GatewayResponseException, IOException, CancellationException {
		send(new SetFamilyRemarkNameRequest(userAccount, userId, name), mSession);
	}

	/**
	 * The new member is identified by account text, while deleteFamilyMember identifies a member
	 * by numeric id.
	 */
	@Override
	public void addFamilyMember(String userAccount, long familyId,
			String memberAccount) throws GatewayResponseException, IOException,
			CancellationException {
		send(new AddFamilyMemberRequest(userAccount, familyId, memberAccount),
				mSession);
	}

	/**
	 * familyId and memberId are both long, so swapping them still compiles; keep the order the
	 * request constructor expects.
	 */
	@Override
	public void deleteFamilyMember(String userAccount, long familyId,
			long memberId) throws GatewayResponseException, IOException,
			CancellationException {
		send(new DeleteFamilyMemberRequest(userAccount, familyId, memberId),
				mSession);
	}

	/**
	 * exitFamily and cancelFamily share a signature and differ only in the request they send.
	 */
	@Override
	public void exitFamily(String userAccount, long familyId)
			throws GatewayResponseException, IOException, CancellationException {
		send(new ExitFamilyRequest(userAccount, familyId), mSession);
	}

	@Override
	public void cancelFamily(String userAccount, long familyId)
			throws GatewayResponseException, IOException, CancellationException {
		send(new CancelFamilyRequest(userAccount, familyId), mSession);
	}

	/**
	 * familyId is a boxed Long and is handed on as it is, so a null reaches the request. This
	 * method does not copy fileIds.
	 */
	@Override
	public void saveFileToMember(String userAccount, List<String> fileIds,
			Long familyId, long msgId) throws GatewayResponseException,
			IOException, CancellationException {
		send(new SaveFileToMemberRequest(userAccount, fileIds, familyId, msgId),
				mSession);
	}

	/**
	 * orderType and orderBy are nullable Integers passed unchanged. startIndex and count are
	 * primitives and are always sent.
	 */
	@Override
	public FileList listMediaFiles(long fileId, int startIndex, int count, Integer orderType, Integer orderBy) throws GatewayResponseException, IOException, CancellationException {
		return send(new ListMediaFilesRequest(fileId, startIndex, count, orderType,orderBy), mSession);
	}

	/**
	 * Builds the request in a local variable before sending; otherwise it behaves like the
	 * one-line calls elsewhere.
	 */
	@Override
	public FamilySignInfo getFamilyUserSignInfo(String phoneNum)
			throws GatewayResponseException, IOException, CancellationException {
		GetFamilyUserSignInfoRequest request=new GetFamilyUserSignInfoRequest(
				phoneNum);
		return send(request, mSession);
	}

	/**
	 * imeiInfo and familyId go to the request in that order, and send's result comes back as
	 * FamilySignInfo.
	 */
	@Override
	public FamilySignInfo exeFamilyUserSign(String imeiInfo, long familyId) throws GatewayResponseException,
			IOException, CancellationException {
		FamilyUserSignRequest request=new FamilyUserSignRequest(
				imeiInfo,familyId);
		return send(request, mSession);
	}

	/**
	 * All three arguments are long and are passed in the order defaultScreenCap, flumTaskId,
	 * playType. Swapping them compiles silently.
	 */
	@Override
	public PlayUrlResult getVideoPlayUrl(long defaultScreenCap, long flumTaskId, long playType) throws GatewayResponseException, IOException, CancellationException {
		return send(new GetVideoPlayUrlRequest(defaultScreenCap, flumTaskId, playType), mSession);
	}

	/**
	 * Unlike cancelBindDevice and renameDevice, the device id is supplied here.
	 */
	@Override
	public void bindDevice(String userAccount, String devId, String devName)
			throws GatewayResponseException, IOException, CancellationException {
		send(new BindDeviceRequest(userAccount, devId, devName), mSession);
	}

	@Override
	public void cancelBindDevice(String userAccount) throws GatewayResponseException, IOException, CancellationException {
		send(new CancelBindDeviceRequest(userAccount), mSession);
	}

	@Override
	public void renameDevice(String userAccount, String devName)
			throws GatewayResponseException, IOException, CancellationException {
		send(new renameDeviceRequest(userAccount, devName), mSession);
	}

	/**
	 * Takes no arguments, so the session is the request's only input.
	 */
	@Override
	public DeviceList getDeviceList() throws GatewayResponseException,
			IOException, CancellationException {
		return send(new GetDeviceListRequest(), mSession);
	}

	/**
	 * fileId is a nullable Long passed unchanged.
	 */
	@Override
	public DeviceTaskList getDeviceTaskList(String taskName, Long fileId)
			throws GatewayResponseException, IOException, CancellationException {
		return send(new GetDeviceTaskListRequest(taskName, fileId), mSession);
	}

	/**
	 * fileId is a primitive long, while parentFileId is a nullable Long; both are passed in that
	 * order with taskUrl and taskName.
	 */
	@Override
	public DeviceTaskInfo createDeviceTask(String taskUrl, long fileId,
			Long parentFileId, String taskName) throws GatewayResponseException,
			IOException, CancellationException {
		return send(new CreateDeviceTaskRequest(taskUrl, fileId, parentFileId, taskName), mSession);
	}

	/**
	 * operType and taskId are both long, so their order matters and a mistake is not caught by the
	 * compiler.
	 */
	@Override
	public void updateDeviceTask(String taskUrl, long operType, long taskId)
			throws GatewayResponseException, IOException, CancellationException {
		send(new UpdateDeviceTaskRequest(taskUrl, operType, taskId), mSession);
	}
}
