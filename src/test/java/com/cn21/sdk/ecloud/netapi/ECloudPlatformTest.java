package com.cn21.sdk.ecloud.netapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import com.cn21.sdk.android.util.SharePreferencesUtils;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileListAnalysis;
import com.cn21.sdk.ecloud.netapi.analysis.SearchFileListAnalysis;
import com.cn21.sdk.ecloud.netapi.analysis.WeiboBindAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.impl.EventServiceAgent;
import com.cn21.sdk.ecloud.netapi.impl.ReportServiceAgent;
import com.cn21.sdk.ecloud.netapi.report.ScheduledExternalReportManager;
import com.cn21.sdk.ecloud.netapi.report.ScheduledInteralReportManager;
import com.cn21.sdk.ecloud.netapi.report.bean.Action;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.report.bean.ClientInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.ConfigInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.impl.ReportDaoImpl;

import ecloud.server.ECloudServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ECloudPlatformTest {
	private ECloudServer server;
	private Session session;
	private PlatformService platform;

	@Before
	public void setUp() throws Exception {
		server = new ECloudServer();
		server.start();
		server.addUser("e189-token", "13300000000");
		ECloudServiceFactory.get().init(RuntimeEnvironment.getApplication(), "app-key", "app-secret");
		AccessTokenBean token = ECloudServiceFactory.get().createSessionService().getAccessTokenBye189AccessToken("e189-token");
		session = Session.get("my_ecloud_session", token);
		platform = ECloudServiceFactory.get().createPlatformService(session);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void filesAndFoldersAreManaged() throws Exception {
		Folder root = platform.getFolderInfo((String) null);
		Folder photos = platform.createFolder(root.id, "photos");
		Folder album = platform.createFolder(root.id, "album");
		File file = upload(photos.id, "a.jpg", "picture".getBytes("UTF-8"));

		platform.renameFile(file.id, "b.jpg");
		platform.copyFile(file.id, "c.jpg", album.id);
		platform.moveFolder(album.id, "album", photos.id);
		ListFiles inPhotos = platform.listFiles(photos.id, 0, 0, -1, 0, null, null, 1, 20);
		assertEquals("album", inPhotos.fileList.folderList.get(0).name);
		assertEquals("b.jpg", inPhotos.fileList.fileList.get(0).name);
		assertEquals(2, platform.searchFiles(root.id, ".jpg", 20, 1, 0, -1, 1, null, false, 0, 0).fileList.fileList.size());

		platform.deleteFolder(photos.id);
		assertEquals(0, platform.listFiles(root.id, 0, 0, -1, 0, null, null, 1, 20).fileList.count);
	}

	@Test
	public void shareLinkUserInfoAndSignIn() throws Exception {
		File file = upload(platform.getFolderInfo((String) null).id, "doc.txt", "text".getBytes("UTF-8"));
		assertTrue(platform.createShareLink(new long[] { file.id }).shareLinkList.get(0).url.startsWith(server.url()));
		assertEquals("13300000000", platform.getUserInfo().loginName);
		assertEquals(0, platform.userSignCheck());
		assertEquals(50, platform.userSign().netdiskBonus);
		assertEquals(1, platform.userSignCheck());
	}

	@Test
	public void uploadedFileDownloadsAgain() throws Exception {
		byte[] data = new byte[40000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		File file = upload(platform.getFolderInfo((String) null).id, "movie.mp4", data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		long end = ECloudServiceFactory.get().createDownloadService(session).download(file.id, 0, 0, out, null);
		assertEquals(data.length, end);
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	public void failedUploadAndEmptyFolderNameAreRefused() throws Exception {
		long rootId = platform.getFolderInfo((String) null).id;
		java.io.File local = java.io.File.createTempFile("upload", ".bin");
		java.nio.file.Files.write(local.toPath(), new byte[] { 'x' });
		try {
			ECloudServiceFactory.get().createUploadService(session).uploadFile("x.bin", local, "0000", rootId, null, 0, null);
			fail("upload with a wrong MD5 accepted");
		} catch (ECloudResponseException e) {
			assertEquals(ECloudResponseException.UploadFileVerifyFailed, e.getReason());
		}
		try {
			platform.createFolder(rootId, "");
			fail("empty folder name accepted");
		} catch (ECloudResponseException e) {
			assertEquals(ECloudResponseException.InvalidArgument, e.getReason());
		}
	}

	@Test
	public void usageEventsAreReported() throws Exception {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("page", "home");
		ECloudServiceFactory.get().createEventService().onEvent(RuntimeEnvironment.getApplication(), "action", "open", values);
		for (int i = 0; i < 100 && server.reports.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue(server.reports.get(0).contains("home"));
	}

	@Test
	public void nestedFileListKeepsItsOwnCount() throws Exception {
		FileListAnalysis list = parse(new FileListAnalysis(), "<listFiles><fileList><count>2</count><folder><id>1</id><name>a</name>"
				+ "<fileList><count>5</count></fileList></folder><folder><id>2</id><name>b</name></folder></fileList></listFiles>");
		assertEquals(2, list._fileList.count);
		assertEquals(5, list._fileList.folderList.get(0).fileList.count);
	}

	@Test
	public void searchResultAfterANestedListStaysOnTop() throws Exception {
		SearchFileListAnalysis search = parse(new SearchFileListAnalysis(), "<searchFileList><folder><id>1</id><name>a</name>"
				+ "<fileList><folder><id>3</id><name>c</name></folder></fileList></folder><folder><id>2</id><name>b</name></folder></searchFileList>");
		assertEquals(2, search._fileList.folderList.size());
		assertEquals("b", search._fileList.folderList.get(1).name);
	}

	@Test
	public void boundMicroblogsAreListed() throws Exception {
		WeiboBindAnalysis binds = parse(new WeiboBindAnalysis(),
				"<microblogBindList><microblogBind><microblogCode>sina</microblogCode></microblogBind></microblogBindList>");
		assertEquals("sina", binds.mWeiboBinds.get(0).microblogCode);
	}

	@Test
	public void eventsAfterABadFlowEventAreStillSaved() throws Exception {
		// A report made just now holds back the next one, so the saved events stay in the database.
		SharePreferencesUtils.setExternalLastReportTime(RuntimeEnvironment.getApplication(), System.currentTimeMillis());
		resetEventService();
		HashMap<String, String> flow = new HashMap<String, String>();
		flow.put("downloadDataflow", "none");
		EventServiceAgent.getInstance().onEvent(RuntimeEnvironment.getApplication(), "flow", null, flow);
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("page", "home");
		EventServiceAgent.getInstance().onEvent(RuntimeEnvironment.getApplication(), "action", "open", values);
		ReportDaoImpl saved = new ReportDaoImpl(RuntimeEnvironment.getApplication(), ScheduledExternalReportManager.DB_NAME);
		for (int i = 0; i < 100 && saved.queryActions(null).isEmpty(); i++) {
			Thread.sleep(50);
		}
		resetEventService();
		assertEquals("home", saved.queryActions(null).get(0).values.get("page"));
	}

	@Test
	public void flowAtTheThresholdIsReported() throws Exception {
		ReportDaoImpl dao = new ReportDaoImpl(RuntimeEnvironment.getApplication(), ScheduledInteralReportManager.DB_NAME);
		FlowBean flow = new FlowBean();
		flow.userAccount = "13300000000";
		flow.downloadDataFlow = 3072;
		dao.addFlowEvent(flow);
		ScheduledInteralReportManager.getInstance().doReportTask();
		assertEquals(1, server.reports.size());
		assertTrue(dao.queryFlowEvents(null).isEmpty());
	}

	@Test
	public void sentReportDeletesEveryConfigRow() throws Exception {
		ReportDaoImpl dao = new ReportDaoImpl(RuntimeEnvironment.getApplication(), "report_test.db");
		for (String key : new String[] { "wifi", "theme" }) {
			ConfigInfo config = new ConfigInfo();
			config.userAccount = "13300000000";
			config.key = key;
			config.values.put(key, "on");
			dao.addConfig(config);
		}
		dao.deleteReportInfo(dao.generateReport("13300000000"));
		assertTrue(dao.queryConfigInfos("13300000000").isEmpty());
	}

	@Test
	public void reportKeepsChineseText() throws Exception {
		ActionReport report = new ActionReport();
		report.clientInfo = new ClientInfo();
		Action action = new Action();
		action.values = new HashMap<String, String>();
		action.values.put("page", "\u9996\u9875");
		report.actions = Collections.singletonList(action);
		new ReportServiceAgent().reportSdkAction(report);
		assertTrue(server.reports.get(0).contains("\u9996\u9875"));
	}

	private File upload(long folderId, String name, byte[] data) throws Exception {
		java.io.File local = java.io.File.createTempFile("upload", ".bin");
		FileOutputStream out = new FileOutputStream(local);
		out.write(data);
		out.close();
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			md5.append(String.format("%02x", b & 0xff));
		}
		return ECloudServiceFactory.get().createUploadService(session).uploadFile(name, local, md5.toString(), folderId, null, 0, null);
	}

	private static <A extends Analysis> A parse(A analysis, String xml) throws Exception {
		Analysis.parser(analysis, new ByteArrayInputStream(xml.getBytes("UTF-8")));
		return analysis;
	}

	/** Ends the worker of the process-wide event service and drops it, with the context it kept. */
	private static void resetEventService() throws Exception {
		EventServiceAgent.getInstance().abortService();
		Field instance = EventServiceAgent.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
