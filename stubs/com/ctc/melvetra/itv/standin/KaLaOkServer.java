// Stand-in for the karaoke server (AppData.KALAOK_URL): a small HTTP server on this machine over an in-memory song catalogue and each user's song list.
package com.ctc.melvetra.itv.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves /JsonServlet.do (the karaoke methods the app posts as JSON: recommended lists, their
 * songs, singers hot or grouped by initial, songs by singer or by name, and the user's song list,
 * read and replaced) and /playlist/<userId>.m3u (the uploaded list, one content id a line, for the
 * box to play).
 */
public class KaLaOkServer {

	private final HttpServer server;

	/** actorInfoId, name, pinyin, type (0 female, 1 male, 2 group), areas, hot */
	private static final String[][] ACTORS = { { "1", "王菲", "wangfei", "0", "0", "1" }, { "2", "周杰伦", "zhoujielun", "1", "0", "1" },
			{ "3", "孙燕姿", "sunyanzi", "0", "0", "0" }, { "4", "BIGBANG", "bigbang", "2", "2", "1" } };
	/** songInfoId, name, contentId, actorInfoId, recommended list typeId */
	private static final String[][] SONGS = { { "11", "红豆", "K011", "1", "1" }, { "12", "传奇", "K012", "1", "2" },
			{ "21", "晴天", "K021", "2", "1" }, { "22", "稻香", "K022", "2", "2" }, { "31", "遇见", "K031", "3", "1" },
			{ "41", "谎言", "K041", "4", "2" } };
	/** typeId, name */
	private static final String[][] LISTS = { { "1", "经典老歌" }, { "2", "热门流行" } };

	/** Each user's song list, content ids in play order. */
	public final Map<Integer, List<String>> playLists = new HashMap<Integer, List<String>>();
	/** Every method the app called, in order. */
	public final List<String> methods = new ArrayList<String>();

	public KaLaOkServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", exchange -> handle(exchange));
		server.start();
	}

	/** The server's address, for AppData.KALAOK_URL. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/JsonServlet.do";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String answer;
		try {
			if (path.startsWith("/playlist/")) {
				answer = playListFile(Integer.parseInt(path.substring(10, path.indexOf('.'))));
			} else if (path.endsWith("/JsonServlet.do")) {
				answer = answer(new JSONObject(ItvServers.read(exchange.getRequestBody()))).toString();
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		} catch (Exception e) {
			answer = "{\"errorcode\":-1,\"msg\":\"" + e + "\"}";
		}
		ItvServers.reply(exchange, answer);
	}

	private synchronized JSONObject answer(JSONObject request) throws JSONException {
		String method = request.optString("method");
		methods.add(method);
		JSONObject ok = new JSONObject().put("errorcode", 0);
		if ("LoadRecommendList".equals(method)) {
			JSONArray lists = new JSONArray();
			for (String[] list : LISTS) {
				JSONArray des = new JSONArray();
				for (String[] song : songs(4, list[0])) {
					des.put(song[1] + "-" + actor(song[3])[1]);
				}
				lists.put(new JSONObject().put("typeId", Integer.parseInt(list[0])).put("typeName", list[1]).put("photoUrl", "")
						.put("recommendDes", des));
			}
			return ok.put("content", lists);
		} else if ("LoadRecommendSongList".equals(method)) {
			return ok.put("content", songList(songs(4, request.optString("typeId"))));
		} else if ("LoadSongListByActorId".equals(method)) {
			return ok.put("content", songList(songs(3, request.optString("actorId"))));
		} else if ("LoadSongListByName".equals(method)) {
			List<String[]> found = new ArrayList<String[]>();
			for (String[] song : SONGS) {
				if (song[1].contains(request.optString("name"))) {
					found.add(song);
				}
			}
			return ok.put("content", songList(found));
		} else if ("LoadActorList".equals(method)) {
			return ok.put("content", actors(request));
		} else if ("LoadSongPlayList".equals(method)) {
			List<String[]> songs = new ArrayList<String[]>();
			for (String contentId : playList(request.optInt("userId"))) {
				songs.addAll(songs(2, contentId));
			}
			return ok.put("content", songList(songs));
		} else if ("UploadSongPlayList".equals(method)) {
			int userId = request.optInt("userId");
			JSONArray ids = new JSONArray(request.getString("playList"));
			List<String> list = playList(userId);
			list.clear();
			for (int i = 0; i < ids.length(); i++) {
				list.add(ids.getString(i));
			}
			return ok.put("downLoadUrl", getUrl().replace("/JsonServlet.do", "/playlist/" + userId + ".m3u"));
		}
		return new JSONObject().put("errorcode", -1).put("msg", "unknown method " + method);
	}

	/** Hot singers as a list (justCount 1); else the singers found by name, or of the type and area, grouped by initial. */
	private Object actors(JSONObject request) throws JSONException {
		String name = request.optString("name");
		if (request.optInt("justCount") == 1) {
			JSONArray hot = new JSONArray();
			for (String[] actor : ACTORS) {
				if ("1".equals(actor[5])) {
					hot.put(actorJson(actor));
				}
			}
			return hot;
		}
		Map<String, JSONArray> groups = new TreeMap<String, JSONArray>();
		for (String[] actor : ACTORS) {
			boolean match = name.length() > 0 ? actor[1].contains(name) || actor[2].contains(name.toLowerCase())
					: actor[3].equals(request.optString("typeId")) && Arrays.asList(actor[4].split(",")).contains(request.optString("areaId"));
			if (match) {
				String initial = actor[2].substring(0, 1).toUpperCase();
				if (!groups.containsKey(initial)) {
					groups.put(initial, new JSONArray());
				}
				groups.get(initial).put(actorJson(actor));
			}
		}
		return new JSONObject(groups);
	}

	private JSONObject actorJson(String[] actor) throws JSONException {
		return new JSONObject().put("actorInfoId", Integer.parseInt(actor[0])).put("actorName", actor[1]).put("actorPy", actor[2])
				.put("actorType", Integer.parseInt(actor[3])).put("areaIds", actor[4]);
	}

	private List<String[]> songs(int column, String value) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] song : SONGS) {
			if (song[column].equals(value)) {
				found.add(song);
			}
		}
		return found;
	}

	private String[] actor(String id) {
		for (String[] actor : ACTORS) {
			if (actor[0].equals(id)) {
				return actor;
			}
		}
		return null;
	}

	private JSONArray songList(List<String[]> songs) throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] song : songs) {
			String[] actor = actor(song[3]);
			list.put(new JSONObject().put("songInfoId", Integer.parseInt(song[0])).put("songName", song[1]).put("contentId", song[2])
					.put("actorName", actor[1]).put("actorPy", actor[2]).put("actorType", Integer.parseInt(actor[3]))
					.put("isPhoneSource", 1).put("isTVSource", 1).put("price", 0));
		}
		return list;
	}

	private synchronized List<String> playList(int userId) {
		if (!playLists.containsKey(userId)) {
			playLists.put(userId, new ArrayList<String>());
		}
		return playLists.get(userId);
	}

	private synchronized String playListFile(int userId) {
		StringBuilder file = new StringBuilder();
		for (String contentId : playList(userId)) {
			file.append(contentId).append('\n');
		}
		return file.toString();
	}
}
