/*
 * Keeps a cache of recipe menus and fills it on demand from zip archives in the "menu" folder
 * under the cloud window directory, extracting each archive into a folder named after the id and
 * reading its cmd.json. When a menu is not found locally, a network request is started; its
 * callback either extracts a named archive or builds a Menu straight from returned JSON, then
 * calls a JavaScript function in the stored WebView on the UI thread. Each loadMenu call replaces
 * the WebView that later results are reported to, so a download started by getMenu, which passes
 * no view, reports to no page. Menu actions are turned into ActionMessage or ControlCommand
 * objects and handed to MessageDispatcher.
 */
package com.garrevan.lib.service;

import android.text.TextUtils;
import android.webkit.WebView;

import com.garrevan.lib.domain.Device;
import com.garrevan.lib.domain.Menu;
import com.garrevan.lib.command.ActionMessage;
import com.garrevan.lib.command.ControlCommand;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.util.RequestExecutor;
import com.garrevan.lib.util.ZipExtractor;
import com.garrevan.lib.view.BaseActivity;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuManager {
	private static final String TAG = "h";

	/**
	 * Created when the class loads; getInstance returns this single instance.
	 */
	private static MenuManager instance = new MenuManager();

	/**
	 * Set by every loadMenu call and read later by callbacks on the UI thread; while it is null no
	 * JavaScript callback runs.
	 */
	private WebView webView;

	/**
	 * Searched linearly by id; addMenu appends without checking for an existing id, and getMenu
	 * returns the first match.
	 */
	private List<Menu> menus = new ArrayList<Menu>();

	/**
	 * Reset at the start of loadMenu and set true only when an already present menu with a
	 * matching MD5 is reported to the page; download callbacks leave it unchanged.
	 */
	private boolean loadSucceeded = false;

	/**
	 * Looks in the cache first, then on disk, extracting the archive if needed, and caches what it
	 * reads. With needDownload it starts a request and returns null for now; the menu appears in
	 * the cache only after the callback runs.
	 */
	public Menu getMenu(String menuId, boolean needDownload) {
		Menu menu = null;
		for (Menu item : menus) {
			if (item.getId().equals(menuId)) {
				menu = item;
				break;
			}
		}
		if (menu == null && !TextUtils.isEmpty(menuId)) {
			// Integer.parseInt throws NumberFormatException for a non-numeric id; ids of 0 or
			// below are rejected here, e.g. "0" gives -1.
			if (Integer.parseInt(menuId) - 1 < 0) {
				Logger.error(TAG, "menu id[" + menuId + "]not found");
				return null;
			}
			if (FileUtil
					.fileExists("menu", menuId + ".zip")) {
				// Extraction runs only when the folder holds fewer files than the archive has
				// entries. If it fails, the page is told, but reading cmd.json still goes ahead
				// with whatever folder is already there.
				if (!isMenuExtracted(menuId)) {
					try {
						unzipMenu(menuId);
					} catch (Exception e) {
						if (webView != null) {
							webView.loadUrl("javascript: appLoadMenuFailCallback()");
						}
						e.printStackTrace();
					}
				}
				
			} else if (needDownload) {
				Logger.error(TAG, "menu file [" + menuId
						+ "] not found, need download");
				// Ids above 1077 fetch JSON from /cookbook/cmd/<id>, others a zip from
				// /cookbook/download/executeZip/<id>.zip; e.g. "1078" takes the first form and
				// "1077" the second.
				String url = "";
				if (Integer.valueOf(menuId) > 1077) {
					url = Constants.serverUrl + "/cookbook/cmd/" + menuId;
				} else {
					url = Constants.serverUrl + "/cookbook/download/executeZip/"
							+ menuId + ".zip";
				}
				loadMenu(url, null, null, null);
				return null;
			}
			// Also reached with no archive and needDownload false, so a folder extracted earlier
			// can still be read.
			String json = readMenuJson(menuId);
			if (json == null) {
				Logger.error(TAG, "menu [" + menuId + "] not found");
				return null;
			} else {
				// Converts the "actsType" layout into the "actsOpt" one: actsid becomes id and
				// totalStep becomes total; in each step auto "1" gives pause "0" and any other
				// value pause "1", startNotice becomes notice, worktime becomes time, and an opts
				// array such as [{"dvid":"3","value":"on"}] becomes the object {"3":"on"}.
				if (json.contains("actsType")) {
					try {
						JSONObject oldObj = new JSONObject(json);
						JSONObject actsObj = oldObj.optJSONObject("acts");
						if (actsObj == null) {
							Logger.error(TAG, "菜谱错误，请检查平台上配置的菜谱：" + json);
							return null;
						}
						JSONObject newObj = new JSONObject();
						newObj.put("cmd", "actsOpt");
						newObj.put("id", actsObj.optString("actsid"));
						newObj.put("name", actsObj.optString("name"));
						newObj.put("total", actsObj.optString("totalStep"));

						JSONArray array = new JSONArray();
						JSONArray stepArray = actsObj.optJSONArray("steps");
						if (stepArray != null) {
							for (int i = 0; i < stepArray.length(); i++) {
								JSONObject oldStepObj = stepArray
										.getJSONObject(i);
								JSONObject newStepObj = new JSONObject();
								String auto = oldStepObj.optString("auto");
								String pause = "1".equals(auto) ? "0" : "1";
								newStepObj.put("pause", pause);
								String notice = oldStepObj
										.optString("startNotice");
								newStepObj.put("notice", notice);
								String time = oldStepObj.optString("worktime");
								newStepObj.put("time", time);

								JSONObject optsObj = new JSONObject();
								JSONArray opts = oldStepObj.optJSONArray("opts");
								if (opts != null) {
									for (int j = 0; j < opts.length(); j++) {
										JSONObject optObj = opts
												.getJSONObject(j);
										String dvid = optObj.getString("dvid");
										String value = optObj.getString("value");
										optsObj.put(dvid, value);
									}
									newStepObj.put("opts", optsObj);
								}
								array.put(newStepObj);
							}
						}
						newObj.put("steps", array);
						json = newObj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The menu is cached even when parsing fails; optString returns "" for a missing
				// total, parseInt then throws, and name or step count stay unset.
				menu = new Menu();
				menu.setId(menuId);
				menu.setMenuJson(json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					menu.setName(jsonObject.optString("name"));
					menu.setTotalStep(Integer.parseInt(jsonObject
							.optString("total")));
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				addMenu(menu);
			}
		}
		return menu;
	}

	public void addMenu(Menu menu) {
		menus.add(menu);
	}

	public void removeMenu(Menu menu) {
		menus.remove(menu);
	}

	public static MenuManager getInstance() {
		return instance;
	}

	/**
	 * Counts as extracted only when the menu folder holds at least as many files as the archive
	 * has entries, e.g. 5 entries and 4 files gives false. A missing, corrupt or unreadable
	 * archive also gives false, and the ZipFile is always closed.
	 */
	public static boolean isMenuExtracted(String menuId) {
		String zipFileName = menuId + ".zip";
		File zipFile = new File(Constants.cloudWindowDir + File.separator
				+ "menu", zipFileName);
		if (!zipFile.exists()) {
			return false;
		}
		ZipFile zf = null;
		boolean result = true;
		try {
			zf = new ZipFile(zipFile);
			long zipSize = zf.size();
			long fileSize = FileUtil.countFiles(new File(Constants.cloudWindowDir
					+ File.separator + "menu", menuId), true);
			if (zipSize > fileSize) {
				Logger.error(TAG, "菜谱文件夹中的文件个数与压缩包中的文件数不同，需要重新解压");
				result = false;
			}
		} catch (ZipException e) {
			Logger.error(TAG, "zip文件已损坏，或不是zip文件");
			Logger.error(TAG, "菜谱文件夹中的文件个数与压缩包中的文件数不同，需要重新解压");
			result = false;
		} catch (IOException e) {
			Logger.error(TAG, "读取zip文件出错");
			Logger.error(TAG, "菜谱文件夹中的文件个数与压缩包中的文件数不同，需要重新解压");
			result = false;
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Accepts an id or a file name, e.g. "12.zip" gives id "12". Extracts into "<id>_bak" first
	 * and only then deletes the old "<id>" folder and renames, so an exception during extraction
	 * leaves the old folder in place. Returns false when the archive is absent.
	 */
	public static boolean unzipMenu(String menuId) throws Exception {
		String zipFileName = null;
		if (menuId.endsWith(".zip")) {
			zipFileName = menuId;
			menuId = menuId.substring(0, menuId.indexOf(".zip"));
		} else {
			zipFileName = menuId + ".zip";
		}
		File zipFile = new File(Constants.cloudWindowDir + File.separator
				+ "menu" + File.separator + zipFileName);
		if (!zipFile.exists()) {
			return false;
		}
		boolean result = false;
		if (FileUtil
				.fileExists("menu", zipFileName)) {
			String menuDir = Constants.cloudWindowDir + File.separator
					+ "menu" + File.separator + menuId + "_bak";
			ZipExtractor.unzipFile(
					Constants.cloudWindowDir + File.separator
							+ "menu" + File.separator
							+ zipFileName, menuDir);
			Logger.info(TAG, "解压完成。");
			FileUtil.deleteCachedFile("menu",
					menuId);
			Logger.info(TAG, "删除原文件。");
			FileUtil.renameFile("menu",
					menuId + "_bak", menuId);
			Logger.info(TAG, "移动文件。");
			result = true;
		}
		return result;
	}

	/**
	 * getMenu treats a null result as a missing menu.
	 */
	public String readMenuJson(String menuId) {
		return FileUtil.readTextFile("menu" + File.separator
				+ menuId, "cmd.json");
	}

	/**
	 * getMenu is called with needDownload false, so it never starts a second download. A known
	 * menu whose stored archive MD5 differs from menuMd5 is dropped from the cache and fetched
	 * again; an unknown one is fetched straight away.
	 */
	public void loadMenu(final String menuUrl, final WebView webView,
			final String menuId, final String menuMd5) {
		loadSucceeded = false;
		this.webView = webView;
		Menu menu = null;
		if (menuId != null) {
			menu = getMenu(menuId, false);
		}
		if (menu != null) {
			boolean md5Same = isMenuMd5Same(menuId, menuMd5);
			if (!md5Same) {
				removeMenu(menu);
				downloadMenuZip(menuUrl);
			} else {
				if (this.webView != null) {
					// Nothing is reported, and loadSucceeded stays false, unless
					// MessageHub.context is a BaseActivity.
					if (MessageHub.context instanceof BaseActivity) {
						((BaseActivity) MessageHub.context)
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Checked again inside the runnable because a later
										// loadMenu may have replaced or cleared the view before
										// this runs on the UI thread.
										if (AppState.context != null
												&& MenuManager.this.webView != null) {
											Logger.info(TAG, "menu [" + menuId
													+ "] exist, will not download, send menu json");
											MenuManager.this.webView
													.loadUrl("javascript: appLoadMenuSuccessCallback()");
											loadSucceeded = true;
										}
									}
								});
					}
				}
			}
		} else {
			downloadMenuZip(menuUrl);
		}
	}

	/**
	 * The request runs through RequestExecutor and its outcome arrives in MenuDownloadCallback.
	 */
	private void downloadMenuZip(String menuUrl) {
		Logger.info(TAG, "download menu zip, URL=" + menuUrl);
		MenuDownloadCallback callback = new MenuDownloadCallback(menuUrl);
		callback.setPayload("menu");
		RequestExecutor.execute(callback);
	}

	private class MenuDownloadCallback extends BaseRequest2 {
		public MenuDownloadCallback(String url) {
			this.urlPath = url;
		}

		@Override
		public String getUrl() {
			return urlPath;
		}

		/**
		 * Handles two reply shapes: "fileName" names an archive that unzipMenu extracts from the
		 * menu folder, and "data" with cmd "actsOpt" becomes a cached Menu that is never written
		 * to disk. Any other shape, or any exception, reports failure.
		 */
		@Override
		protected void onSuccess(JSONObject obj) throws JSONException {
			try {
				if (obj.has("fileName")) {
					String result = obj.getString("fileName");
					unzipMenu(result);
					notifyLoadResult(true);
				} else if (obj.has("data")) {
					JSONObject dataObj = obj.getJSONObject("data");
					if (dataObj.has("cmd")
							&& "actsOpt".equals(dataObj.getString("cmd"))) {
						Menu menu = new Menu();
						menu.setId(dataObj.optString("id"));
						menu.setMenuJson(dataObj.toString());
						menu.setName(dataObj.optString("name"));
						menu.setTotalStep(Integer.parseInt(dataObj
								.optString("total")));
						addMenu(menu);
						notifyLoadResult(true);
					} else {
						notifyLoadResult(false);
					}
				} else {
					notifyLoadResult(false);
				}
			} catch (Exception e) {
				Logger.error(TAG, "down menu zip error");
				notifyLoadResult(false);
				e.printStackTrace();
			}
		}

		@Override
		protected void onFailed() {
			Logger.error(TAG, "down menu zip error");
			notifyLoadResult(false);
		}

		/**
		 * Same guards as in loadMenu: no view, or a context that is not a BaseActivity, means
		 * nothing is reported.
		 */
		private void notifyLoadResult(final boolean success) {
			if (webView != null) {
				if (MessageHub.context instanceof BaseActivity) {
					((BaseActivity) MessageHub.context)
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (AppState.context != null
											&& MenuManager.this.webView != null) {
										if (success) {
											MenuManager.this.webView
													.loadUrl("javascript: appLoadMenuSuccessCallback()");
										} else {
											MenuManager.this.webView
													.loadUrl("javascript: appLoadMenuFailCallback()");
										}
									}
								}
							});
				}
			}
		}
	}

	public void sendCommand(String menuId, String did) {
		ActionMessage actMsg = new ActionMessage(did);
		actMsg.setAction("send");
		actMsg.setMenuId(menuId);
		MessageDispatcher.getInstance().send(actMsg);
	}

	/**
	 * Devices with model id "dqrzuh" receive a ControlCommand carrying deviceFlag as its value;
	 * others need a known menu. For those, needDevice(1) chooses between start/stop, with flag "1"
	 * meaning start, and an "actsStep" message for step "1". An unknown device or menu is only
	 * logged.
	 */
	public void controlDevice(String dInfo, String id, String deviceFlag) {
		Device device = DeviceManager.getInstance()
				.getDevice(dInfo);
		if (device != null) {
			final String DQRZUH = "dqrzuh";
			if (DQRZUH.equals(device.getModelId())) {
				ControlCommand command = new ControlCommand(dInfo);
				command.setCmd("opt");
				command.setType("2");
				command.setValue(deviceFlag);
				MessageDispatcher.getInstance().send(command);
			} else {
				Menu menu = getMenu(id, false);
				if (menu != null) {
					ActionMessage actionMsg = new ActionMessage(dInfo);
					if (menu.needDevice(1)) {
						if ("1".equals(deviceFlag)) {
							actionMsg.setAction("start");
						} else {
							actionMsg.setAction("stop");
						}
					} else {
						actionMsg.setCmd("actsStep");
						actionMsg.setStep("1");
					}
					MessageDispatcher.getInstance().send(actionMsg);
				} else {
					Logger.error(TAG, "菜谱不存在，无法启动. id=" + id);
				}
			}
		} else {
			Logger.error(TAG, "设备不存在，无法执行,id=" + dInfo);
		}
	}

	/**
	 * A null stored MD5 or a null md5 argument both give false, so the caller downloads the menu
	 * again.
	 */
	public boolean isMenuMd5Same(String menuId, String md5) {
		File zipFile = new File(Constants.cloudWindowDir + File.separator
				+ "menu" + File.separator + menuId + ".zip");
		String md5Old = AppUtils.fileMd5(zipFile);
		Logger.info(TAG, "menu md5:old=" + md5Old + " new=" + md5);
		boolean md5Same = false;
		if (md5Old != null && md5Old.equals(md5)) {
			Logger.info(TAG, "menu [" + menuId
					+ "]MD5相同");
			md5Same = true;
		} else {
			Logger.info(TAG, "menu [" + menuId + "]MD5不相同");
			md5Same = false;
		}
		return md5Same;
	}

	/**
	 * Returns "0" without a report. With a menu, status "4" raises realStep to the last step
	 * index, and otherwise realStep is raised to the reported step's index unless status is "1";
	 * e.g. realStep "2", index 3, status "2" gives "3". Without a menu, realStep "0" becomes the
	 * raw step text unless status is "1". A missing or non-numeric step throws
	 * NumberFormatException.
	 */
	public static String getCurrentStep(Menu menu, JSONObject actionJson) {
		if (actionJson == null) {
			return "0";
		}
		String realStep = actionJson.optString("realStep", "0");
		String status = actionJson.optString("status");
		if (menu != null) {

			int step = menu.getStepIndex(Integer.valueOf(actionJson
					.optString("step")));
			int maxStep = menu.getMaxStepIndex();
			if ("4".equals(status) && Integer.valueOf(realStep) < maxStep) {
				realStep = String.valueOf(menu.getMaxStepIndex());
			} else if (Integer.valueOf(realStep) < step && !"1".equals(status)) {
				realStep = String.valueOf(step);
			}
		} else {
			if ("0".equals(realStep) && !"1".equals(status)) {
				realStep = actionJson.optString("step");
			}
		}
		return realStep;
	}

	public boolean isLoadSucceeded() {
		return loadSucceeded;
	}

	public void setLoadSucceeded(boolean loadSucceeded) {
		this.loadSucceeded = loadSucceeded;
	}

}
