package com.cn21.sdk.gateway.netapi;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.gateway.netapi.bean.Family;
import com.cn21.sdk.gateway.netapi.bean.FamilyList;

import ecloud.server.ECloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilyServiceTest {
	private ECloudServer server;

	@Before
	public void setUp() throws Exception {
		server = new ECloudServer();
		server.start();
		server.addUser("esurfing-token", "13300000000");
		server.addUser("member-token", "13300000001");
		GatewayServiceFactory.get().init(RuntimeEnvironment.getApplication(), "app-key", "app-secret");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void familyMembersDevicesAndTasks() throws Exception {
		FamilyService family = new com.cn21.sdk.gateway.netapi.impl.FamilyServiceAgent(null);
		Family created = family.createFamily("esurfing-token", "home");
		family.addFamilyMember("esurfing-token", created.familyId, "13300000001");
		FamilyList list = family.getFamilyList("member-token");
		assertEquals(created.accessToken, list.familyList.get(0).accessToken);
		assertEquals(2, family.getFamilyMemberList("esurfing-token", created.familyId).memberList.size());

		Session session = new Session("", created.accessToken, "app-key", "app-secret", 1800000);
		FamilyService inFamily = GatewayServiceFactory.get().createFamilyService(session);
		PlatformService platform = ECloudServiceFactory.get().createPlatformService(session);
		Folder videos = platform.createFolder(platform.getFolderInfo((String) null).id, "videos");
		inFamily.bindDevice("gateway-1", "code", "living room");
		assertEquals("living room", inFamily.getDeviceList().deviceList.get(0).deviceName);
		DeviceTaskInfo task = inFamily.createDeviceTask("gateway-1", 1, null, String.valueOf(videos.id));
		inFamily.updateDeviceTask("gateway-1", task.taskId, 2);
		assertEquals(2, inFamily.getDeviceTaskList("gateway-1", null).deviceTaskList.get(0).status);
		inFamily.cancelBindDevice("gateway-1");
		assertEquals(0, inFamily.getDeviceList().deviceList.size());
	}
}
