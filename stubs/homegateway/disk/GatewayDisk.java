// Stand-in for the home gateway's disk service (UDP search on port 6001 and its HTTP file API), backed by a local folder.
package homegateway.disk;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers a search datagram "21cn-&lt;token&gt;" on port 6001 with the device description (replying to
 * ports 6001-6005 of the sender), and serves the disk commands: each POST names its command in the
 * "command" header, must carry "timestamp" and "appSignature" (HMAC-SHA1 of
 * "command=N&amp;timestamp=T" under the sign key), and gets {"result":code,"content":json}. A POST
 * without a command uploads a file; a GET with ?filefullpath= downloads one.
 */
public class GatewayDisk {
	public static final int SEARCH_PORT = 6001;
	private static final int OK = 0, INVALID_ARGUMENT = -1, FILE_NOT_FOUND = -2, TASK_NOT_FOUND = -6,
			FILE_EXISTS = -8, REQUEST_ERROR = -13;

	private final File mRoot;
	private final String mSignKey;
	private final String mAddress;
	private final String mDeviceId;
	private final Gson mGson = new Gson();
	private final Map<String, Map<String, Object>> mUploadTasks = new LinkedHashMap<String, Map<String, Object>>();
	private String mSaveDirPath = "/";
	private HttpServer mHttp;
	private DatagramSocket mUdp;
	/** The token of the last search datagram received. */
	public volatile String lastSearchToken;

	public GatewayDisk(File root, String address, String deviceId, String signKey) {
		mRoot = root;
		mAddress = address;
		mDeviceId = deviceId;
		mSignKey = signKey;
	}

	public void start() throws IOException {
		mHttp = HttpServer.create(new InetSocketAddress(mAddress, 0), 0);
		mHttp.createContext("/", this::handle);
		mHttp.start();
		mUdp = new DatagramSocket(new InetSocketAddress(mAddress, SEARCH_PORT));
		Thread thread = new Thread(this::answerSearches, "gateway-search");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		mUdp.close();
		mHttp.stop(0);
	}

	/** The address the gateway's search reply gives: http://address:port. */
	public String url() {
		return "http://" + mAddress + ":" + mHttp.getAddress().getPort();
	}

	public File file(String path) {
		return new File(mRoot, path);
	}

	private void answerSearches() {
		byte[] buffer = new byte[1024];
		while (!mUdp.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				mUdp.receive(packet);
				String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
				if (!message.startsWith("21cn-")) {
					continue;
				}
				lastSearchToken = message.substring(5);
				Map<String, Object> device = new HashMap<String, Object>();
				device.put("deviceId", mDeviceId);
				device.put("deviceName", "gateway-" + mDeviceId);
				device.put("deviceBindCode", Integer.toHexString(mDeviceId.hashCode()));
				device.put("bind", 0);
				device.put("self", 0);
				device.put("httpPort", mHttp.getAddress().getPort());
				byte[] reply = mGson.toJson(device).getBytes(StandardCharsets.UTF_8);
				InetAddress sender = packet.getAddress();
				for (int port = SEARCH_PORT; port < SEARCH_PORT + 5; port++) {
					mUdp.send(new DatagramPacket(reply, reply.length, sender, port));
				}
			} catch (IOException e) {
				return;
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				download(exchange);
				return;
			}
			String command = exchange.getRequestHeaders().getFirst("command");
			if (command == null) {
				upload(exchange);
				return;
			}
			if (!signed(exchange, command)) {
				reply(exchange, REQUEST_ERROR, null);
				return;
			}
			run(exchange, Integer.parseInt(command));
		} catch (RuntimeException e) {
			reply(exchange, INVALID_ARGUMENT, null);
		}
	}

	private boolean signed(HttpExchange exchange, String command) {
		String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
		String signature = exchange.getRequestHeaders().getFirst("appSignature");
		if (timestamp == null || signature == null) {
			return false;
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(mSignKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] digest = mac.doFinal(("command=" + command + "&timestamp=" + timestamp).getBytes(StandardCharsets.UTF_8));
			StringBuilder expected = new StringBuilder();
			for (byte b : digest) {
				expected.append(String.format("%02X", b & 0xff));
			}
			return expected.toString().equalsIgnoreCase(signature);
		} catch (Exception e) {
			return false;
		}
	}

	private String header(HttpExchange exchange, String name) throws IOException {
		String value = exchange.getRequestHeaders().getFirst(name);
		return value == null ? null : URLDecoder.decode(value, "utf-8");
	}

	private void run(HttpExchange exchange, int command) throws IOException {
		String path = header(exchange, "filefullpath");
		String dir = header(exchange, "dirpath");
		String name = header(exchange, "filename");
		switch (command) {
		case 2: {
			File folder = file(path == null ? "/" : path);
			if (!folder.isDirectory()) {
				reply(exchange, FILE_NOT_FOUND, null);
				return;
			}
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			File[] children = folder.listFiles();
			for (int i = 0; children != null && i < children.length; i++) {
				items.add(describe(children[i], (path == null ? "" : path) + "/" + children[i].getName()));
			}
			Map<String, Object> list = new HashMap<String, Object>();
			list.put("currentcount", items.size());
			list.put("items", items);
			reply(exchange, OK, list);
			return;
		}
		case 3: {
			File from = file(path);
			File to = new File(from.getParentFile(), name);
			if (!from.exists()) {
				reply(exchange, FILE_NOT_FOUND, null);
			} else if (to.exists()) {
				reply(exchange, FILE_EXISTS, null);
			} else {
				from.renameTo(to);
				reply(exchange, OK, describe(to, path.substring(0, path.lastIndexOf('/') + 1) + name));
			}
			return;
		}
		case 4: {
			File target = file(dir + "/" + name);
			Map<String, Object> status = new HashMap<String, Object>();
			status.put("exist", target.exists() ? 1 : 0);
			status.put("size", target.length());
			status.put("md5", exchange.getRequestHeaders().getFirst("md5"));
			reply(exchange, OK, status);
			return;
		}
		case 5: {
			File folder = file(path + "/" + name);
			if (name == null || name.trim().isEmpty()) {
				reply(exchange, INVALID_ARGUMENT, null);
			} else if (folder.exists()) {
				reply(exchange, FILE_EXISTS, null);
			} else {
				reply(exchange, folder.mkdirs() ? OK : FILE_NOT_FOUND, null);
			}
			return;
		}
		case 6:
			reply(exchange, delete(file(path)) ? OK : FILE_NOT_FOUND, null);
			return;
		case 7:
		case 9: {
			File from = file(path);
			File to = new File(file(dir), from.getName());
			if (!from.exists() || !file(dir).isDirectory()) {
				reply(exchange, FILE_NOT_FOUND, null);
				return;
			}
			copy(from, to);
			if (command == 7) {
				delete(from);
			}
			reply(exchange, OK, null);
			return;
		}
		case 8: {
			File disk = file(header(exchange, "diskpath"));
			Map<String, Object> storage = new HashMap<String, Object>();
			storage.put("freespace", disk.getUsableSpace());
			storage.put("totalspace", disk.getTotalSpace());
			reply(exchange, disk.exists() ? OK : FILE_NOT_FOUND, storage);
			return;
		}
		case 10: {
			Map<String, Object> task = new HashMap<String, Object>();
			String id = header(exchange, "up_load_fileid");
			task.put("id", id);
			task.put("fileName", header(exchange, "up_load_filename"));
			task.put("parentid", Long.parseLong(exchange.getRequestHeaders().getFirst("up_load_parentid")));
			task.put("state", 0);
			task.put("progress", 0f);
			task.put("fileLength", file(id).length());
			mUploadTasks.put(id, task);
			reply(exchange, OK, null);
			return;
		}
		case 11:
		case 12:
		case 13: {
			String id = header(exchange, "up_load_fileid");
			Map<String, Object> task = mUploadTasks.get(id);
			if (task == null) {
				reply(exchange, TASK_NOT_FOUND, null);
				return;
			}
			if (command == 12) {
				mUploadTasks.remove(id);
			} else {
				task.put("state", command == 11 ? 1 : 0);
			}
			reply(exchange, OK, null);
			return;
		}
		case 14: {
			Map<String, Object> list = new HashMap<String, Object>();
			list.put("currentcount", mUploadTasks.size());
			list.put("items", new ArrayList<Map<String, Object>>(mUploadTasks.values()));
			reply(exchange, OK, list);
			return;
		}
		case 24:
			if (dir == null) {
				reply(exchange, INVALID_ARGUMENT, null);
				return;
			}
			mSaveDirPath = dir;
			reply(exchange, OK, null);
			return;
		case 25: {
			Map<String, Object> saveDir = new HashMap<String, Object>();
			saveDir.put("saveDirPath", mSaveDirPath);
			reply(exchange, OK, saveDir);
			return;
		}
		case 30: {
			File disk = file(header(exchange, "curdiskname"));
			File renamed = new File(disk.getParentFile(), header(exchange, "newdiskname"));
			reply(exchange, disk.exists() && disk.renameTo(renamed) ? OK : FILE_NOT_FOUND, null);
			return;
		}
		default:
			reply(exchange, INVALID_ARGUMENT, null);
		}
	}

	private Map<String, Object> describe(File file, String fullPath) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("filefullpath", fullPath);
		item.put("fileName", file.getName());
		item.put("parentDir", fullPath.substring(0, Math.max(0, fullPath.lastIndexOf('/'))));
		item.put("fileType", file.isDirectory() ? 1 : 0);
		item.put("size", file.isDirectory() ? file.getTotalSpace() : file.length());
		item.put("date", String.valueOf(file.lastModified()));
		return item;
	}

	private void upload(HttpExchange exchange) throws IOException {
		String dir = header(exchange, "dirpath");
		String name = header(exchange, "filename");
		long start = Long.parseLong(exchange.getRequestHeaders().getFirst("startpos"));
		File target = file(dir + "/" + name);
		target.getParentFile().mkdirs();
		RandomAccessFile out = new RandomAccessFile(target, "rw");
		try {
			out.seek(start);
			InputStream in = exchange.getRequestBody();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
		Map<String, String> content = new HashMap<String, String>();
		content.put("filefullpath", dir + "/" + name);
		reply(exchange, OK, content);
	}

	private void download(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		File source = file(URLDecoder.decode(query.substring(query.indexOf('=') + 1), "utf-8"));
		if (!source.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		long start = 0, end = source.length() - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null) {
			String[] bounds = range.substring("bytes=".length()).split("-", -1);
			start = Long.parseLong(bounds[0]);
			if (!bounds[1].isEmpty()) {
				end = Math.min(end, Long.parseLong(bounds[1]));
			}
		}
		exchange.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
		InputStream in = new FileInputStream(source);
		OutputStream out = exchange.getResponseBody();
		try {
			in.skip(start);
			byte[] buffer = new byte[8192];
			for (long left = end - start + 1; left > 0;) {
				int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
				if (n < 0) {
					break;
				}
				out.write(buffer, 0, n);
				left -= n;
			}
		} finally {
			in.close();
			exchange.close();
		}
	}

	private void reply(HttpExchange exchange, int result, Object content) throws IOException {
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("result", result);
		message.put("content", content == null ? "" : mGson.toJson(content));
		byte[] body = mGson.toJson(message).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		return file.delete();
	}

	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File child : from.listFiles()) {
				copy(child, new File(to, child.getName()));
			}
		} else {
			java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
