// Stand-in for the TV box's servers (the locate server, the EPG/ITV JSON server and the STB proxy) and for the box behind the proxy: a small HTTP server on this machine over an in-memory catalogue.
package com.ctc.melvetra.itv.standin;

import com.ctc.melvetra.itv.utils.DESUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves /locateServer.do (the provinces it knows, each with its EPG server), /JsonServlet.do (the
 * EPG/ITV methods the app posts as JSON: register, today's picks, live channels, schedules, the
 * film library, details, search, binding, favourites, the version check and the activities, whose pages it
 * serves at /activity/<id>.html and which give 10 points for a bind) and /StbProxy.do (the control point's commands to the box). The catalogue:
 * two categories of live channels with a programme every two hours today, and a small film library. One box,
 * "STB0001", binds with code "12345678".
 */
public class ItvServers {

	public static final String BOX_ID = "STB0001";
	public static final String BOX_CODE = "12345678";

	private final HttpServer server;
	/** The provinces the locate server knows, each with the port of its EPG server (the first is the caller's). */
	public final Map<String, Integer> provinces = new LinkedHashMap<String, Integer>();
	/** The newest app version on offer and its notes. */
	public volatile String latestVersion = "1.0";
	public volatile String latestNotes = "";

	/** Whether the box answers on the home network (searched, connected). */
	public volatile boolean boxOnline = true;
	/** What the box last played, its volume and mute state. */
	public volatile String playingUri;
	/** When the box started what it plays (every programme lasts three minutes). */
	private long playStarted;
	public volatile int volume = 50;
	public volatile int mute;
	public final List<String> boxActions = new ArrayList<String>();
	/** Box commands (GeneralCtrl) as the box read them, decrypted. */
	public final List<JSONObject> boxCommands = new ArrayList<JSONObject>();
	/** The packages installed on the box (the "my family" apps). */
	public final List<String> boxInstalled = new ArrayList<String>(java.util.Arrays.asList("com.example.chess"));
	/** Every JSON method the app called, in order. */
	public final List<String> methods = new ArrayList<String>();

	private int nextUserId = 1000;
	private final Map<Integer, String> boundBox = new HashMap<Integer, String>();
	private final Map<Integer, List<Integer>> favouriteChannels = new HashMap<Integer, List<Integer>>();
	private final Map<Integer, List<Integer>> favouritePrograms = new HashMap<Integer, List<Integer>>();
	/** Comments by topic (a programme's topic is its id), newest first. */
	private final Map<Integer, List<JSONObject>> comments = new HashMap<Integer, List<JSONObject>>();
	private int nextTalkId = 1;
	/** Each user's head photo (as uploaded, Base64) and points. */
	public final Map<Integer, String> headPhotos = new HashMap<Integer, String>();
	/** Each user's feedback with the service's replies, newest first. */
	private final Map<Integer, List<JSONObject>> suggestions = new HashMap<Integer, List<JSONObject>>();

	private static final String[][] CATEGORIES = { { "1", "央视" }, { "2", "卫视" } };
	/** channelId, name, categoryId */
	private static final String[][] CHANNELS = { { "1", "CCTV-1", "1" }, { "5", "CCTV-5", "1" }, { "21", "湖南卫视", "2" } };
	/** detailId, name, categoryId, category name, intro */
	private static final String[][] FILMS = { { "1001", "长江七号", "10", "电影", "一部喜剧" }, { "1002", "大话西游", "10", "电影", "经典" },
			{ "2001", "家有儿女", "20", "电视剧", "情景喜剧" } };

	/** id, name, description of the one activity */
	private static final String[] ACTIVITY = { "1", "观影有礼", "看电影赢积分" };

	/** appId, name, package of the box apps the store recommends */
	private static final String[][] BOX_APPS = { { "1", "象棋", "com.example.chess" }, { "2", "天气", "com.example.weather" } };

	public ItvServers() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", exchange -> handle(exchange));
		server.start();
		provinces.put("测试省", getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The locate server's address, for AppData.LOCATE_URL. */
	public String getLocateUrl() {
		return "http://127.0.0.1:" + getPort() + "/locateServer.do?client=MelveTra";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = read(exchange.getRequestBody());
		String answer;
		try {
			if (path.endsWith("/locateServer.do")) {
				answer = locate().toString();
			} else if (path.equals("/activity/" + ACTIVITY[0] + ".html")) {
				answer = "<html><body>" + ACTIVITY[1] + "：" + ACTIVITY[2] + "</body></html>";
			} else if (path.equals("/StbProxy.do")) {
				answer = box(form(body));
			} else if (path.endsWith("/tysx/auth")) {
				answer = new JSONObject().put("msg", "ok").put("token", "tysx-" + exchange.getRequestURI().getQuery().hashCode())
						.put("uid", "u1").put("bind", "1").toString();
			} else if (path.endsWith("/tysx/live/playUrl")) {
				answer = tysxLive(exchange.getRequestURI().getQuery()).toString();
			} else if (path.endsWith("/appmng/app/recommendApps.do")) {
				answer = DESUtils.encryptDES(boxApps(new JSONObject(DESUtils.decryptDES(body))).toString());
			} else if (path.endsWith("/JsonServlet.do")) {
				answer = epg(new JSONObject(body)).toString();
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		} catch (Exception e) {
			answer = "{\"errorcode\":-1,\"msg\":\"" + e + "\"}";
		}
		reply(exchange, answer);
	}

	/** Sends the answer as the request's JSON (or HTML page) reply. */
	static void reply(HttpExchange exchange, String answer) throws IOException {
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().add("Content-Type", (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The live TV service's addresses of a channel (contentId "live-<channelId>"), in standard and high definition. */
	private JSONObject tysxLive(String query) throws JSONException {
		if (query == null || !query.contains("token=tysx-") || !query.contains("contentId=live-")) {
			return new JSONObject().put("code", 401);
		}
		String id = query.substring(query.indexOf("contentId=live-") + 15).split("&")[0];
		String base = "http://127.0.0.1:" + getPort() + "/tysx/hls/" + id;
		JSONArray videos = new JSONArray().put(new JSONObject().put("qualityid", "8").put("playUrl", base + "/sd.m3u8"))
				.put(new JSONObject().put("qualityid", "1024").put("playUrl", base + "/hd.m3u8"));
		return new JSONObject().put("code", 0).put("info", new JSONObject().put("videos", videos));
	}

	/** The box-app store's recommended apps, reqCount of them from startNum. */
	private synchronized JSONObject boxApps(JSONObject request) throws JSONException {
		methods.add(request.optString("method"));
		JSONArray apps = new JSONArray();
		int end = Math.min(BOX_APPS.length, request.optInt("startNum") + request.optInt("reqCount", BOX_APPS.length));
		for (int i = request.optInt("startNum"); i < end; i++) {
			String[] app = BOX_APPS[i];
			apps.put(new JSONObject().put("appId", Integer.parseInt(app[0])).put("appName", app[1]).put("categoryId", 1)
					.put("category", "游戏").put("path", "http://127.0.0.1:" + getPort() + "/apk/" + app[2] + ".apk")
					.put("size", 1024L).put("packageName", app[2]).put("mainActivity", app[2] + ".Main").put("versionName", "1.0")
					.put("versionCode", "1").put("icon", "").put("previewMap", "").put("desc", app[1]).put("shortDesc", app[1])
					.put("downloadCount", "10"));
		}
		return new JSONObject().put("errorCode", 0).put("content", apps);
	}

	private JSONObject locate() throws JSONException {
		JSONArray servers = new JSONArray();
		for (Map.Entry<String, Integer> p : provinces.entrySet()) {
			servers.put(new JSONObject().put("ip", "127.0.0.1").put("port", String.valueOf(p.getValue())).put("province", p.getKey())
					.put("monthEnabled", "0").put("appmngPath", "127.0.0.1:" + p.getValue()).put("spCode", "sp01"));
		}
		return new JSONObject().put("province", servers.getJSONObject(0).getString("province")).put("defaultServer", servers.getJSONObject(0))
				.put("servers", servers);
	}

	private synchronized JSONObject epg(JSONObject request) throws JSONException {
		String method = request.optString("method");
		methods.add(method);
		int userId = request.optInt("userId");
		JSONObject ok = new JSONObject().put("errorcode", 0).put("method", method);
		if ("FastRegedit".equals(method)) {
			return ok.put("sessionId", "S" + nextUserId).put("userId", String.valueOf(nextUserId++)).put("nickname", "TV用户");
		} else if ("ClientRegister".equals(method)) {
			return boxInfo(ok, boundBox.get(userId));
		} else if ("ClientBindRequest".equals(method)) {
			if (!BOX_CODE.equals(request.optString("validCode"))) {
				return new JSONObject().put("errorcode", 201).put("msg", "bad code");
			}
			boundBox.put(userId, BOX_ID);
			return boxInfo(ok, BOX_ID);
		} else if ("ClientAutoBindRequest".equals(method)) {
			if (!BOX_ID.equals(request.optString("stbId"))) {
				return new JSONObject().put("errorcode", 201);
			}
			boundBox.put(userId, BOX_ID);
			return boxInfo(ok, BOX_ID);
		} else if ("ClientUnbind".equals(method)) {
			boundBox.remove(userId);
			return ok;
		} else if ("AllSimpleRecommendList".equals(method)) {
			JSONArray banner = new JSONArray().put(film(FILMS[0]));
			JSONArray hot = new JSONArray();
			for (String[] f : FILMS) {
				hot.put(film(f));
			}
			return ok.put("content", new JSONArray().put(new JSONObject().put("name", "banner").put("content", banner))
					.put(new JSONObject().put("name", "热播").put("sortOrder", "1").put("content", hot)));
		} else if ("AllLiveProgram".equals(method)) {
			return liveNow(ok, request.optString("date"), request.optInt("duration"));
		} else if ("ChannelLiveProgramList".equals(method)) {
			JSONArray content = new JSONArray();
			for (JSONObject p : schedule(request.optInt("channelId"))) {
				content.put(new JSONObject().put("LiveProgram", p));
			}
			return ok.put("content", content);
		} else if ("VideoLibrary".equals(method)) {
			Map<String, JSONObject> categories = new LinkedHashMap<String, JSONObject>();
			for (String[] f : FILMS) {
				if (!categories.containsKey(f[2])) {
					categories.put(f[2], new JSONObject().put("id", Integer.parseInt(f[2])).put("name", f[3]).put("type", "normal")
							.put("programs", new JSONArray()));
				}
				categories.get(f[2]).getJSONArray("programs").put(film(f));
			}
			JSONArray content = new JSONArray();
			for (JSONObject c : categories.values()) {
				content.put(c);
			}
			return ok.put("content", content);
		} else if ("FilterCondition".equals(method)) {
			JSONObject firstType = new JSONObject().put("id", new JSONArray().put(10).put(20)).put("value", new JSONArray().put("电影").put("电视剧"));
			JSONObject secondType = new JSONObject().put("10", new JSONObject().put("id", new JSONArray().put(1)).put("value", new JSONArray().put("喜剧")))
					.put("20", new JSONObject().put("id", new JSONArray().put(2)).put("value", new JSONArray().put("家庭")));
			JSONObject area = new JSONObject().put("id", new JSONArray().put(1)).put("value", new JSONArray().put("内地"));
			return ok.put("keyMap", new JSONObject().put("area", area).put("firstType", firstType).put("secondType", secondType));
		} else if ("ProgramDetail".equals(method)) {
			int id = request.optInt("programId");
			for (String[] f : FILMS) {
				if (Integer.parseInt(f[0]) == id) {
					return ok.put("content", film(f));
				}
			}
			return new JSONObject().put("errorcode", 404);
		} else if ("Search".equals(method)) {
			String key = request.optString("keyword");
			JSONArray content = new JSONArray();
			for (String[] f : FILMS) {
				if (key.length() > 0 && f[1].contains(key)) {
					content.put(new JSONObject().put("ProgramVo", film(f)));
				}
			}
			return ok.put("key", key).put("vodCount", content.length()).put("content", content);
		} else if ("HotKey".equals(method)) {
			return ok.put("key", FILMS[0][1]).put("content", new JSONArray().put(FILMS[1][1]));
		} else if ("AllProgramList".equals(method)) {
			JSONArray content = new JSONArray();
			for (String[] f : FILMS) {
				if (Integer.parseInt(f[2]) == request.optInt("programType")) {
					content.put(new JSONObject().put("ProgramVo", film(f)));
				}
			}
			return ok.put("totalCount", content.length()).put("content", content);
		} else if ("ChannelList".equals(method)) {
			JSONArray content = new JSONArray();
			for (String[] c : CATEGORIES) {
				JSONArray channels = new JSONArray();
				for (String[] ch : CHANNELS) {
					if (ch[2].equals(c[0])) {
						channels.put(new JSONObject().put("Channel", new JSONObject().put("channelid", Integer.parseInt(ch[0]))
								.put("channelName", ch[1]).put("channelCode", "c" + ch[0])));
					}
				}
				content.put(new JSONObject().put("id", Integer.parseInt(c[0])).put("name", c[1]).put(c[1], channels));
			}
			return ok.put("content", content);
		} else if ("AddChannelFav".equals(method)) {
			JSONArray ids = request.optJSONArray("channelIds");
			List<Integer> list = listOf(favouriteChannels, userId);
			for (int i = 0; ids != null && i < ids.length(); i++) {
				list.add(ids.getInt(i));
			}
			return ok;
		} else if ("AddFavourite".equals(method)) {
			List<Integer> mine = listOf(favouritePrograms, userId);
			if (!mine.contains(request.optInt("pid"))) {
				mine.add(request.optInt("pid"));
			}
			return ok;
		} else if ("AddTalk".equals(method)) {
			JSONObject talk = new JSONObject().put("talkId", String.valueOf(nextTalkId++)).put("topicId", request.optString("topicId"))
					.put("userId", String.valueOf(userId)).put("content", fromUnicode(request.optString("content")))
					.put("source", fromUnicode(request.optString("source"))).put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
							.format(Calendar.getInstance().getTime()))
					.put("user", new JSONObject().put("userId", userId).put("nickname", "TV用户").put("headPhoto", "/head/" + userId));
			List<JSONObject> topic = comments.get(request.optInt("topicId"));
			if (topic == null) {
				comments.put(request.optInt("topicId"), topic = new ArrayList<JSONObject>());
			}
			topic.add(0, talk);
			return ok.put("talk", talk);
		} else if ("UpdateUserinfo".equals(method)) {
			if (request.has("pic")) {
				headPhotos.put(userId, request.getString("pic"));
				ok.put("pic", "/head/" + userId);
			}
			return request.has("nickname") ? ok.put("nickname", request.getString("nickname")) : ok;
		} else if ("CheckMoney".equals(method)) {
			return ok.put("money", "100");
		} else if ("AddSuggest".equals(method) || "SuggestReplyList".equals(method)) {
			List<JSONObject> mine = suggestions.get(userId);
			if (mine == null) {
				suggestions.put(userId, mine = new ArrayList<JSONObject>());
			}
			if ("AddSuggest".equals(method)) {
				mine.add(0, new JSONObject().put("suggestReplyId", mine.size() + 1).put("name", "TV用户").put("myReply", 1)
						.put("replyContent", fromUnicode(request.optString("suggestContent"))).put("replyTime",
								new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Calendar.getInstance().getTime())));
			}
			JSONArray content = new JSONArray();
			int start = request.optInt("startNum");
			int count = request.has("pageCount") ? request.optInt("pageCount") : mine.size();
			for (int i = start; i < mine.size() && i < start + count; i++) {
				content.put(mine.get(i));
			}
			return ok.put("content", content);
		} else if ("TopicCommentList".equals(method)) {
			List<JSONObject> topic = comments.get(request.optInt("programId"));
			JSONArray content = new JSONArray();
			int start = request.optInt("startNum");
			for (int i = start; topic != null && i < topic.size() && i < start + request.optInt("pageCount"); i++) {
				content.put(new JSONObject().put("talk", topic.get(i)));
			}
			return ok.put("totalcount", topic == null ? 0 : topic.size()).put("content", content);
		} else if ("ActivityList".equals(method)) {
			return ok.put("content", new JSONArray().put(new JSONObject().put("id", 1).put("activityName", ACTIVITY[1])
					.put("description", ACTIVITY[2]).put("webUrl", "activity/" + ACTIVITY[0] + ".html")));
		} else if ("StbBindActivity".equals(method)) {
			return ok.put("praise", 10);
		} else if ("CheckVersion".equals(method)) {
			if (!newer(latestVersion, request.getString("versionNum"))) {
				return new JSONObject().put("errorcode", 1).put("msg", "无可用更新");
			}
			return ok.put("msg", "").put("content", new JSONObject().put("updateVersionNum", latestVersion).put("updateDescription", latestNotes)
					.put("fileName", "apk/itv-" + latestVersion + ".apk").put("mustUpdate", 0));
		} else if ("SelfFavouriteList".equals(method)) {
			List<Integer> mine = listOf(favouritePrograms, userId);
			JSONArray content = new JSONArray();
			for (int i = request.optInt("startNum"); i < mine.size() && i < request.optInt("startNum") + request.optInt("pageCount"); i++) {
				for (String[] f : FILMS) {
					if (Integer.parseInt(f[0]) == mine.get(i)) {
						content.put(new JSONObject().put("programVo", film(f)).put("programFavour", new JSONObject().put("favId", mine.get(i))));
					}
				}
			}
			return ok.put("totalCount", mine.size()).put("content", content);
		} else if ("DelFavourite".equals(method)) {
			listOf(favouritePrograms, userId).remove(Integer.valueOf(request.optInt("pid")));
			return ok;
		}
		return ok.put("content", new JSONArray());
	}

	/** Whether a dotted version is above another. */
	private static boolean newer(String version, String than) {
		String[] a = version.split("\\."), b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	/** A field the app sends as hex codes, four digits a character. */
	private static String fromUnicode(String hex) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i + 4 <= hex.length(); i += 4) {
			text.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
		}
		return text.toString();
	}

	private List<Integer> listOf(Map<Integer, List<Integer>> map, int userId) {
		if (!map.containsKey(userId)) {
			map.put(userId, new ArrayList<Integer>());
		}
		return map.get(userId);
	}

	/** The channels a user added as favourites. */
	public synchronized List<Integer> favouriteChannelsOf(int userId) {
		return new ArrayList<Integer>(listOf(favouriteChannels, userId));
	}

	private JSONObject boxInfo(JSONObject answer, String boxId) throws JSONException {
		if (boxId == null) {
			return answer;
		}
		return answer.put("stbIds", new JSONArray().put(boxId)).put("stbTypes", new JSONArray().put("1"))
				.put("deviceInfo", new JSONArray().put("http://127.0.0.1:" + getPort() + "/box/" + boxId))
				.put("stbAccounts", new JSONArray().put("acc-" + boxId)).put("isOTT", 1);
	}

	private JSONObject film(String[] f) throws JSONException {
		return new JSONObject().put("detailId", Integer.parseInt(f[0])).put("programName", f[1]).put("flag", 1)
				.put("categoryId", Integer.parseInt(f[2])).put("intro", f[4]).put("todayRecommendType", 1)
				.put("timeLength", "01:30:00").put("sub_flag", 0).put("topicId", Integer.parseInt(f[0])).put("tvVideoPath", "iptv://vod/" + f[0]);
	}

	private JSONObject liveNow(JSONObject answer, String date, int hour) throws JSONException {
		JSONArray categories = new JSONArray();
		JSONObject byCategory = new JSONObject();
		for (String[] c : CATEGORIES) {
			categories.put(new JSONObject().put("id", Integer.parseInt(c[0])).put("name", c[1]));
			JSONArray channels = new JSONArray();
			for (String[] ch : CHANNELS) {
				if (ch[2].equals(c[0])) {
					JSONObject onAir = schedule(Integer.parseInt(ch[0])).get(hour / 2);
					channels.put(new JSONObject(onAir.toString()).put("channelId", Integer.parseInt(ch[0])).put("channelName", ch[1])
							.put("channelCode", "c" + ch[0]).put("timestatus", 1).put("tyVersionId", "live-" + ch[0]));
				}
			}
			byCategory.put(c[1], channels);
		}
		return answer.put("category", categories).put(date, new JSONObject().put(String.valueOf(hour), byCategory));
	}

	/** Today's and tomorrow's programmes of a channel, one every two hours: past (0, can be watched again), on air (1, with its live id), to come (2). */
	public List<JSONObject> schedule(int channelId) throws JSONException {
		List<JSONObject> programmes = new ArrayList<JSONObject>();
		String name = "";
		for (String[] ch : CHANNELS) {
			if (Integer.parseInt(ch[0]) == channelId) {
				name = ch[1];
			}
		}
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		for (int slot = 0; slot < 24; slot++) {
			Calendar date = Calendar.getInstance();
			date.add(Calendar.DAY_OF_MONTH, slot / 12);
			String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
			int from = slot % 12 * 2;
			int status = slot >= 12 ? 2 : from + 2 <= hour ? 0 : (from <= hour ? 1 : 2);
			String start = String.format(Locale.US, "%02d:00", from);
			String end = from == 22 ? "23:59" : String.format(Locale.US, "%02d:00", from + 2);
			programmes.add(new JSONObject().put("detailId", String.valueOf(channelId * 100 + slot)).put("programName", name + " 节目" + (slot + 1))
					.put("channelName", name).put("start", start).put("end", end).put("starttime", day + " " + start + ":00")
					.put("endtime", day + " " + end + ":00").put("timestatus", status).put("tvodStatus", status == 0 ? 1 : 0)
					.put("timeLength", "02:00:00").put("tvVideoPath", "iptv://live/" + channelId)
					.put("tvodPath", "iptv://tvod/" + (channelId * 100 + slot)).putOpt("tyVersionId", status == 1 ? "live-" + channelId : null));
		}
		return programmes;
	}

	/** One command of the control point to the box. */
	private synchronized String box(Map<String, String> command) throws Exception {
		String action = command.get("action");
		boxActions.add(action);
		if ("GetSearchedDevice".equals(action)) {
			return boxOnline ? "MihuaTV" : "";
		} else if ("GetDeviceConnectStatus".equals(action)) {
			return boxOnline ? "0" : "3";
		}
		if (!boxOnline) {
			return "-1";
		}
		if ("Play".equals(action)) {
			playingUri = command.get("p1");
			playStarted = System.currentTimeMillis();
			return "0";
		} else if ("GetPositionInfo".equals(action)) {
			long seconds = playStarted == 0 ? 0 : (System.currentTimeMillis() - playStarted) / 1000;
			return String.format(Locale.US, "TrackDuration=00:03:00&RelTime=%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		} else if ("SetVolume".equals(action)) {
			volume = Integer.parseInt(command.get("p1"));
			return "0";
		} else if ("GetVolume".equals(action)) {
			return String.valueOf(volume);
		} else if ("SetMute".equals(action)) {
			mute = Integer.parseInt(command.get("p1"));
			return "0";
		} else if ("GetMute".equals(action)) {
			return String.valueOf(mute);
		} else if ("GetTransportState".equals(action)) {
			return playingUri == null ? "0" : "2";
		} else if ("GeneralCtrl".equals(action)) {
			JSONObject order = new JSONObject(DESUtils.decryptDES(command.get("p2")));
			boxCommands.add(order);
			JSONObject reply = new JSONObject().put("errorCode", 0).put("stbId", BOX_ID);
			if (order.optInt("command") == 11) {
				reply.put("result", new JSONObject().put("RESULT", 0).put("STBID", BOX_ID).put("ACCOUNT", "acc-" + BOX_ID)
						.put("CLIENTID", "client-" + BOX_ID));
			} else if (order.optInt("command") == 2 && !boxInstalled.remove(order.optString("packageName"))) {
				reply.put("errorCode", -1);
			} else if ((order.optInt("command") == 3 || order.optInt("command") == 4) && !boxInstalled.contains(order.optString("packageName"))) {
				reply.put("errorCode", -1); // start or quit an app that is not on the box
			} else if (order.optInt("command") == 8) {
				JSONArray installed = new JSONArray();
				for (String[] app : BOX_APPS) {
					if (boxInstalled.contains(app[2])) {
						installed.put(new JSONObject().put("packageName", app[2]).put("appName", app[1]).put("versionCode", "1")
								.put("versionName", "1.0"));
					}
				}
				reply.put("result", installed);
			}
			return DESUtils.encryptDES(reply.toString());
		}
		return "0";
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
