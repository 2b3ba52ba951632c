// Stand-in for the e-cloud servers (platform, upload, OAuth, family "ym" API, usage reports): keeps users, files, folders, families, devices and tasks in memory.
package ecloud.server;

import com.melvetra.config.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the requests of the e-cloud SDK on one local port. A user is known by the telecom
 * (e189) token the test registers; signing in, or a family, gives an access token that opens a
 * space of folders and files (the AccessToken header of each platform request). Errors come back
 * as HTTP 400 with &lt;error&gt;&lt;code/&gt;&lt;message/&gt;&lt;/error&gt;.
 */
public class ECloudServer {
	private static final long ROOT_ID = -11;

	private HttpServer mHttp;
	private long mNextId = 1000;
	private final Map<String, String> mUsers = new LinkedHashMap<String, String>();
	private final Map<String, Space> mSpaces = new LinkedHashMap<String, Space>();
	private final List<Family> mFamilies = new ArrayList<Family>();
	private final Map<String, Device> mDevices = new LinkedHashMap<String, Device>();
	private final List<Task> mTasks = new ArrayList<Task>();
	/** Bodies of the usage reports received. */
	public final List<String> reports = new ArrayList<String>();

	static class Node {
		long id;
		long parentId;
		String name;
		boolean folder;
		byte[] data = new byte[0];
		String md5 = "";
		String createDate;
		long rev;
	}

	static class Space {
		final String owner;
		final Map<Long, Node> nodes = new LinkedHashMap<Long, Node>();
		boolean signedToday;

		Space(String owner) {
			this.owner = owner;
		}
	}

	static class Family {
		long familyId;
		String remarkName;
		String owner;
		String accessToken;
		String createTime;
		final Map<String, String> remarks = new LinkedHashMap<String, String>();
		final List<String> members = new ArrayList<String>();
	}

	static class Device {
		String deviceId;
		String deviceName;
		String bindCode;
		String boundTo;
		String bindTime;
	}

	static class Task {
		long taskId;
		String deviceId;
		long fileId;
		String fileName;
		long fileSize;
		long type;
		long status;
	}

	/** Listens where the app's setting ecloudServerUrl points (on a free port when it is not set). */
	public synchronized void start() throws IOException {
		String address = AppConfig.setting("ecloudServerUrl");
		mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", address.isEmpty() ? 0 : URI.create(address).getPort()), 0);
		mHttp.createContext("/", this::handle);
		mHttp.start();
	}

	public void stop() {
		mHttp.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + mHttp.getAddress().getPort();
	}

	/** Registers a telecom account with the token its sign-in gives. */
	public synchronized void addUser(String e189Token, String account) {
		mUsers.put(e189Token, account);
		space(account);
	}

	/** Opens a personal space for an access token of the account (as a sign-in would). */
	public synchronized String signIn(String account) {
		String token = "token-" + (mNextId++);
		mSpaces.put(token, space(account));
		return token;
	}

	private Space space(String owner) {
		for (Space space : mSpaces.values()) {
			if (space.owner.equals(owner)) {
				return space;
			}
		}
		Space space = new Space(owner);
		Node root = new Node();
		root.id = ROOT_ID;
		root.parentId = 0;
		root.name = "/";
		root.folder = true;
		root.createDate = now();
		space.nodes.put(ROOT_ID, root);
		mSpaces.put("space-" + owner, space);
		return space;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** Thrown by a handler to answer with an error element. */
	static class Failure extends Exception {
		final String code;

		Failure(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = read(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8), params);
		}
		try {
			synchronized (this) {
				if (path.equals("/open/oauth2/accessToken.action")) {
					accessToken(exchange, params);
				} else if (path.equals("/download")) {
					download(exchange, params);
				} else if (path.equals("/sdkActionReport.action")) {
					reports.add(new String(body, StandardCharsets.UTF_8));
					xml(exchange, 200, "<result>0</result>");
				} else if (path.startsWith("/ym/")) {
					xml(exchange, 200, family(exchange, path.substring(4), params));
				} else {
					xml(exchange, 200, platform(exchange, path.substring(1), params, body));
				}
			}
		} catch (Failure f) {
			xml(exchange, 400, "<error><code>" + f.code + "</code><message>" + escape(f.getMessage()) + "</message></error>");
		} catch (RuntimeException e) {
			xml(exchange, 400, "<error><code>InvalidArgument</code><message>" + escape(String.valueOf(e)) + "</message></error>");
		}
	}

	private void accessToken(HttpExchange exchange, Map<String, List<String>> params) throws IOException {
		String grant = first(params, "grantType");
		String e189 = first(params, "e189AccessToken");
		String account = "e189_accessToken".equals(grant) ? mUsers.get(e189) : null;
		String reply;
		int status;
		if (account == null) {
			status = 400;
			reply = "{\"success\":false,\"errormsg\":\"InvalidArgument\"}";
		} else {
			status = 200;
			reply = "{\"accessToken\":\"" + signIn(account) + "\",\"expiresIn\":2592000,\"refreshToken\":\"refresh-"
					+ (mNextId++) + "\"}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private Space session(HttpExchange exchange) throws Failure {
		String token = exchange.getRequestHeaders().getFirst("AccessToken");
		Space space = token == null ? null : mSpaces.get(token);
		if (space == null) {
			throw new Failure("InvalidSessionKey", "no session for " + token);
		}
		return space;
	}

	private Node node(Space space, String id) throws Failure {
		Node node = id == null ? null : space.nodes.get(Long.valueOf(id));
		if (node == null) {
			throw new Failure("FileNotFound", "no file " + id);
		}
		return node;
	}

	private Node folderAt(Space space, String path) throws Failure {
		Node current = space.nodes.get(ROOT_ID);
		if (path == null) {
			return current;
		}
		for (String part : path.split("/")) {
			if (part.isEmpty()) {
				continue;
			}
			Node next = child(space, current.id, part);
			if (next == null) {
				throw new Failure("FileNotFound", "no folder " + path);
			}
			current = next;
		}
		return current;
	}

	private Node child(Space space, long parentId, String name) {
		for (Node node : space.nodes.values()) {
			if (node.parentId == parentId && node.name.equals(name) && node.id != ROOT_ID) {
				return node;
			}
		}
		return null;
	}

	private Node create(Space space, long parentId, String name, boolean folder) throws Failure {
		if (name == null || name.trim().isEmpty()) {
			throw new Failure("InvalidArgument", "empty name");
		}
		Node parent = space.nodes.get(parentId);
		if (parent == null || !parent.folder) {
			throw new Failure("ParentNotFolder", "no folder " + parentId);
		}
		if (child(space, parentId, name) != null) {
			throw new Failure("FileAlreadyExists", name);
		}
		Node node = new Node();
		node.id = mNextId++;
		node.parentId = parentId;
		node.name = name;
		node.folder = folder;
		node.createDate = now();
		space.nodes.put(node.id, node);
		return node;
	}

	private String platform(HttpExchange exchange, String action, Map<String, List<String>> p, byte[] body)
			throws Failure {
		Space space = session(exchange);
		if (action.equals("getUserInfo.action")) {
			long used = 0;
			for (Node node : space.nodes.values()) {
				used += node.data.length;
			}
			long capacity = 10L << 30;
			return "<userInfo><loginName>" + escape(space.owner) + "</loginName><capacity>" + capacity
					+ "</capacity><available>" + (capacity - used) + "</available><maxFilesize>" + (2L << 30)
					+ "</maxFilesize></userInfo>";
		} else if (action.equals("getUserInfoExt.action")) {
			return "<userInfoExt><loginName>" + escape(space.owner) + "</loginName></userInfoExt>";
		} else if (action.equals("listFiles.action") || action.equals("searchFiles.action")) {
			boolean search = action.equals("searchFiles.action");
			Node folder = first(p, "folderId") == null ? space.nodes.get(ROOT_ID) : node(space, first(p, "folderId"));
			String fileType = first(p, "fileType");
			String name = first(p, "filename");
			List<Node> folders = new ArrayList<Node>(), files = new ArrayList<Node>();
			for (Node node : space.nodes.values()) {
				if (node.id == ROOT_ID || (search ? !within(space, node, folder.id) : node.parentId != folder.id)
						|| (name != null && !node.name.contains(name))) {
					continue;
				}
				(node.folder ? folders : files).add(node);
			}
			if ("1".equals(fileType)) {
				folders.clear();
			} else if ("2".equals(fileType)) {
				files.clear();
			}
			// The rest as PlatformService names them: mediaType (0 or none: all), orderBy, descending, pageNum, pageSize (0 or none: all).
			String media = first(p, "mediaType"), orderBy = first(p, "orderBy");
			if (media != null && Integer.parseInt(media) > 0) {
				files.removeIf(node -> mediaType(node.name) != Integer.parseInt(media));
			}
			if (orderBy != null) {
				Comparator<Node> order = "filesize".equals(orderBy) ? Comparator.comparingLong(node -> node.data.length)
						: "filename".equals(orderBy) ? Comparator.comparing(node -> node.name) : Comparator.comparing(node -> node.createDate);
				order = "true".equals(first(p, "descending")) ? order.reversed() : order;
				folders.sort(order);
				files.sort(order);
			}
			List<Node> page = new ArrayList<Node>(folders);
			page.addAll(files);
			int count = page.size();
			long size = first(p, "pageSize") == null ? 0 : Long.parseLong(first(p, "pageSize"));
			if (size > 0) {
				long from = first(p, "pageNum") == null ? 0 : (Long.parseLong(first(p, "pageNum")) - 1) * size;
				page = page.subList((int) Math.min(count, from), (int) Math.min(count, from + size));
			}
			StringBuilder xml = new StringBuilder(search ? "<searchFileList>"
					: "<listFiles><lastRev>" + mNextId + "</lastRev><fileList><count>" + count + "</count>");
			boolean icons = first(p, "iconOption") != null && !"0".equals(first(p, "iconOption"));
			for (Node node : page) {
				if (node.folder) {
					xml.append(folderXml(node, search ? "parentId" : "parentFolderId"));
					continue;
				}
				String xmlOfFile = fileXml(node, "parentFolderId");
				if (icons) {
					// The file itself stands for its thumbnails.
					String url = escape(downloadUrl(exchange, node));
					xmlOfFile = xmlOfFile.replace("</file>", "<icon><smallUrl>" + url + "</smallUrl><mediumUrl>" + url
							+ "</mediumUrl><largeUrl>" + url + "</largeUrl></icon></file>");
				}
				xml.append(xmlOfFile);
			}
			return xml.append(search ? "</searchFileList>" : "</fileList></listFiles>").toString();
		} else if (action.equals("getFolderInfo.action")) {
			Node folder = first(p, "folderId") != null ? node(space, first(p, "folderId")) : folderAt(space, first(p, "folderPath"));
			return folderXml(folder);
		} else if (action.equals("getFileInfo.action")) {
			return "<fileInfo>" + fileXml(node(space, first(p, "fileId")), "parentFolderId") + "</fileInfo>";
		} else if (action.equals("createFolder.action")) {
			Node parent = first(p, "parentFolderId") != null ? node(space, first(p, "parentFolderId"))
					: folderAt(space, first(p, "relativePath"));
			return folderXml(create(space, parent.id, first(p, "folderName"), true));
		} else if (action.equals("renameFile.action") || action.equals("renameFolder.action")) {
			boolean folder = action.equals("renameFolder.action");
			Node node = node(space, first(p, folder ? "folderId" : "fileId"));
			String name = first(p, folder ? "destFolderName" : "destFileName");
			if (name == null || name.trim().isEmpty()) {
				throw new Failure("InvalidArgument", "empty name");
			}
			if (child(space, node.parentId, name) != null) {
				throw new Failure("FileAlreadyExists", name);
			}
			node.name = name;
			node.rev++;
			return folder ? folderXml(node) : fileXml(node, "parentFolderId");
		} else if (action.equals("moveFile.action") || action.equals("moveFolder.action") || action.equals("copyFile.action")) {
			boolean folder = action.equals("moveFolder.action");
			Node node = node(space, first(p, folder ? "folderId" : "fileId"));
			Node dest = node(space, first(p, "destParentFolderId"));
			String name = first(p, folder ? "destFolderName" : "destFileName");
			name = name == null || name.isEmpty() ? node.name : name;
			if (action.equals("copyFile.action")) {
				Node copy = create(space, dest.id, name, false);
				copy.data = node.data;
				copy.md5 = node.md5;
				return fileXml(copy, "parentFolderId");
			}
			if (!dest.folder || within(space, dest, node.id) || child(space, dest.id, name) != null) {
				throw new Failure("MoveFileValidError", name);
			}
			node.parentId = dest.id;
			node.name = name;
			return folder ? folderXml(node) : fileXml(node, "parentFolderId");
		} else if (action.equals("deleteFile.action") || action.equals("deleteFolder.action")) {
			Node node = node(space, first(p, action.equals("deleteFile.action") ? "fileId" : "folderId"));
			for (Node each : new ArrayList<Node>(space.nodes.values())) {
				if (within(space, each, node.id)) {
					space.nodes.remove(each.id);
				}
			}
			return "<result>0</result>";
		} else if (action.equals("createShareLink.action")) {
			StringBuilder xml = new StringBuilder("<shareLinkList>");
			for (String id : p.get("fileId")) {
				node(space, id);
				xml.append("<shareLink><fileId>").append(id).append("</fileId><url>").append(url()).append("/share/")
						.append(Long.toHexString(id.hashCode() * 31L + mNextId++)).append("</url></shareLink>");
			}
			return xml.append("</shareLinkList>").toString();
		} else if (action.equals("getFileDownloadUrl.action")) {
			Node node = node(space, first(p, "fileId"));
			return "<fileDownloadUrl>" + escape(downloadUrl(exchange, node)) + "</fileDownloadUrl>";
		} else if (action.equals("batchGetFileDownloadUrl.action")) {
			StringBuilder xml = new StringBuilder("<fileDownloadUrlList>");
			for (String id : p.get("fileId")) {
				xml.append("<file><fileId>").append(id).append("</fileId><fileDownloadUrl>")
						.append(escape(downloadUrl(exchange, node(space, id)))).append("</fileDownloadUrl></file>");
			}
			return xml.append("</fileDownloadUrlList>").toString();
		} else if (action.equals("uploadFile.action")) {
			String parent = exchange.getRequestHeaders().getFirst("Edrive-ParentFolderId");
			Node folder = parent == null || parent.isEmpty() ? space.nodes.get(ROOT_ID) : node(space, parent);
			String name = URLDecoder.decode(exchange.getRequestHeaders().getFirst("Edrive-FileName").replace("+", "%2B"),
					StandardCharsets.UTF_8);
			String md5 = md5(body);
			if (!md5.equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Edrive-FileMD5"))) {
				throw new Failure("UploadFileVerifyFailed", "md5 of the data is " + md5);
			}
			Node node = child(space, folder.id, name);
			if (node == null) {
				node = create(space, folder.id, name, false);
			}
			node.data = body;
			node.md5 = md5;
			node.rev++;
			return fileXml(node, "parentFolderId");
		} else if (action.equals("mkt/userSign.action")) {
			boolean again = space.signedToday;
			space.signedToday = true;
			return "<userSignResult><result>" + (again ? 1 : 0) + "</result><resultTip>" + (again ? "signed" : "bonus")
					+ "</resultTip><netdiskBonus>" + (again ? 0 : 50) + "</netdiskBonus></userSignResult>";
		} else if (action.equals("mkt/userSignCheck.action")) {
			return "<userSignCheck><result>" + (space.signedToday ? 1 : 0) + "</result></userSignCheck>";
		}
		throw new Failure("InvalidArgument", "no action " + action);
	}

	private String downloadUrl(HttpExchange exchange, Node node) {
		return url() + "/download?token=" + exchange.getRequestHeaders().getFirst("AccessToken") + "&fileId=" + node.id;
	}

	private boolean within(Space space, Node node, long ancestor) {
		for (Node current = node; current != null; current = space.nodes.get(current.parentId)) {
			if (current.id == ancestor) {
				return true;
			}
			if (current.id == ROOT_ID) {
				return false;
			}
		}
		return false;
	}

	private String folderXml(Node node) {
		return folderXml(node, "parentFolderId");
	}

	private String folderXml(Node node, String parentElement) {
		return "<folder><id>" + node.id + "</id><" + parentElement + ">" + node.parentId + "</" + parentElement + "><name>"
				+ escape(node.name) + "</name><createDate>" + node.createDate + "</createDate><lastOpTime>"
				+ node.createDate + "</lastOpTime><rev>" + node.rev + "</rev></folder>";
	}

	/** The media type a file's name gives (PlatformService: 1 picture, 2 music, 3 video, 4 document, else 0). */
	static int mediaType(String name) {
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		String[] types = { "jpe?g|png|gif|bmp|webp", "mp3|wma|wav|aac|flac|m4a|ogg|amr", "mp4|avi|mkv|3gp|mov|rmvb|rm|flv|wmv|ts",
				"docx?|xlsx?|pptx?|pdf|txt" };
		for (int i = 0; i < types.length; i++) {
			if (extension.matches(types[i])) {
				return i + 1;
			}
		}
		return 0;
	}

	private String fileXml(Node node, String parentElement) {
		return "<file><id>" + node.id + "</id><" + parentElement + ">" + node.parentId + "</" + parentElement + "><name>"
				+ escape(node.name) + "</name><mediaType>" + mediaType(node.name) + "</mediaType><size>" + node.data.length + "</size><md5>" + node.md5 + "</md5><createDate>"
				+ node.createDate + "</createDate><lastOpTime>" + node.createDate + "</lastOpTime><rev>" + node.rev
				+ "</rev></file>";
	}

	private void download(HttpExchange exchange, Map<String, List<String>> p) throws IOException, Failure {
		Space space = mSpaces.get(first(p, "token"));
		if (space == null) {
			throw new Failure("InvalidSessionKey", "no session");
		}
		byte[] data = node(space, first(p, "fileId")).data;
		int start = 0, end = data.length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null) {
			String[] bounds = range.substring("bytes=".length()).split("-", -1);
			start = Integer.parseInt(bounds[0]);
			if (!bounds[1].isEmpty()) {
				end = Math.min(end, Integer.parseInt(bounds[1]));
			}
		}
		exchange.sendResponseHeaders(range == null ? 200 : 206, Math.max(0, end - start + 1));
		exchange.getResponseBody().write(data, start, Math.max(0, end - start + 1));
		exchange.close();
	}

	private String user(Map<String, List<String>> p) throws Failure {
		String account = mUsers.get(first(p, "e189AccessToken"));
		if (account == null) {
			throw new Failure("TokenNotExist", "unknown e189AccessToken");
		}
		return account;
	}

	private Family family(String account, String familyId) throws Failure {
		for (Family family : mFamilies) {
			if (String.valueOf(family.familyId).equals(familyId) && family.members.contains(account)) {
				return family;
			}
		}
		throw new Failure("MemberInfoNotExist", "no family " + familyId);
	}

	private String familyXml(Family family, String account) {
		String remark = family.remarks.containsKey(account) ? family.remarks.get(account) : family.remarkName;
		return "<family><familyId>" + family.familyId + "</familyId><remarkName>" + escape(remark) + "</remarkName><userRole>"
				+ (family.owner.equals(account) ? 1 : 2) + "</userRole><accessToken>" + family.accessToken
				+ "</accessToken><createTime>" + family.createTime + "</createTime></family>";
	}

	private String membersXml(Family family) {
		StringBuilder xml = new StringBuilder("<memberList>");
		for (int i = 0; i < family.members.size(); i++) {
			String member = family.members.get(i);
			xml.append("<member><userId>").append(i + 1).append("</userId><userRole>").append(member.equals(family.owner) ? 1 : 2)
					.append("</userRole><account>").append(escape(member)).append("</account><remarkName>")
					.append(escape(member)).append("</remarkName><createTime>").append(family.createTime)
					.append("</createTime></member>");
		}
		return xml.append("</memberList>").toString();
	}

	private String family(HttpExchange exchange, String action, Map<String, List<String>> p) throws Failure {
		if (action.equals("getFamilyList.action")) {
			String account = user(p);
			StringBuilder xml = new StringBuilder("<familyList>");
			for (Family family : mFamilies) {
				if (family.members.contains(account)) {
					xml.append(familyXml(family, account));
				}
			}
			return xml.append("</familyList>").toString();
		} else if (action.equals("createFamily.action")) {
			String account = user(p);
			for (Family family : mFamilies) {
				if (family.owner.equals(account)) {
					throw new Failure("FamilyInfoExist", "family of " + account);
				}
			}
			Family family = new Family();
			family.familyId = mNextId++;
			family.owner = account;
			family.remarkName = first(p, "busiAccount") == null ? account : first(p, "busiAccount");
			family.accessToken = "family-" + family.familyId;
			family.createTime = now();
			family.members.add(account);
			mFamilies.add(family);
			mSpaces.put(family.accessToken, space("family-" + family.familyId));
			return familyXml(family, account);
		} else if (action.equals("getFamilyAccessToken.action")) {
			String account = user(p);
			for (Family family : mFamilies) {
				if (family.members.contains(account)) {
					return "<response><accessToken>" + family.accessToken + "</accessToken><ymName>" + escape(family.remarkName)
							+ "</ymName><status>0</status></response>";
				}
			}
			throw new Failure("NotfindYmUserInfo", account);
		} else if (action.equals("getMemberList.action") || action.equals("getMemberInfo.action")) {
			String account = user(p);
			return membersXml(family(account, first(p, "familyId")));
		} else if (action.equals("addMember.action")) {
			Family family = family(user(p), first(p, "familyId"));
			String member = first(p, "account");
			if (family.members.contains(member)) {
				throw new Failure("MemberInfoExist", member);
			}
			family.members.add(member);
			return "<result>0</result>";
		} else if (action.equals("deleteMember.action")) {
			String account = user(p);
			Family family = family(account, first(p, "familyId"));
			if (!family.owner.equals(account)) {
				throw new Failure("DeleteDeniedPermission", account);
			}
			family.members.remove(Integer.parseInt(first(p, "userId")) - 1);
			return "<result>0</result>";
		} else if (action.equals("exitFamily.action") || action.equals("cancelFamily.action")) {
			String account = user(p);
			Family family = family(account, first(p, "familyId"));
			if (action.equals("cancelFamily.action") != family.owner.equals(account)) {
				throw new Failure(action.equals("exitFamily.action") ? "ExitDeniedPermissions" : "CancelDeniedPermissions", account);
			}
			if (action.equals("exitFamily.action")) {
				family.members.remove(account);
			} else {
				mFamilies.remove(family);
				mSpaces.remove(family.accessToken);
			}
			return "<result>0</result>";
		} else if (action.equals("setFamilyRemarkName.action") || action.equals("setRemarkName.action")) {
			String account = user(p);
			Family family = family(account, first(p, "familyId"));
			if (action.equals("setFamilyRemarkName.action")) {
				family.remarkName = first(p, "remarkName");
			} else {
				family.remarks.put(account, first(p, "remarkName"));
			}
			return "<result>0</result>";
		} else if (action.equals("getBusiAccountStatus.action")) {
			String busi = first(p, "busiAccount");
			for (Family family : mFamilies) {
				if (family.remarkName.equals(busi)) {
					return "<result><status>1</status></result>";
				}
			}
			return "<result><status>0</status></result>";
		} else if (action.equals("getFamilyUserSignInfo.action") || action.equals("exeFamilyUserSign.action")) {
			Space space = space(user(p));
			boolean signing = action.equals("exeFamilyUserSign.action");
			boolean before = space.signedToday;
			space.signedToday |= signing;
			return "<signInfo><signStatus>" + (space.signedToday ? 1 : 0) + "</signStatus><signDays>" + (space.signedToday ? 1 : 0)
					+ "</signDays><bonusSpace>" + (signing && !before ? 50 : 0) + "</bonusSpace></signInfo>";
		} else if (action.equals("extendFamilySpace.action") || action.equals("saveFileToMember.action")) {
			family(user(p), first(p, "familyId"));
			return "<result>0</result>";
		}
		Space space = session(exchange);
		String token = exchange.getRequestHeaders().getFirst("AccessToken");
		if (action.equals("bindDevice.action")) {
			Device device = mDevices.get(first(p, "deviceId"));
			if (device == null) {
				device = new Device();
				device.deviceId = first(p, "deviceId");
				mDevices.put(device.deviceId, device);
			}
			device.bindCode = first(p, "deviceBindCode");
			device.deviceName = first(p, "deviceName");
			device.boundTo = token;
			device.bindTime = now();
			return "<result>0</result>";
		} else if (action.equals("cancelBindDevice.action")) {
			Device device = mDevices.get(first(p, "deviceId"));
			if (device == null || !token.equals(device.boundTo)) {
				throw new Failure("DeviceNotBind", first(p, "deviceId"));
			}
			device.boundTo = null;
			return "<result>0</result>";
		} else if (action.equals("renameDevice.action")) {
			Device device = mDevices.get(first(p, "deviceId"));
			if (device == null || !token.equals(device.boundTo)) {
				throw new Failure("DeviceNotBind", first(p, "deviceId"));
			}
			device.deviceName = first(p, "deviceName");
			return "<result>0</result>";
		} else if (action.equals("getDeviceList.action")) {
			StringBuilder xml = new StringBuilder("<deviceListResponse>");
			for (Device device : mDevices.values()) {
				if (token.equals(device.boundTo)) {
					xml.append("<deviceInfo><deviceId>").append(escape(device.deviceId)).append("</deviceId><deviceName>")
							.append(escape(device.deviceName)).append("</deviceName><bindTime>").append(device.bindTime)
							.append("</bindTime></deviceInfo>");
				}
			}
			return xml.append("</deviceListResponse>").toString();
		} else if (action.equals("createDeviceTask.action")) {
			Device device = mDevices.get(first(p, "deviceId"));
			if (device == null || !token.equals(device.boundTo)) {
				throw new Failure("DeviceNotBind", first(p, "deviceId"));
			}
			String fileId = first(p, "fileId");
			Node node = node(space, fileId == null || "0".equals(fileId) ? first(p, "taskUrl") : fileId);
			for (Task task : mTasks) {
				if (task.deviceId.equals(device.deviceId) && task.fileId == node.id) {
					throw new Failure("TaskAlreadyExist", node.name);
				}
			}
			Task task = new Task();
			task.taskId = mNextId++;
			task.deviceId = device.deviceId;
			task.fileId = node.id;
			task.fileName = node.name;
			task.fileSize = node.data.length;
			task.type = Long.parseLong(first(p, "taskType") == null ? "0" : first(p, "taskType"));
			mTasks.add(task);
			return "<deviceTaskInfo>" + taskXml(task) + "</deviceTaskInfo>";
		} else if (action.equals("getDeviceTaskList.action")) {
			StringBuilder xml = new StringBuilder("<deviceTaskListResponse>");
			for (Task task : mTasks) {
				if (task.deviceId.equals(first(p, "deviceId"))
						&& (first(p, "status") == null || String.valueOf(task.status).equals(first(p, "status")))) {
					xml.append("<deviceTaskInfo>").append(taskXml(task)).append("</deviceTaskInfo>");
				}
			}
			return xml.append("</deviceTaskListResponse>").toString();
		} else if (action.equals("updateDeviceTask.action")) {
			for (Task task : mTasks) {
				if (String.valueOf(task.taskId).equals(first(p, "taskId")) && task.deviceId.equals(first(p, "deviceId"))) {
					task.status = Long.parseLong(first(p, "status"));
					return "<result>0</result>";
				}
			}
			throw new Failure("InvalidArgument", "no task " + first(p, "taskId"));
		} else if (action.equals("listMediaFiles.action")) {
			Node folder = node(space, first(p, "folderId"));
			StringBuilder xml = new StringBuilder("<listFiles><fileList>");
			int count = 0;
			for (Node node : space.nodes.values()) {
				if (node.parentId == folder.id && !node.folder) {
					xml.append(fileXml(node, "parentFolderId"));
					count++;
				}
			}
			return xml.append("<count>").append(count).append("</count></fileList></listFiles>").toString();
		} else if (action.equals("videoPlay.action")) {
			Node node = node(space, first(p, "fileId"));
			return "<playUrlResult><playUrl>" + escape(downloadUrl(exchange, node)) + "</playUrl></playUrlResult>";
		}
		throw new Failure("InvalidArgument", "no action ym/" + action);
	}

	private String taskXml(Task task) {
		return "<taskId>" + task.taskId + "</taskId><fileId>" + task.fileId + "</fileId><fileName>" + escape(task.fileName)
				+ "</fileName><fileSize>" + task.fileSize + "</fileSize><type>" + task.type + "</type><status>" + task.status
				+ "</status>";
	}

	private static String first(Map<String, List<String>> params, String name) {
		List<String> values = params.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	private static void parse(String query, Map<String, List<String>> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (!into.containsKey(name)) {
				into.put(name, new ArrayList<String>());
			}
			into.get(name).add(value);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void xml(HttpExchange exchange, int status, String body) throws IOException {
		SimpleDateFormat gmt = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		gmt.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.getResponseHeaders().set("Date", gmt.format(new Date()));
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
