/*
 * Browses two stores on one screen: a cloud space listed by folder id, and a home storage on a
 * gateway listed by disk and path. Each request is an ECloudTask created with the shared handler
 * and a message code, and HomeStorageHandler turns each reply into list contents and a new
 * adapter, so the screen changes only after a reply arrives. Tabs switch between the cloud space,
 * home storage, remote download and transfer list. The edit bar opens dialogs with request code
 * 100, and onActivityResult turns their result codes into further tasks. Static fields and the
 * isEcloud flag carry the selection and decide which store each back, menu and list action works
 * on.
 */
package com.ctc.itv.melvetra;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Message;
import android.widget.AdapterView;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.gateway.netapi.bean.FamilyList;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.melvetra.bean.GetWifiInfoRes;
import com.melvetra.dialog.EcloudFamilyNameListDialog;
import com.melvetra.root.WeakHandler;
import java.util.Collections;
import java.util.Comparator;
import android.content.ServiceConnection;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.GatewayService;
import com.cn21.sdk.gateway.netapi.GatewayServiceFactory;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.Family;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.melvetra.adapter.ECloudFolderListAdapter;
import com.melvetra.adapter.EcloudAdapter_GridView_listView;
import com.melvetra.adapter.LocalFolderExpandableAdapter;
import com.melvetra.adapter.LocalFolderFileListAdapter;
import com.melvetra.adapter.RenameFileDialog;
import com.melvetra.bean.FileCotent;
import com.melvetra.bean.FileUpload2Ecloud;
import com.melvetra.bean.MoveDiskInfo;
import com.melvetra.config.AppConfig;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.fragment.DownloadProgressListener;
import com.melvetra.fragment.TransferTabulationFragment;
import com.melvetra.http.request.RequestUtils;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.root.BaseActivity;
import com.melvetra.service.BeyondUpnpService;
import com.melvetra.service.SystemService;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.WifiHelper;
import com.calvanix.views.widget.MyCusListView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云空间|家庭存储
 */
public class HomeStorage extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, CallBack {
	/**
	 * The selection and navigation fields are static, so the nested static listeners and
	 * HomeStorageHandler can read them directly, and their values outlive a single instance of the
	 * activity.
	 */
	static long downloadSize;
	/**
	 * Set from outside through setCloudFileId; in this class it is read only by the log line
	 * written when a folder is created.
	 */
	static long cloudFileId;
	static String rootPath;
	// 默认文件为类型
	static int fileType;
	/**
	 * Set by selectCloudFile to the chosen file's id and sent as the "path" extra to DLNApush when
	 * the cloud space is open.
	 */
	static long cloudFolderId;
	// root文件夹ID
	static long rootFolderId;
	static String sdPath;
	// 本地文件的路径
	static String localRootPath;
	/**
	 * Path of the home-storage folder being shown. goBackLocal trims its last segment,
	 * refreshLocalList lists it again, and the values "" (noPath) and "-1" both mean the disk
	 * overview.
	 */
	static String endPath;
	/**
	 * Copied from checkedFileId when the cloud move dialog opens, so MOVEFILE in result 23 still
	 * has the id after checkedFileId is reset.
	 */
	static long movingFileId;
	// 存储位置
	static String storageName;
	// 文件名
	static String selectedFileName;
	/**
	 * Full path of the chosen home-storage entry; rename, delete, move, upload and push all act on
	 * this path. openLocalFolder also sets it to the folder it opens.
	 */
	static String selectedFilePath;
	/**
	 * downloadFile, downloadFileName and downloadSize are always set together by selectLocal, and
	 * result 28 streams downloadFile.filefullpath to the phone.
	 */
	static LocalFile downloadFile;
	static String downloadFileName;
	/**
	 * Filled by message 291. One family enters the cloud space at once, several open the picker,
	 * and none shows a toast.
	 */
	public static List<Family> familyList;
	static final String TAG = HomeStorage.class.getSimpleName();
	/**
	 * Cloud list positions hold folders first and then files: with 3 folders, position 4 is
	 * cloudFiles index 1. Message 258 clears and refills both lists together.
	 */
	static List<Folder> cloudFolders = new ArrayList<Folder>();
	static List<File> cloudFiles = new ArrayList<File>();
	static int listOffset = 0;
	static List<MoveDiskInfo> moveDiskList = new ArrayList<MoveDiskInfo>();
	/**
	 * Compared with endPath to tell whether the home storage is at its disk overview.
	 */
	static String noPath = "";
	// 用于判断请求数据要显示的内容 true 显示云空间数据
	static boolean isEcloud = false;
	// 家庭存储checkBox的默认选中
	public static String checkedId = "";
	/**
	 * Group of the last tapped home-storage entry. Select mode turns -1 into 0 and expands only
	 * this group.
	 */
	static int groupPosition = -1;
	/**
	 * Cloud file id returned by the download dialog; downloadToPhone looks it up in cloudFiles.
	 */
	static long downloadYunCheckId = -1L;

	private ImageView farDownloadIcon;
	/**
	 * classifyPopup and orderPopup stay null until their popups are first shown, which is why most
	 * closing code checks for null.
	 */
	PopupWindow classifyPopup;
	PopupWindow orderPopup;
	private View orderPopupView;
	View morePopupView;
	private View classifyPopupView;
	private RadioGroup fileActionMenu;
	private LinearLayout bottomMenu2;
	RadioButton uploadButton;
	RadioButton downloadButton;
	/**
	 * Rebuilt by message 258 and by select mode; FileListItemClickListener updates its check mark
	 * in place.
	 */
	ECloudFolderListAdapter cloudFolderAdapter;
	LocalFolderExpandableAdapter folderAdapter;
	LocalFolderFileListAdapter localFileAdapter;
	private GatewayService gatewayService;
	LayoutInflater inflater;
	ECloudTask cloudTask;
	DeviceInfo deviceInfo;
	ListView homeListView;
	private boolean isGridMode;
	private DeviceDao fileUploadDao;
	TextView homeTitleText;
	EcloudAdapter_GridView_listView gridAdapter;
	private FragmentTransaction fragmentTransaction;
	private View uploadMeanView;
	Dialog uploadDialog;
	// 当前操作文件的路径
	String currentPath;
	private View dayView;
	private View monthView;
	private View yearView;
	private LinearLayout dateSelectLayout;
	String downloadPath;
	private ImageView dateIcon;
	private String mediaType;
	LocalFile selectedLocalFile;
	// 当前选择的文件的位置
	int selectedPosition;
	private ImageView orderButton;
	private ImageView createFolderButton;
	private TextView classifyButton;
	RadioButton pushButton;
	private ImageView arrowButton;
	LinearLayout cancelLayout;
	private LinearLayout allLayout;
	private LinearLayout contentLayout;
	private LinearLayout innerContentLayout;
	private LinearLayout imageLayout;
	private LinearLayout movieLayout;
	/**
	 * Set by backPath to the id of the folder being left, so it can be removed from folderIdStack.
	 */
	private long currentFolderId;
	LinearLayout secMenuLayout;
	private TextView chooseText;
	private RadioButton moreButton;
	RadioGroup storageMenu;
	private RadioButton storageMenuButton;
	ExpandableListView expandableList;
	MyCusListView fileListView;
	private RadioGroup orderMenu;
	private RadioGroup secondFileActionMenu;
	private LinearLayout secMenu;
	LinearLayout bottomMenu;
	/**
	 * Select mode. When true, check boxes and the edit bar are shown, and a tapped folder is
	 * chosen instead of opened.
	 */
	boolean cancelIsShow = false;
	// 存储本地音乐、图片、视频等文件
	List<LocalFile> localFiles = new ArrayList<LocalFile>();
	/**
	 * localFolderFiles holds the disks and localFolderGroups holds their entry lists at the same
	 * index. Messages 261 and 262 fill the groups in disk order, so the group count never exceeds
	 * the disk count.
	 */
	List<LocalFile> localFolderFiles = new ArrayList<LocalFile>();
	List<List<LocalFile>> localFolderGroups = new ArrayList<List<LocalFile>>();
	private int mediaTypeCode = 0;
	/**
	 * Passed to every LocalFolderExpandableAdapter built by rebuildFolderAdapter.
	 */
	Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	// 判断checkbox显示、隐藏
	Map<Integer, Boolean> showCheckMap = new HashMap<Integer, Boolean>();
	// 本地文件复选框
	Map<Integer, Boolean> localCheckMap = new HashMap<Integer, Boolean>();
	/**
	 * Cloud folder depth: -1 before the cloud space is opened, 0 at the root, one more for each
	 * folder opened. backPath lowers it and finishes the activity on reaching -1.
	 */
	int navDepth = -1;
	/**
	 * Folder id used by every cloud list request and by cloud folder creation. Message 259 sets it
	 * to the root; opening a folder or going back changes it.
	 */
	long currentCloudId = -1L;
	/**
	 * Chosen cloud file id; -1 means nothing is chosen and makes the download tab refuse.
	 */
	long checkedFileId = -1L;
	private TransferTabulationFragment transferFragment = null;
	/**
	 * HomeStorageHandler keeps only a weak reference, so queued replies neither hold the activity
	 * nor act after it is finishing.
	 */
	Handler handler = new HomeStorageHandler(this);
	/**
	 * Ids of the opened cloud folders: index i is the folder opened at depth i + 1, which is what
	 * getPathId(navDepth - 1) relies on.
	 */
	private List<Long> folderIdStack = new ArrayList<Long>();
	private List<Long> storageIdStack = new ArrayList<Long>();
	/**
	 * 存储系统服务的ServiceConnection
	 */
	private ServiceConnection systemServiceConn = new SystemServiceConnection(this);
	/**
	 * UPNP服务的ServiceConnection
	 */
	private ServiceConnection upnpServiceConn = new UpnpServiceConnection(this);

	/**
	 * Enters the edit layout: bottomMenu2 is the home-storage action bar and bottomMenu the cloud
	 * one, and the tabs and sub-menu are hidden. showNormalMenu reverses each step.
	 */
	private void showBrowseMenu() {
		if (isEcloud == false) {
			bottomMenu2.setVisibility(View.VISIBLE);
		} else {
			bottomMenu.setVisibility(View.VISIBLE);
		}
		cancelLayout.setVisibility(View.VISIBLE);
		storageMenu.setVisibility(View.GONE);
		secMenuLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds a full-screen dialog with dimAmount 1, so the screen behind goes fully dark. Both add
	 * choices start CloudSpaceActivity with request 100, and result 51 closes the dialog.
	 */
	private void showUploadDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.add_uplaod_activity, null);
		uploadDialog = new Dialog(HomeStorage.this, R.style.dialog);
		uploadDialog.setContentView(view);
		WindowManager.LayoutParams params2 = uploadDialog.getWindow().getAttributes();
		params2.dimAmount = 1;
		params2.width = WindowManager.LayoutParams.MATCH_PARENT;
		params2.height = WindowManager.LayoutParams.MATCH_PARENT;
		uploadDialog.getWindow().setAttributes(params2);
		uploadDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		uploadDialog.show();
		LinearLayout yunLayout = (LinearLayout) view
				.findViewById(R.id.add_upload_yun);
		LinearLayout yunFamilyLayout = (LinearLayout) view
				.findViewById(R.id.add_upload_yunfamly);
		View cance = view.findViewById(R.id.add_upload_cance);

		// 添加到云空间
		yunLayout.setOnClickListener(new CloudUploadClickListener(this));

		// 添加到家庭云盘
		yunFamilyLayout.setOnClickListener(new FamilyCloudUploadClickListener(this));

		// 取消
		cance.setOnClickListener(new UploadCancelClickListener(this));
	}

	/**
	 * Back goes up one level in the open store. Any exception on the way, such as a path without
	 * "/", closes the activity instead.
	 */
	private void handleBack() {
		try {
			if (orderPopup != null) {
				orderPopup.dismiss();
			}
			if (classifyPopup != null) {
				classifyPopup.dismiss();
			}
			if (!isEcloud) {
				goBackLocal();
			} else {
				backPath();
			}
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * 返回云空间的上一级目录
	 */
	private void backPath() {
		// Edit mode is left before navigating, so going back never keeps a selection from the
		// folder being left.
		showNormalMenu();
		cancelIsShow = false;
		navDepth--;
		if (navDepth == -1) {
			finish();
		}
		Log.d(TAG, "pathId:" + getPathId(navDepth - 1));
		// Depth was just decreased, so this is the id of the folder just left; depth 0 reloads
		// folder info as enterCloudSpace does, any other depth lists page 1 with 20 entries.
		currentFolderId = getPathId(navDepth);
		if (navDepth == 0) {
			cloudTask = ECloudTask.create(handler, 259, HomeStorage.this);
			cloudTask.execute(ECloudTask.FileActionType.FOLDERINFO, null);
		} else {
			// Example: stack [A, B] at depth 2. Back lowers depth to 1, sets currentFolderId to B,
			// and lists A (index 0) here.
			currentCloudId = getPathId(navDepth - 1);
			Log.d(TAG, "pathId2:" + getPathId(navDepth - 1));
			cloudTask = ECloudTask.create(handler, 258, HomeStorage.this);
			dateSelectLayout.setVisibility(View.GONE);
			fileListView.setVisibility(View.VISIBLE);
			cloudTask.execute(ECloudTask.FileActionType.LIST, currentCloudId,
					FileCotent.FileType.Unlimited, FileCotent.IconOption.unObtain,
					FileCotent.MediaType.Unlimited, FileCotent.MediaAttr.unObtain,
					FileCotent.FileOrderBy.name, FileCotent.Descending.rise, 1,
					20);
		}
		if (navDepth != -1) {
			// The cast picks List.remove(Object), so the id is removed by value and not taken as
			// an index.
			folderIdStack.remove((Long) currentFolderId);
		}
		folderIdStack.remove((Long) currentFolderId);
	}

	/**
	 * 返回本地文件上一级目录
	 */
	private void goBackLocal() {
		// A null endPath means no folder was opened and finishes the activity.
		cancelIsShow = false;
		showNormalMenu();
		// "/a/b".split("/") gives ["", "a", "b"], which has length 3, so a two-segment path
		// finishes the activity. "/a" gives length 2, is trimmed to "", and goes back to the disk
		// overview.
		if (endPath != null && endPath.split("/").length != 3) {
			// Example: "/a/b/c" is trimmed to "/a/b", and the else branch below then lists "/a/b".
			// An endPath without "/" makes substring throw, which handleBack turns into finish().
			endPath = endPath.substring(0, endPath.lastIndexOf("/"));
			Log.i(TAG, "endPath==" + endPath + ",endPath.length:"
					+ endPath.length() + ",endPath.lastIndex:"
					+ endPath.lastIndexOf("/") + ",localRootPath:"
					+ localRootPath);
			// After trimming, "" or "-1" means the disk overview is reached: the expandable list
			// returns and the disks are listed again as 261.
			if (endPath.equals(noPath) || endPath.equals("-1")) {
				fileListView.setVisibility(View.GONE);
				expandableList.setVisibility(View.VISIBLE);
				cloudTask = ECloudTask.create(handler, 261, HomeStorage.this);
				cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, null, 0, 100);
				ProcessUtil.dismissProgressdialog();
			} else {
				cloudTask = ECloudTask.create(handler, 265, HomeStorage.this);
				cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST,
						endPath, 0,
						100);
			}
		} else {
			finish();
		}
	}

	/**
	 * 刷新本地文件列表
	 */
	final void refreshLocalList() {
		// endPath must be non-null here. At the root both local collections are emptied before the
		// group listing is requested again; inside a folder endPath itself is listed.
		if (endPath.equals(noPath) || endPath.equals("-1")
				|| endPath.equals("")) {
			localFolderGroups.clear();
			localFolderFiles.clear();
			cloudTask = ECloudTask.create(handler, 261, HomeStorage.this);
			cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, null, 0, 100);
		} else {
			cloudTask = ECloudTask.create(handler, 265, HomeStorage.this);
			cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, endPath, 0, 100);
		}
	}

	/**
	 * Works like refreshLocalList, but inside a folder it relists the parent of selectedFilePath
	 * rather than endPath. It then rebuilds the folder adapter at once from the lists already
	 * held, before any reply arrives. Exceptions are swallowed.
	 */
	final void refreshListSafe() {
		try {
			if (endPath.equals(noPath) || endPath.equals("-1")
					|| endPath.equals("")) {
				localFolderGroups.clear();
				localFolderFiles.clear();
				cloudTask = ECloudTask.create(handler, 261, HomeStorage.this);
				cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, null, 0, 100);
			} else {
				cloudTask = ECloudTask.create(handler, 265, HomeStorage.this);
				cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, selectedFilePath.substring(0,
						selectedFilePath.lastIndexOf("/")), 0, 100);
			}
			rebuildFolderAdapter();
		} catch (Exception e) {

		}
	}

	/**
	 * Clears checkedId and showCheckMap before building the new adapter, so it shows no check
	 * boxes or choice. Most edit actions call this first to leave select mode.
	 */
	final void rebuildFolderAdapter() {
		showNormalMenu();
		checkedId = "";
		showCheckMap.clear();
		folderAdapter = new LocalFolderExpandableAdapter(localFolderFiles,
				localFolderGroups, inflater, showCheckMap, checkedId, checkedMap);
		expandableList.setAdapter(folderAdapter);
	}

	/**
	 * 未获取到网关Wi-Fi的ssid时先请求，否则直接检查Wi-Fi并加载本地文件
	 */
	private void loadLocalStorage() {
		if (StringUtils.isBlank(AppConfig.wifiSsid)) {
			// The reply comes as message 8, which stores the SSID in AppConfig and then calls
			// checkWifiAndLoad.
			RequestUtils.getInfoToTWO("GET_WIFI_INFO", this, handler);
		} else {
			checkWifiAndLoad(AppConfig.wifiSsid);
		}
	}

	/**
	 * 进入云空间
	 */
	final void enterCloudSpace() {
		// Cloud entry used after the family token is known (291 or result 201). The cloud tab
		// repeats these steps and also empties folderIdStack.
		isEcloud = true;
		navDepth = 0;
		setTitle(R.drawable.ym_any_back, "云空间", 0);
		dateSelectLayout.setVisibility(View.GONE);
		farDownloadIcon.setVisibility(View.GONE);
		expandableList.setVisibility(View.GONE);
		fileListView.setVisibility(View.VISIBLE);
		secMenu.setVisibility(View.VISIBLE);
		// The transfer list is removed in a transaction of its own: the last one begun in
		// onCheckedChanged may already be committed.
		if (transferFragment != null) {
			// Removing the fragment brings back innerContentLayout, which the transfer tab had
			// hidden.
			getFragmentManager().beginTransaction().remove(transferFragment).commitAllowingStateLoss();
			transferFragment = null;
			Log.e("tags", "云空间");
			innerContentLayout.setVisibility(View.VISIBLE);
		}
		cloudFolders.clear();
		localFiles.clear();
		// FOLDERINFO with no id asks for the root folder. Message 259 stores its id and lists it
		// by name.
		cloudTask = ECloudTask.create(handler, 259, HomeStorage.this);
		cloudTask.execute(ECloudTask.FileActionType.FOLDERINFO, null);
	}

	/**
	 * 取消勾选指定id的项
	 * 
	 * @param radioId
	 *            要取消的RadioButton的id
	 * @param parentView
	 *            RadioButton所在的视图，为null时从当前界面查找
	 */
	final void uncheckRadio(int radioId, View parentView) {
		// The action buttons in the RadioGroups are used as one-shot taps. Unchecking the tapped
		// one lets the next tap on it change the check state, and so reach onCheckedChanged again.
		RadioButton radioButton;
		if (parentView != null) {
			radioButton = (RadioButton) parentView.findViewById(radioId);
		} else {
			radioButton = (RadioButton) findViewById(radioId);
		}
		if (radioButton.isChecked()) {
			radioButton.setChecked(false);
		}
	}

	public static void setCloudFileId(long cloudFileId) {
		HomeStorage.cloudFileId = cloudFileId;
	}

	/**
	 * 获取目录栈中指定层级的目录ID
	 * 
	 * @param index
	 *            层级，小于等于-1时返回0
	 * @return 目录ID
	 */
	private long getPathId(int index) {
		// Index -1 or below gives 0, which backPath uses when it has gone above the first opened
		// folder.
		Log.d(TAG, "index:" + index);
		return index <= -1 ? 0L : folderIdStack.get(index).longValue();
	}

	/**
	 * 将目录ID压入目录栈
	 * 
	 * @param id
	 *            目录ID
	 */
	final void pushFolderId(long id) {
		// Called by FileListItemClickListener together with navDepth++, keeping the stack size
		// equal to navDepth.
		folderIdStack.add(id);
	}

	/**
	 * 搜索网关
	 * 
	 * @param oldssid
	 */
	final void searchGateway(String oldssid) {
		// The device name searched for is a fixed prefix, a hyphen and the SSID. This activity is
		// passed as the CallBack; its onPostExecute casts the result to DeviceInfo and hands it to
		// onDeviceBound. Socket and IO failures are only printed.
		gatewayService = GatewayServiceFactory.get().createGatewayService(null);
		try {
			gatewayService.searchDevice(HomeStorage.this, "21cn" + "-" + oldssid,
					this);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查Wi-Fi状态是否正确
	 * 
	 * @param oldssid
	 *            全局的网关Wi-Fi的ssid
	 */
	final void checkWifiAndLoad(String oldssid) {
		// Loads only when the phone's connected SSID equals the gateway's; an empty value on
		// either side counts as a mismatch. The progress dialog is closed in both branches.
		String newPath = new WifiHelper(HomeStorage.this).getConnectedSsid();
		Log.v(TAG, "newPath" + newPath + ",oldssid" + oldssid);
		if (TextUtils.isEmpty(oldssid) || TextUtils.isEmpty(newPath)
				|| !newPath.equals(oldssid)) {
			ProcessUtil.dismissProgressdialog();
			toast("获取数据失败，请确保手机已连上网关WiFi");
		} else {
			cloudTask = ECloudTask.create(handler, 261, HomeStorage.this);
			cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, null, 0, 100);
			ProcessUtil.dismissProgressdialog();
		}
	}

	/**
	 * 绑定UPNP服务和系统服务
	 */
	private void bindServices() {
		// Both services are bound with BIND_AUTO_CREATE on each onStart; onDestroy unbinds both
		// connections.
		Intent beyondUPnPServiceIntent = new Intent(this,
				BeyondUpnpService.class);
		bindService(beyondUPnPServiceIntent, upnpServiceConn,
				Context.BIND_AUTO_CREATE);

		Intent systemServiceIntent = new Intent(this, SystemService.class);
		bindService(systemServiceIntent, systemServiceConn,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Day, month and year all send this same request: files of the image media type in
	 * currentCloudId, with the largest icons, page 1 of 50, ordered by name. Reply 296 shows them
	 * in the grid. Only the date icon differs between the three.
	 */
	private void loadImages() {
		farDownloadIcon.setVisibility(View.GONE);
		dateSelectLayout.setVisibility(View.VISIBLE);
		cancelIsShow = false;
		cloudTask = ECloudTask.create(handler, 296, HomeStorage.this);
		mediaTypeCode = FileCotent.MediaType.image;
		cloudTask.execute(ECloudTask.FileActionType.LIST, currentCloudId, FileCotent.FileType.file,
				FileCotent.IconOption.max, mediaTypeCode,
				FileCotent.MediaAttr.unObtain, FileCotent.FileOrderBy.name,
				FileCotent.Descending.rise, 1, 50);
	}

	/**
	 * 隐藏所有的弹窗
	 */
	private void dismissPopups() {
		// Closes whichever of the order and classify popups exist.
		if (orderPopup != null) {
			if (orderPopup.isShowing()) {
				orderPopup.dismiss();
			}
		}
		if (classifyPopup != null) {
			classifyPopup.dismiss();
		}
		if (classifyPopup != null) {
			if (classifyPopup.isShowing()) {
				classifyPopup.dismiss();
			}
		}
	}

	/**
	 * Leaves the edit layout that showBrowseMenu set up, choosing the bar by isEcloud in the same
	 * way.
	 */
	final void showNormalMenu() {
		if (isEcloud == false) {
			bottomMenu2.setVisibility(View.GONE);
		} else {
			bottomMenu.setVisibility(View.GONE);
		}
		cancelLayout.setVisibility(View.GONE);
		storageMenu.setVisibility(View.VISIBLE);
		secMenuLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示排序的popup
	 */
	void showOrderPopup() {
		// A new view and popup are made on every call, and the field keeps only the latest one,
		// which OrderPopupClickListener, OrderMenuCheckedListener and dismissPopups close.
		orderPopupView = inflater.inflate(R.layout.hoem_storage_pop_item, null);
		orderPopup = new PopupWindow(orderPopupView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		orderPopup.showAsDropDown(orderButton);
		orderMenu = (RadioGroup) orderPopupView.findViewById(R.id.order_menu);
		orderPopup.setFocusable(true);
		orderPopup.setOutsideTouchable(true);
		orderPopupView.setOnClickListener(new OrderPopupClickListener(this));
		orderMenu.setOnCheckedChangeListener(new OrderMenuCheckedListener(this));
	}

	/**
	 * The device-found callback is left empty; binding happens through onPostExecute and
	 * onDeviceBound.
	 */
	public void onDeviceFound(DeviceInfo deviceInfo) {
	}

	/**
	 * Forwards the background result to onDeviceFound after casting it to DeviceInfo.
	 */
	public void afterDoInBackground(Object o) {
		onDeviceFound((DeviceInfo) o);
	}

	/**
	 * 显示分类的popup
	 */
	void showClassifyPopup() {
		// Like the order popup, it is rebuilt on each call. Its three choices are routed to this
		// activity's onClick as home_sto_all, home_sto_image and home_sto_moive.
		classifyPopupView = inflater.inflate(R.layout.item_pop_classify, null);
		classifyPopup = new PopupWindow(classifyPopupView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		classifyPopup.showAsDropDown(secMenu);
		classifyPopup.setFocusable(true);
		classifyPopup.setOutsideTouchable(true);
		classifyPopupView.setFocusable(false);
		classifyPopupView.setFocusableInTouchMode(false);
		allLayout = (LinearLayout) classifyPopupView
				.findViewById(R.id.home_sto_all);
		imageLayout = (LinearLayout) classifyPopupView
				.findViewById(R.id.home_sto_image);
		movieLayout = (LinearLayout) classifyPopupView
				.findViewById(R.id.home_sto_moive);
		classifyPopupView.setOnClickListener(new ClassifyPopupClickListener(this));
		allLayout.setOnClickListener(this);
		movieLayout.setOnClickListener(this);
		imageLayout.setOnClickListener(this);
	}

	/**
	 * The server host is saved as "udpPath", which message 277 checks so the gateway search is
	 * skipped once a host is stored. Message 263 then lists the disks. A null device only shows a
	 * toast.
	 */
	public void onDeviceBound(DeviceInfo deviceInfo) {
		ProcessUtil.dismissProgressdialog();
		if (deviceInfo != null) {
			this.deviceInfo = deviceInfo;
			SharePrefUtils.putString3("udpPath", this.deviceInfo.serverHost);
			SharePrefUtils.putString3("bind_id", deviceInfo.deviceId);
			Log.i("ZXX", "21cn:" + deviceInfo.httpPort + ",是否绑定："
					+ deviceInfo.bind);
			handler.sendEmptyMessage(263);
		} else {
			toast_short("获取数据失败");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.homestroage_main;
	}

	/**
	 * Looks up every view the other methods use. If the home-storage tab is already checked, the
	 * disk list is shown instead of the cloud list, and both menus start in their normal state.
	 */
	@Override
	public void bindView() {
		ECloudConfig.setDebugMode(true);
		setContentView(R.layout.homestroage_main);
		super.bindView();
		fileUploadDao = DeviceDao.getInstance(HomeStorage.this);
		setTitle(R.drawable.ym_any_back, "云空间", 0);
		createFolderButton = (ImageView) findViewById(R.id.storage_create_folder);
		bottomMenu2 = (LinearLayout) findViewById(R.id.bottom_menu_2);
		secondFileActionMenu = (RadioGroup) findViewById(R.id.fileaction_menu_2);
		pushButton = (RadioButton) findViewById(R.id.home_push);
		moreButton = (RadioButton) findViewById(R.id.home_more);
		fileActionMenu = (RadioGroup) findViewById(R.id.fileaction_menu);
		farDownloadIcon = (ImageView) findViewById(R.id.far_download);
		storageMenu = (RadioGroup) findViewById(R.id.storage_menu);
		orderButton = (ImageView) findViewById(R.id.storage_order);
		homeListView = (ListView) findViewById(R.id.home_listview);
		dateSelectLayout = (LinearLayout) findViewById(R.id.home_date_select);
		dayView = (View) findViewById(R.id.home_day);
		monthView = (View) findViewById(R.id.home_month);
		yearView = (View) findViewById(R.id.home_year);
		dateIcon = (ImageView) findViewById(R.id.home_date_iv);
		uploadButton = (RadioButton) findViewById(R.id.home_upload_pop);
		downloadButton = (RadioButton) findViewById(R.id.home_download);
		classifyButton = (TextView) findViewById(R.id.storage_classify);
		arrowButton = (ImageView) findViewById(R.id.storage_arrow);
		cancelLayout = (LinearLayout) findViewById(R.id.storage_cancel);
		bottomMenu = (LinearLayout) findViewById(R.id.bottom_menu);
		chooseText = (TextView) findViewById(R.id.Storage_choose);
		contentLayout = (LinearLayout) findViewById(R.id.storagecontent);
		innerContentLayout = (LinearLayout) findViewById(R.id.innercontent);
		homeTitleText = (TextView) findViewById(R.id.hometv);
		expandableList = (ExpandableListView) findViewById(R.id.net_home_storage_fileList); //组列表控件
		fileListView = (MyCusListView) findViewById(R.id.ecloud_filelist);
		fileListView.setMinimumHeight(60);
		uploadMeanView = (View) findViewById(R.id.add_upload_mean);
		secMenu = (LinearLayout) findViewById(R.id.home_sto_secMenu);
		secMenuLayout = (LinearLayout) findViewById(R.id.sec_menu);
		cancelLayout.setVisibility(View.GONE);
		secMenuLayout.setVisibility(View.VISIBLE);
		storageMenuButton = (RadioButton) findViewById(R.id.home_storage_menu);
		dateSelectLayout.setVisibility(View.GONE);
		if (storageMenuButton.isChecked()) {
			farDownloadIcon.setVisibility(View.GONE);
			secMenu.setVisibility(View.VISIBLE);
			fileListView.setVisibility(View.GONE);
			expandableList.setVisibility(View.VISIBLE);
		}
		showNormalMenu();
	}

	/**
	 * 更多菜单
	 */
	void showMorePopup() {
		// The popup is kept in a local variable and handed to both listeners, which dismiss it. It
		// is anchored at the bottom, shifted by twice the more button's width.
		morePopupView = LayoutInflater.from(HomeStorage.this).inflate(
				R.layout.home_more_pop_item, null);
		PopupWindow morePopup = new PopupWindow(morePopupView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		morePopup.setFocusable(true);
		morePopup.showAtLocation(moreButton, Gravity.BOTTOM,
				moreButton.getWidth() * 2, moreButton.getHeight());
		morePopup.setOutsideTouchable(true);
		RadioGroup morePopMenu = (RadioGroup) morePopupView
				.findViewById(R.id.more_menu_pop);
		morePopupView.setOnClickListener(new MorePopupClickListener(this, morePopup));
		morePopMenu.setOnCheckedChangeListener(new MoreMenuCheckedListener(this, morePopup));
	}

	/**
	 * inflater must be set here, before any reply builds an adapter. The token request answers as
	 * 291, whose family list decides how the cloud space is entered.
	 */
	@Override
	public void initData() {
		inflater = getLayoutInflater();
		cloudTask = ECloudTask.create(handler, 291, HomeStorage.this);
		cloudTask.execute(ECloudTask.FileActionType.GETECLOUDTOKEN);
		ProcessUtil.showProgressDialog(HomeStorage.this, "", true);
	}

	@Override
	public void leftIconAction(View view) {
		handleBack();
	}

	/** The title bar's right key has no art and no action here (传输列表 is a tab): it stays hidden, its word with it. */
	@Override
	public void setTitle(int leftResId, String title, int rightResId) {
		super.setTitle(leftResId, title, rightResId);
		rightIcon.setVisibility(View.GONE);
	}

	/**
	 * Request 200 is the family picker started by message 291. Every other dialog starts with
	 * request 100, and its result code chooses what happens next: 10 opens a cloud folder, 21
	 * renames, 22 deletes, 23 moves, 24 uploads, 25 and 28 download, 26 creates a folder, 27
	 * renames a disk, and 51 closes the upload dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("ZXX", "requestCode:" + requestCode + ",resultCode:" + resultCode);
		if (requestCode == 200) {
			if (resultCode == 201) {
				enterCloudSpace();
			}
		}
		switch (requestCode) {
		case 100:
			switch (resultCode) {
			case 10:
				cloudTask = ECloudTask.create(handler, 258, HomeStorage.this);
				mediaTypeCode = FileCotent.MediaType.image;
				dateSelectLayout.setVisibility(View.GONE);
				fileListView.setVisibility(View.VISIBLE);
				// data must be non-null here; currentCloudId is updated before the list request.
				data.getStringExtra("path");
				// The folder reply comes as 258, with page 1 of up to 50 entries of any type,
				// ordered by name.
				endPath = data.getStringExtra("endpath");
				currentCloudId = data.getLongExtra("id", 0);
				cloudTask.execute(ECloudTask.FileActionType.LIST, currentCloudId, FileCotent.FileType.Unlimited, FileCotent.IconOption.unObtain, mediaTypeCode, FileCotent.MediaAttr.unObtain, FileCotent.FileOrderBy.name, FileCotent.Descending.rise, 1, 50);
				break;
			// 重命名
			case 21:
				// Rename: rebuildFolderAdapter leaves select mode first. An unchanged name and the
				// "家庭云" entry are refused before any task runs.
				rebuildFolderAdapter();

				if (data != null) {
					String rename = data.getStringExtra("name");
					if (selectedFileName.equals(rename)) {
						toast_short("未修改文件名称");
						return;
					} else if (selectedFileName.equals("家庭云")) {
						toast_short("盘符不能重用名，您重用名失败");
						return;
					} else if (isEcloud == true) {
						ProcessUtil.showProgressDialog(HomeStorage.this, "", true);
						cloudTask = ECloudTask.create(handler, 272, HomeStorage.this);
						long id;
						// Positions past the folders are files. With 3 folders, position 2 renames
						// folder 2, and position 3 renames file 0 through RENAMEFILE.
						if (selectedPosition > cloudFolders.size() - 1) {
							id = cloudFiles.get(selectedPosition - cloudFolders.size()).id;
							cloudTask.execute(ECloudTask.FileActionType.RENAMEFILE, id, rename);
						} else {
							id = cloudFolders.get(selectedPosition).id;
							cloudTask.execute(ECloudTask.FileActionType.RENAMEFOLDER, id, rename);
						}
						ProcessUtil.dismissProgressdialog();
					} else {
						Log.i("ZXX", " 修改之前的文件全路径：" + selectedFilePath);
						Log.i("ZXX", "修改之后的文件全路径" + selectedFilePath.substring(0,
								selectedFilePath.indexOf(selectedFileName)) + rename);
						ProcessUtil.showProgressDialog(HomeStorage.this, "", true);
						if (TextUtils.isEmpty(selectedFileName)) {
							ProcessUtil.dismissProgressdialog();
							toast_short("您选文件名为空，重用名失败！");
						} else {
							// The local rename sends the full old path and the new name, and reply
							// 272 lists the open folder again.
							cloudTask = ECloudTask.create(handler, 272, HomeStorage.this);
							cloudTask.execute(ECloudTask.FileActionType.LOCALRENAME, selectedFilePath, rename);
							Log.e(TAG, "filePath===" + selectedFilePath + "endPath=="
									+ endPath);
							toast_short("重用名成功");
							ProcessUtil.dismissProgressdialog();
						}
					}
				} else {
					return;
				}
				break;
			// 删除云盘文件、文件夹
			case 22:
				// Delete: the position rule is the same as for rename, but folders and files both
				// go through DELETEFILE, and only where the id comes from differs. Reply 273
				// refreshes the open store.
				rebuildFolderAdapter();
				Log.i("zxx", "删除的文件为:" + selectedFilePath);
				if (isEcloud == true) {
					ProcessUtil.showProgressDialog(HomeStorage.this, "", true);
					cloudTask = ECloudTask.create(handler, 273, HomeStorage.this);
					long id;
					if (selectedPosition > cloudFolders.size() - 1) {
						id = cloudFiles.get(selectedPosition - cloudFolders.size()).id;
						cloudTask.execute(ECloudTask.FileActionType.DELETEFILE, id);
					} else {
						id = cloudFolders.get(selectedPosition).id;
						cloudTask.execute(ECloudTask.FileActionType.DELETEFILE, id);
					}
					ProcessUtil.dismissProgressdialog();
				} else {
					ProcessUtil.showProgressDialog(HomeStorage.this, "", true);
					cloudTask = ECloudTask.create(handler, 273, HomeStorage.this);
					cloudTask.execute(ECloudTask.FileActionType.LOCALDELETEFILE, selectedFilePath);
					ProcessUtil.dismissProgressdialog();
				}
				break;
			// 移动云盘文件、文件夹
			case 23:
				// The move dialog returns "type". For "ecloud", "filePath" is a target folder id,
				// where 0 means none; for "local", it is a target path. A null intent or type ends
				// in the catch and its failure toast.
				try {
					rebuildFolderAdapter();
					String type = data.getStringExtra("type");
					Log.d("ZXX", "type:" + type);
					if (type.equals("ecloud")) {
						// 移动到云空间
						long filePath = data.getLongExtra("filePath", 0);
						Log.i("ZXX", "移动文件：" + selectedFilePath + "到" + filePath);
						if (filePath == 0) {
							toast_short("未选择目录，移动失败");
						} else {
							ProcessUtil.showProgressDialog(HomeStorage.this, "", true);
							cloudTask = ECloudTask.create(handler, 289, HomeStorage.this);
							cloudTask.execute(ECloudTask.FileActionType.MOVEFILE, movingFileId, "", filePath);
							toast("移动成功");
							ProcessUtil.dismissProgressdialog();
						}
					} else if (type.equals("local")) {
						String filePath = data.getStringExtra("filePath");
						Log.i("ZXX", "移动文件：" + selectedFilePath + "到" + filePath);
						// Moving into the folder already open is refused. The local move's reply
						// is 274, which refreshes the list.
						if (endPath.equals(filePath)) {
							toast_short("无法移动到文件原位置");
						} else if (!filePath.isEmpty() && filePath != null && !filePath.equals("")) {
							cloudTask = ECloudTask.create(handler, 274, HomeStorage.this);
							cloudTask.execute(ECloudTask.FileActionType.LOCALMOVEFILE, selectedFilePath,
									filePath);
							toast_short("移动成功");
						} else {
							toast_short("文件为空，移动失败！");
						}
					}
				} catch (Exception e) {
					toast_short("未选择文件，移动失败！");
				}
				break;
			// 上传文件
			case 24:
				// Upload sends the chosen local path, the target id from "uploadId" and the file's
				// name. Reply 276 only confirms that the file was queued; an empty name or path is
				// refused.
				try {
					if (selectedFileName.isEmpty() || selectedFileName.equals("") || selectedFilePath.equals("")) {
						toast_short("上传文件失败，请重试");
					} else {
						long uploadId = data.getLongExtra("uploadId", 0);
						String uploadPath = data.getStringExtra("uploadPath");
						cloudTask = ECloudTask.create(handler, 276, HomeStorage.this);
						Log.i("ZXX", "上传文件ID为:" + uploadId + ",文件名称为:" + uploadPath + ",上传文件全路径为:" + selectedFilePath);
						cloudTask.execute(ECloudTask.FileActionType.LOCALCREATEUPLOAD, selectedFilePath,
								uploadId, selectedFileName);
					}
				} catch (Exception e) {
					toast_short("上传文件失败，请重试");
				}
				break;
			case 25:
				// 下载文件
				boolean isCloud = data.getBooleanExtra("isPhone", false);
				// The "isPhone" extra, read into isCloud, picks the branch. true asks for a
				// download URL (reply 294), after which downloadToPhone saves the cloud file in
				// downloadPath. false sends checkedFileId to the bound gateway device, whose
				// deviceInfo must be set, or the catch shows a toast.
				downloadPath = data.getStringExtra("downLoadPath");
				downloadYunCheckId = data.getLongExtra(
						"yunCheckId", 0);
				Log.d(TAG, "downloadPath:" + downloadPath + "yunCheckId:" + checkedFileId);
				if (downloadYunCheckId == 0) {
					toast_short("未选择文件");
				} else {
					if (isCloud) {
						try {
							rebuildFolderAdapter();
							cloudTask = ECloudTask.create(handler, 294, HomeStorage.this);
							cloudTask.execute(ECloudTask.FileActionType.GETDOWNLOADURL, downloadYunCheckId);
						} catch (Exception e) {
							toast_short("下载文件失败，请重试");
						}
					} else {
						try {
							rebuildFolderAdapter();
							cloudTask = ECloudTask.create(handler, 279, HomeStorage.this);
							cloudTask.execute(ECloudTask.FileActionType.ECLOUDDOWNLOAD,
									deviceInfo.deviceId, 0L, checkedFileId);
						} catch (Exception e) {
							toast_short("下载文件失败，请重试");
						}
					}
				}
				break;
			// 新建文件夹
			case 26:
				// A name equal to the whole endPath is refused. In the cloud space the folder is
				// made in currentCloudId (reply 281); in home storage it is made in endPath (reply
				// 288), and a null endPath is caught as "请选择目录".
				String name = data.getStringExtra("name");
				if (name.equals(endPath)) {
					toast_short("新建文件夹名在目录里已有，请换个名称！");
				} else if (isEcloud == true) {
					ProcessUtil.showProgressDialog(HomeStorage.this, "", true);
					cloudTask = ECloudTask.create(handler, 281, HomeStorage.this);
					Log.e("ZXX", "云空间文件Id" + cloudFileId + ",新建文件名称:" + name);
					cloudTask.execute(ECloudTask.FileActionType.CREATEFOLDER, currentCloudId, name);
					ProcessUtil.dismissProgressdialog();
				} else {
					try {
						rebuildFolderAdapter();
						Log.v(TAG, "endPath:" + endPath);
						Log.e("ZXX", "本地:" + endPath + ",新建文件名称:" + name);
						if (endPath.equals(endPath) || endPath.equals(-1)) {
							ProcessUtil.showProgressDialog(HomeStorage.this, "", true);
							cloudTask = ECloudTask.create(handler, 288, HomeStorage.this);
							cloudTask.execute(ECloudTask.FileActionType.LOCALCREATEFOLDER, endPath, name);
							toast_short("新建文件夹成功");
							ProcessUtil.dismissProgressdialog();
							Log.e(TAG, "creatfilePath==" + selectedFilePath);
						} else {
							toast_short("请选择目录");
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
						toast_short("请选择目录");
					}
				}
				break;
			// Renames the disk chosen by long press (storageName). Reply 263 lists the disks
			// again, so the new name appears.
			case 27:
				String newFileName = data.getStringExtra("name");
				Log.e("ZXX", "newFileName:" + newFileName);
				ProcessUtil.showProgressDialog(HomeStorage.this, "", true);
				cloudTask = ECloudTask.create(handler, 263, HomeStorage.this);
				cloudTask.execute(ECloudTask.FileActionType.LOCALRENAMESTORAGE, storageName,
						newFileName);
				ProcessUtil.dismissProgressdialog();
				break;
			case 28:
				// 本地存储下载文件
				String downpath = data.getStringExtra("uploadPatg");
				// The phone folder comes in the "uploadPatg" extra. The target file is named
				// downloadFileName and is created if missing.
				Log.d(TAG, "downpath:" + downpath + java.io.File.separator + downloadFileName + ",,downloadFileId:" + downloadFile + ",downloadSize:" + downloadSize);
				cloudTask = ECloudTask.create(handler, 293, HomeStorage.this);
				String filestr = downpath + java.io.File.separator
						+ downloadFileName;
				java.io.File file = new java.io.File(filestr);
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					// FileOutputStream truncates an existing file. The stream is not closed here;
					// it goes to the task with the listener. If it cannot be opened, no task runs
					// and a failure message is shown.
					FileOutputStream fos = new FileOutputStream(file);
					FileUpload2Ecloud eload2Ecloud = new FileUpload2Ecloud(
							file.getName(), file.getAbsolutePath(), 0, 0,
							downloadSize, 1);
					// A transfer record with the target path and downloadSize is written before
					// the task starts.
					fileUploadDao.insert(eload2Ecloud);
					DownloadProgressListener downLoadListener = new DownloadProgressListener(
							downloadFile, downpath);
					cloudTask.execute(ECloudTask.FileActionType.LocalDown2Phone, downloadFile.filefullpath,
							downloadSize, fos, downLoadListener);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					toast_short("下载文件失败，请重试");
				}
				break;
			// 上传文件从Dialog中调回
			case 51:
				// Closes the upload dialog only if it is still showing. A null or empty "names"
				// extra counts as a failure.
				if (uploadDialog.isShowing() == true) {
					uploadDialog.dismiss();
					if (data != null) {
						final String nms = data.getStringExtra("names");
						if (nms == null || nms.equals("")) {
							toast_short("加入失败");
						} else {
							toast_short("加入成功");
						}
					}
				}
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * One fragment transaction is begun per call, but only the tab branches that add or remove the
	 * transfer fragment commit it.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Intent intent = new Intent();
		fragmentTransaction = HomeStorage.this.getFragmentManager()
				.beginTransaction();
		switch (checkedId) {
		// Needs a chosen cloud file; EcloudDownloadActivity answers through onActivityResult with
		// request 100.
		case R.id.home_download:
			uncheckRadio(R.id.home_download, null);
			if (checkedFileId == -1) {
				toast_short("请选择需要下载的文件！");
			} else {
				intent.setClass(this, EcloudDownloadActivity.class);
				intent.putExtra("yunCheckId", checkedFileId);
				doActivity(intent, 100);
			}
			break;
		case R.id.home_share:
			uncheckRadio(R.id.home_share, null);
			toast_short("敬请期待");
			break;
		// For the cloud space the chosen file id and media type are passed; for home storage it is
		// the chosen full path.
		case R.id.home_push:
			rebuildFolderAdapter();
			intent.setClass(HomeStorage.this, DLNApush.class);
			intent.putExtra("isEcloud", isEcloud);
			uncheckRadio(R.id.home_push, null);
			if (isEcloud) {
				intent.putExtra("path", cloudFolderId);
				intent.putExtra("fileType", fileType);
			} else {
				intent.putExtra("path", selectedFilePath);
			}
			doActivity(intent);
			break;
		// The cloud move uses MovePop with type "ecloud"; home storage uses type "local"
		// (home_move_pop).
		case R.id.home_move:
			uncheckRadio(R.id.home_move, null);
			movingFileId = checkedFileId;
			intent.putExtra("type", "ecloud");
			intent.setClass(this, MovePop.class);
			doActivity(intent, 100);
			break;
		// The more popup's rename and delete call back into this method with the edit bar's ids.
		case R.id.home_more:
			uncheckRadio(R.id.home_more, null);
			showMorePopup();
			break;
		case R.id.home_upload_pop:
			rebuildFolderAdapter();
			doActivity(LocalUpLoad.class, 100);
			uncheckRadio(R.id.home_upload_pop, null);
			break;
		case R.id.home_move_pop:
			rebuildFolderAdapter();
			intent.putExtra("type", "local");
			uncheckRadio(R.id.home_move_pop, null);
			intent.setClass(this, MovePop.class);
			doActivity(intent, 100);
			break;
		// Delete first asks for confirmation in MelveTraDialog, passing the chosen name; its
		// result code is handled in onActivityResult.
		case R.id.home_del_pop:
			rebuildFolderAdapter();
			uncheckRadio(R.id.home_del_pop, null);
			if (selectedFileName == null || TextUtils.isEmpty(selectedFileName)) {
				toast_short("请选择需要删除的文件");
			} else {
				intent.setClass(this, MelveTraDialog.class);
				intent.putExtra("type", "renameFile");
				intent.putExtra("renameFile", selectedFileName);
				doActivity(intent, 100);
			}
			break;
		// Refused when nothing is chosen, or in home storage when the chosen path is the open
		// folder itself, as it is right after openLocalFolder.
		case R.id.home_rename_pop:
			// 重命名
			cancelIsShow = false;
			uncheckRadio(R.id.home_rename_pop, null);
			rebuildFolderAdapter();
			if (selectedFileName == null || (!isEcloud && endPath != null && endPath.equals(selectedFilePath)) || TextUtils.isEmpty(selectedFileName)) {
				toast_short("没有选择文件，重用名失败！");
			} else {
				intent.putExtra("renameFile", selectedFileName);
				intent.setClass(this, RenameFileDialog.class);
				doActivity(intent, 100);
			}
			break;
		/**
		 * 云空间
		 */
		case R.id.eloud_space_menu:
			// Cloud tab: restarts at the root with an empty folder stack and requests the root
			// folder (259).
			Log.e("tags", "path--" + currentPath);
			isEcloud = true;
			navDepth = 0;
			folderIdStack.clear();
			setTitle(R.drawable.ym_any_back, "云空间", 0);
			dateSelectLayout.setVisibility(View.GONE);
			farDownloadIcon.setVisibility(View.GONE);
			expandableList.setVisibility(View.GONE);
			fileListView.setVisibility(View.VISIBLE);
			secMenu.setVisibility(View.VISIBLE);
			if (transferFragment != null) {
				fragmentTransaction.remove(transferFragment).commitAllowingStateLoss();
				transferFragment = null;
				Log.e("tags", "云空间");
				innerContentLayout.setVisibility(View.VISIBLE);
			}
			cloudFolders.clear();
			localFiles.clear();
			cloudTask = ECloudTask.create(handler, 259, HomeStorage.this);
			cloudTask.execute(ECloudTask.FileActionType.FOLDERINFO, null);
			break;
		/**
		 * 家庭存储
		 */
		case R.id.home_storage_menu:
			// The gateway check message 277 is only queued, so loadLocalStorage runs first, and
			// the search for a gateway starts after this method returns.
			setTitle(R.drawable.ym_any_back, "家庭存储", 0);
			isEcloud = false;
			storageIdStack.clear();
			dateSelectLayout.setVisibility(View.GONE);
			farDownloadIcon.setVisibility(View.GONE);
			secMenu.setVisibility(View.VISIBLE);
			fileListView.setVisibility(View.GONE);
			expandableList.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(277);
			loadLocalStorage();
			if (transferFragment != null) {
				fragmentTransaction.remove(transferFragment).commitAllowingStateLoss();
				transferFragment = null;
				innerContentLayout.setVisibility(View.VISIBLE);
				Log.e("tags", "家庭存储");
			}
			break;
		/**
		 * 远程下载
		 */
		case R.id.fardownload_menu:
			// Remote download only shows its icon; both lists and the sub-menu are hidden and no
			// request is sent.
			isEcloud = false;
			setTitle(R.drawable.ym_any_back, "远程下载", 0);
			if (transferFragment != null) {
				fragmentTransaction.remove(transferFragment).commitAllowingStateLoss();
				transferFragment = null;
				innerContentLayout.setVisibility(View.VISIBLE);
			}
			dateSelectLayout.setVisibility(View.GONE);
			farDownloadIcon.setVisibility(View.VISIBLE);
			secMenu.setVisibility(View.GONE);
			expandableList.setVisibility(View.GONE);
			fileListView.setVisibility(View.GONE);
			break;
		// The transfer fragment replaces the contents of contentLayout, and innerContentLayout is
		// hidden until another tab removes the fragment.
		case R.id.transfer_menu:
			dateSelectLayout.setVisibility(View.GONE);
			farDownloadIcon.setVisibility(View.GONE);
			secMenu.setVisibility(View.GONE);
			expandableList.setVisibility(View.GONE);
			fileListView.setVisibility(View.GONE);
			transferFragment = new TransferTabulationFragment();
			fragmentTransaction.replace(contentLayout.getId(),
					transferFragment).commitAllowingStateLoss();
			innerContentLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 按天
		case R.id.home_day:
			// The three date buttons differ only in the icon; each one reloads the same picture
			// list through loadImages.
			farDownloadIcon.setVisibility(View.GONE);
			dateIcon.setImageResource(R.drawable.ys_date_day);
			dateSelectLayout.setVisibility(View.VISIBLE);
			loadImages();
			break;
		// 按月
		case R.id.home_month:
			farDownloadIcon.setVisibility(View.GONE);
			dateIcon.setImageResource(R.drawable.ys_date_month);
			dateSelectLayout.setVisibility(View.VISIBLE);
			loadImages();
			break;
		// 按年
		case R.id.home_year:
			farDownloadIcon.setVisibility(View.GONE);
			dateIcon.setImageResource(R.drawable.ys_date_year);
			dateSelectLayout.setVisibility(View.VISIBLE);
			loadImages();
			break;
		// 排序
		case R.id.storage_order:
			// A failure while building the order popup closes the activity.
			try {
				dismissPopups();
				showOrderPopup();
			} catch (Exception e) {
				finish();
			}
			break;
		// 创建文件夹
		case R.id.storage_create_folder:
			// RenameFileDialog in "create" mode asks for the new folder's name; the result creates
			// it in the open store.
			try {
				if (classifyPopup != null) {
					classifyPopup.dismiss();
				}
				if (orderPopup != null) {
					orderPopup.dismiss();
				}
				Intent intent = new Intent();
				intent.putExtra("type", "create");
				intent.setClass(this, RenameFileDialog.class);
				doActivity(intent, 100);
			} catch (Exception e) {
				e.printStackTrace();
				toast_short("获取文件列表失败" + classifyPopup + ",," + orderPopup);
				finish();
			}
			break;
		// 点击分类文字显示弹框
		case R.id.storage_classify:
			// Check boxes are hidden before the classify choices are shown.
			showCheckMap.clear();
			dismissPopups();
			showClassifyPopup();
			break;
		// 显示分类
		case R.id.storage_arrow:
			if (classifyPopup != null) {
				if (classifyPopup.isShowing()) {
					classifyPopup.dismiss();
				}
			}
			if (orderPopup != null) {
				if (orderPopup.isShowing()) {
					orderPopup.dismiss();
				}
			}
			showClassifyPopup();
			break;
		// 取消
		case R.id.storage_cancel:
			// Cancel leaves select mode and clears every choice. Adapters are rebuilt only if
			// select mode was on, with the disk groups for the home-storage overview, the grid or
			// cloud list for the cloud space, or the folder list otherwise.
			showNormalMenu();
			showCheckMap.clear();
			checkedId = "";
			checkedFileId = -1;
			if (cancelIsShow) {
				if (currentPath == null) {
					currentPath = "-1";
				}
				if (currentPath.equals("-1") && isEcloud == false) {
					folderAdapter = new LocalFolderExpandableAdapter(localFolderFiles, localFolderGroups, checkedId, inflater);
					expandableList.setAdapter(folderAdapter);
				} else {
					if (isEcloud) {
						if (isGridMode) {
							gridAdapter = new EcloudAdapter_GridView_listView(cloudFiles, false, inflater);
							homeListView.setAdapter(gridAdapter);
							gridAdapter.notifyDataSetChanged();
						} else {
							cloudFolderAdapter.setCheckId(checkedFileId);
							cloudFolderAdapter.setShowCheck(showCheckMap);
							cloudFolderAdapter.notifyDataSetChanged();
						}
					} else {
						try {
							localFileAdapter = new LocalFolderFileListAdapter(inflater, localFiles, showCheckMap, localCheckMap, checkedId);
							fileListView.setAdapter(localFileAdapter);
							localFileAdapter.setOneCheckId(checkedId);
							localFileAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			cancelIsShow = false;
			break;
		// 切换选择模式
		case R.id.Storage_choose:
			// Toggles select mode and drops the current choice, then rebuilds the adapter for the
			// open store with check boxes on (key 1 true) or off.
			if (classifyPopup != null) {
				classifyPopup.dismiss();
			}
			if (orderPopup != null) {
				orderPopup.dismiss();
			}
			cancelIsShow = !cancelIsShow;
			checkedFileId = -1;
			selectedFileName = "";
			Log.v(TAG, "path:" + currentPath + ",cancelIsShow:" + cancelIsShow + ",isEcloud" + isEcloud);
			if (cancelIsShow) {
				showBrowseMenu();
				if (currentPath == null) {
					currentPath = "-1";
				}
				if (currentPath.equals("-1") && isEcloud == false) {
					showCheckMap.put(1, true);
					try {
						folderAdapter = new LocalFolderExpandableAdapter(localFolderFiles, localFolderGroups, checkedId, inflater);
						folderAdapter.setShowCheck(showCheckMap);
						expandableList.setAdapter(folderAdapter);
						// Only groupPosition stays open. With 3 groups and groupPosition 1, group
						// 1 is expanded while 0 and 2 are collapsed.
						for (int i = 0; i < expandableList.getExpandableListAdapter()
								.getGroupCount(); i++) {
							if (groupPosition == -1) {
								groupPosition = 0;
							}
							Log.v(TAG, "groupPosition:" + groupPosition + ",i = " + i);
							if (i == groupPosition) {
								expandableList.expandGroup(groupPosition);
							} else {
								expandableList.collapseGroup(i);
							}
						}
					} catch (Exception e) {
						finish();
					}
				} else {
					try {
						showCheckMap.put(1, true);
						if (isEcloud) {
							if (isGridMode) {
								gridAdapter = new EcloudAdapter_GridView_listView(cloudFiles, true, inflater);
								homeListView.setAdapter(gridAdapter);
							} else {
								Log.e("tags", "showCheck-1-" + showCheckMap);
								cloudFolderAdapter = new ECloudFolderListAdapter(
										inflater, cloudFolders, cloudFiles,
										showCheckMap, checkedFileId);
								fileListView
										.setAdapter(cloudFolderAdapter);
							}
						} else {
							localFileAdapter = new LocalFolderFileListAdapter(
									inflater, localFiles, showCheckMap,
									localCheckMap, checkedId);
							fileListView.setAdapter(localFileAdapter);
							localFileAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
						finish();
					}
				}
			} else {
				Log.v(TAG, "path:" + currentPath + ",cancelIsShow:" + cancelIsShow + ",isEcloud+1:" + isEcloud);
				showNormalMenu();
				showCheckMap.clear();
				checkedId = "";
				checkedFileId = -1;
				if (currentPath == null) {
					currentPath = "-1";
				}
				if (currentPath.equals("-1") && isEcloud == false) {
					try {
						folderAdapter = new LocalFolderExpandableAdapter(localFolderFiles, localFolderGroups, checkedId,
								inflater);
						folderAdapter.setShowCheck(showCheckMap);
						expandableList.setAdapter(folderAdapter);
						for (int i = 0; i < expandableList.getExpandableListAdapter()
								.getGroupCount(); i++) {
							if (groupPosition == -1) {
								groupPosition = 0;
							}
							Log.v(TAG, "groupPosition:" + groupPosition + ",i = " + i);
							if (i == groupPosition) {
								expandableList.expandGroup(groupPosition);
							} else {
								expandableList.collapseGroup(i);
							}
						}
					} catch (Exception e) {
						finish();
					}
				} else {
					if (isEcloud) {
						Log.e("tags", "showCheck--" + showCheckMap);
						try {
							if (isGridMode) {
								gridAdapter = new EcloudAdapter_GridView_listView(cloudFiles, false, getLayoutInflater());
								homeListView.setAdapter(gridAdapter);
							} else {
								cloudFolderAdapter = new ECloudFolderListAdapter(
										inflater, cloudFolders, cloudFiles,
										showCheckMap, checkedFileId);
								fileListView.setAdapter(cloudFolderAdapter);
								cloudFolderAdapter.setCheckId(checkedFileId);
								cloudFolderAdapter.setShowCheck(showCheckMap);
								cloudFolderAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							finish();
						}
					} else {
						try {
							localFileAdapter = new LocalFolderFileListAdapter(
									inflater, localFiles, showCheckMap,
									localCheckMap, checkedId);
							fileListView
									.setAdapter(localFileAdapter);
							localFileAdapter.setOneCheckId(checkedId);
							localFileAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							finish();
						}
					}
				}
			}
			break;
		// Opens the add dialog, whose two choices pick phone files for the cloud space or for home
		// storage.
		case R.id.add_upload_mean:
			// 添加上传
			showUploadDialog();
			break;
		// "All" lists the cloud folder again with no media filter, or lists the disks again in
		// home storage. The progress dialog is closed here, before any reply arrives.
		case R.id.home_sto_all:
			ProcessUtil.showProgressDialog(HomeStorage.this, "", true);
			if (isEcloud) {
				isGridMode = false;
				cancelIsShow = false;
				dateSelectLayout.setVisibility(View.GONE);
				cloudTask = ECloudTask.create(handler, 258, HomeStorage.this);
				mediaTypeCode = FileCotent.FileType.Unlimited;
				cloudTask.execute(ECloudTask.FileActionType.LIST, currentCloudId,
						FileCotent.FileType.Unlimited, FileCotent.IconOption.unObtain,
						mediaTypeCode, FileCotent.MediaAttr.unObtain,
						FileCotent.FileOrderBy.name, FileCotent.Descending.rise, 1, 50);
			} else {
				cancelIsShow = false;
				cloudTask = ECloudTask.create(handler, 261, HomeStorage.this);
				cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, null, 0, 100);
			}
			if (classifyPopup != null) {
				classifyPopup.dismiss();
			}
			ProcessUtil.dismissProgressdialog();
			break;

		// Cloud pictures go to the grid through loadImages. In home storage, the local image media
		// type is sent in place of a path and the reply comes as 265. The classify popup is open
		// whenever this choice is tapped, so it is closed without a null check.
		case R.id.home_sto_image:
			if (isEcloud) {
				farDownloadIcon.setVisibility(View.GONE);
				dateSelectLayout.setVisibility(View.VISIBLE);
				isGridMode = true;
				isEcloud = true;
				loadImages();
			} else {
				try {
					cancelIsShow = false;
					dateSelectLayout.setVisibility(View.GONE);
					cloudTask = ECloudTask.create(handler, 265, HomeStorage.this);
					mediaType = FileCotent.MediaType.Local_Image;
					cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, mediaType, 0, 50);
				} catch (Exception e) {
					toast("您目录里没有图片文件!");
				}
			}
			classifyPopup.dismiss();
			break;
		// Videos stay in the list view: the cloud request filters by the video media type, and
		// home storage sends the local video type as the path.
		case R.id.home_sto_moive:
			if (isEcloud) {
				try {
					cancelIsShow = false;
					isGridMode = false;
					dateSelectLayout.setVisibility(View.GONE);
					cloudTask = ECloudTask.create(handler, 258, HomeStorage.this);
					mediaTypeCode = FileCotent.MediaType.video;
					cloudTask.execute(ECloudTask.FileActionType.LIST, currentCloudId,
							FileCotent.FileType.Unlimited, FileCotent.IconOption.unObtain,
							mediaTypeCode, FileCotent.MediaAttr.unObtain,
							FileCotent.FileOrderBy.name, FileCotent.Descending.rise, 1,
							50);
				} catch (Exception e) {
					toast("您的目录里没有视频文件!");
				}
			} else {
				try {
					cancelIsShow = false;
					cloudTask = ECloudTask.create(handler, 265, HomeStorage.this);
					mediaType = FileCotent.MediaType.Local_Vide;
					cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, mediaType, 0, 50);
				} catch (Exception e) {
					toast("您的目录里没有视频文件!");
				}
			}
			classifyPopup.dismiss();
			break;
		default:
			break;
		}
		// Every click is also passed on to BaseActivity's handler.
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		// The folder stack is emptied and set to null, navDepth is reset, and both service
		// connections are unbound before the activity is torn down.
		folderIdStack.clear();
		storageIdStack.clear();
		if (folderIdStack != null) {
			folderIdStack.clear();
			folderIdStack = null;
		}
		navDepth = 0;
		unbindService(systemServiceConn);
		unbindService(upnpServiceConn);
		super.onDestroy();
	}

	/**
	 * Failure path of the gateway CallBack: the progress dialog is closed and a toast is shown.
	 */
	@Override
	public void onError(Exception e) {
		ProcessUtil.dismissProgressdialog();
		toast_short("数据获取失败");
	}

	/**
	 * Back is always consumed and sent to handleBack. Other keys return false without calling
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			result = true;
			break;
		}

		return result;
	}

	/**
	 * The gateway search result is treated as a DeviceInfo and bound through onDeviceBound.
	 */
	@Override
	public void onPostExecute(Object o) {
		DeviceInfo deviceInfo = (DeviceInfo) o;
		onDeviceBound(deviceInfo);
	}

	/**
	 * The progress dialog opened here is closed by onDeviceBound or onError.
	 */
	@Override
	public void onPreExecute() {
		ProcessUtil.showProgressDialog(HomeStorage.this, "", true);
	}

	/**
	 * Binds both services on every start and closes any progress dialog left open.
	 */
	@Override
	protected void onStart() {
		bindServices();
		ProcessUtil.dismissProgressdialog();
		super.onStart();
	}

	/**
	 * Leaving the screen drops the select-mode flag, though the menus keep their state.
	 */
	@Override
	protected void onStop() {
		cancelIsShow = false;
		super.onStop();
	}

	/**
	 * The three RadioGroups share this activity's onCheckedChanged, so button ids must differ
	 * across all of them.
	 */
	@Override
	public void setListener() {
		orderButton.setOnClickListener(this);
		classifyButton.setOnClickListener(this);
		arrowButton.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		chooseText.setOnClickListener(this);
		uploadMeanView.setOnClickListener(this);
		dayView.setOnClickListener(this);
		monthView.setOnClickListener(this);
		yearView.setOnClickListener(this);
		expandableList.setOnItemLongClickListener(new FileGroupLongClickListener(this));
		createFolderButton.setOnClickListener(this);
		storageMenu.setOnCheckedChangeListener(this);
		fileActionMenu.setOnCheckedChangeListener(this);
		secondFileActionMenu.setOnCheckedChangeListener(this);
		homeListView.setOnItemClickListener(new GridItemClickListener(this));
		fileListView.setOnItemClickListener(new FileListItemClickListener(this));
		expandableList.setOnChildClickListener(new FileChildClickListener(this));
	}
	/** Lists the cloud folder currentCloudId, its folders and files in the order given; the reply comes as 258. */
	final void listCloudFolder(String orderBy) {
		// Page 1 of 50 entries, ascending, with no type or media filter; message 258 replaces
		// cloudFolders and cloudFiles.
		cloudTask = ECloudTask.create(handler, 258, HomeStorage.this);
		cloudTask.execute(ECloudTask.FileActionType.LIST, currentCloudId,
				FileCotent.FileType.Unlimited, FileCotent.IconOption.unObtain,
				FileCotent.MediaType.Unlimited, FileCotent.MediaAttr.unObtain,
				orderBy, FileCotent.Descending.rise, 1, 50);
	}

	/** Lists the home storage's disks (261), then each disk's entries in turn (262). */
	final void listLocalDisks() {
		// The disks arrive as 261, and then the handler asks for each disk's entries one by one.
		cloudTask = ECloudTask.create(handler, 261, HomeStorage.this);
		cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, null, 0, 100);
	}

	/** Opens the home-storage folder at path: its entries come as 265. */
	final void openLocalFolder(String path) {
		// Setting both fields lets goBackLocal trim from this folder and refreshLocalList relist
		// it.
		endPath = path;
		selectedFilePath = path;
		cloudTask = ECloudTask.create(handler, 265, HomeStorage.this);
		cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, path, 0, 100);
	}

	/** A home-storage entry chosen for the edit bar (and as the file to download to the phone). */
	final void selectLocal(LocalFile file) {
		// checkedId is the static path that the local adapters compare against to mark the chosen
		// row.
		selectedLocalFile = file;
		selectedFileName = file.fileName;
		selectedFilePath = file.filefullpath;
		checkedId = file.filefullpath;
		downloadFile = file;
		downloadFileName = file.fileName;
		downloadSize = file.size;
	}

	/**
	 * The replies of the gateway and the cloud: 8 the gateway's Wi-Fi, 291 the family clouds, 259
	 * the cloud root, 258 a cloud folder, 296 its pictures, 261/262 the home storage's disks and
	 * their entries, 265 a home-storage folder, 263 the gateway found or a disk renamed, 277 the
	 * home storage opened; the rest end an action. 16, 17 and 19 are failures.
	 */
	static class HomeStorageHandler extends WeakHandler<HomeStorage> {
		/**
		 * The activity is held only weakly by WeakHandler.
		 */
		HomeStorageHandler(HomeStorage activity) {
			super(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the activity is gone or finishing are dropped.
			HomeStorage activity = ref.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 8:
				// The gateway Wi-Fi reply: its SSID is kept in AppConfig, so later visits skip the
				// request, and the disks load if the phone is on that network.
				AppConfig.wifiSsid = ((GetWifiInfoRes) msg.obj).getSSID();
				activity.checkWifiAndLoad(AppConfig.wifiSsid);
				break;
			case 291:
				familyList = ((FamilyList) msg.obj).familyList;
				// With one family its token is stored and the cloud space opens. With more, the
				// picker's result 201 opens it.
				if (familyList.size() == 1) {
					SharePrefUtils.putString3("eCloudtoken", familyList.get(0).accessToken);
					activity.enterCloudSpace();
				} else if (familyList.size() > 1) {
					activity.doActivity(new Intent(activity, EcloudFamilyNameListDialog.class), 200);
				} else {
					activity.toast_short("还没有家庭云");
				}
				break;
			case 259:
				// The root id becomes both rootFolderId and currentCloudId before it is listed.
				rootFolderId = ((Folder) msg.obj).id;
				activity.currentCloudId = rootFolderId;
				activity.listCloudFolder(FileCotent.FileOrderBy.name);
				break;
			case 258: {
				ListFiles list = (ListFiles) msg.obj;
				// Both lists are cleared before refilling, and a new adapter is built with the
				// current check state.
				cloudFolders.clear();
				cloudFolders.addAll(list.fileList.folderList);
				cloudFiles.clear();
				cloudFiles.addAll(list.fileList.fileList);
				activity.cloudFolderAdapter = new ECloudFolderListAdapter(activity.inflater, cloudFolders,
						cloudFiles, activity.showCheckMap, activity.checkedFileId);
				activity.fileListView.setAdapter(activity.cloudFolderAdapter);
				activity.homeListView.setVisibility(View.GONE);
				activity.fileListView.setVisibility(View.VISIBLE);
				break;
			}
			// Only the file list is kept. The grid gets the select-mode flag and replaces the list
			// view.
			case 296:
				cloudFiles.clear();
				cloudFiles.addAll(((ListFiles) msg.obj).fileList.fileList);
				activity.gridAdapter = new EcloudAdapter_GridView_listView(cloudFiles, activity.cancelIsShow,
						activity.inflater);
				activity.homeListView.setAdapter(activity.gridAdapter);
				activity.fileListView.setVisibility(View.GONE);
				activity.homeListView.setVisibility(View.VISIBLE);
				break;
			// Disk chain example: disks [D0, D1, D2]. 261 clears the groups, so next is 0 and D0
			// is requested as 262. Each reply appends a group, and after the third reply next is
			// 3, so the adapter is built. With no disks the adapter is built at once.
			case 261:
				activity.localFolderFiles.clear();
				activity.localFolderFiles.addAll(((LocalFileList) msg.obj).items);
				activity.localFolderGroups.clear();
				// falls through: the first disk's entries are asked for
			case 262:
				if (msg.what == 262) {
					activity.localFolderGroups.add(((LocalFileList) msg.obj).items);
				}
				int next = activity.localFolderGroups.size();
				if (next < activity.localFolderFiles.size()) {
					activity.cloudTask = ECloudTask.create(this, 262, activity);
					activity.cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST,
							activity.localFolderFiles.get(next).filefullpath, 0, 100);
				} else {
					activity.rebuildFolderAdapter();
					activity.fileListView.setVisibility(View.GONE);
					activity.expandableList.setVisibility(View.VISIBLE);
				}
				break;
			case 265:
				// The list object is replaced rather than refilled, and a new adapter wraps the
				// new list.
				activity.localFiles = ((LocalFileList) msg.obj).items;
				activity.localFileAdapter = new LocalFolderFileListAdapter(activity.inflater, activity.localFiles,
						activity.showCheckMap, activity.localCheckMap, checkedId);
				activity.fileListView.setAdapter(activity.localFileAdapter);
				activity.expandableList.setVisibility(View.GONE);
				activity.fileListView.setVisibility(View.VISIBLE);
				break;
			case 263:
				activity.listLocalDisks();
				break;
			case 277:
				// The gateway is searched only when no host was saved by onDeviceBound.
				if (TextUtils.isEmpty(SharePrefUtils.getString("udpPath", ""))) {
					activity.searchGateway(AppConfig.wifiSsid);
				}
				break;
			// Every edit action's reply refreshes the open store: the cloud folder, the local
			// folder or overview when endPath is set, or else the disk list.
			case 272:
			case 273:
			case 274:
			case 281:
			case 288:
			case 289:
				if (isEcloud) {
					activity.listCloudFolder(FileCotent.FileOrderBy.name);
				} else if (endPath != null) {
					activity.refreshLocalList();
				} else {
					activity.listLocalDisks();
				}
				break;
			case 276:
				activity.toast_short("已加入上传列表");
				break;
			case 279:
				activity.toast_short("已加入远程下载");
				break;
			case 293:
				activity.toast_short("下载完成");
				break;
			case 294:
				activity.downloadToPhone();
				break;
			// Unknown codes, including the failure codes, close the progress dialog and show a
			// failure toast.
			default:
				ProcessUtil.dismissProgressdialog();
				activity.toast_short("数据获取失败");
				break;
			}
		}
	}

	/** The cloud file downloadYunCheckId is downloaded into the phone folder downloadPath (293 when done). */
	final void downloadToPhone() {
		// Only the first cloud file with the chosen id is downloaded. If none matches, the toast
		// reports that nothing is chosen.
		for (File file : cloudFiles) {
			if (file.id == downloadYunCheckId) {
				java.io.File target = new java.io.File(downloadPath, file.name);
				try {
					// The stream is handed to the task unclosed, and the transfer record is
					// written just before the task starts.
					FileOutputStream out = new FileOutputStream(target);
					fileUploadDao.insert(new FileUpload2Ecloud(file.name, target.getAbsolutePath(), file.id, 0,
							file.size, 3));
					cloudTask = ECloudTask.create(handler, 293, HomeStorage.this);
					cloudTask.execute(ECloudTask.FileActionType.EcloudDown2PHONE, file.id, 0L, 0L, out, null);
				} catch (FileNotFoundException e) {
					toast_short("下载文件失败，请重试");
				}
				return;
			}
		}
		toast_short("未选择文件");
	}

	/**
	 * Only logs connection changes; it holds the activity just to name it in the log.
	 */
	static class SystemServiceConnection implements ServiceConnection {
		private final HomeStorage activity;

		SystemServiceConnection(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "system service bound to " + activity);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "system service gone");
		}
	}

	/**
	 * Only logs connection changes of the UPnP service.
	 */
	static class UpnpServiceConnection implements ServiceConnection {
		private final HomeStorage activity;

		UpnpServiceConnection(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "UPnP service bound to " + activity);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "UPnP service gone");
		}
	}

	/** Add to the cloud space: phone files are picked for it (CloudSpaceActivity). */
	static class CloudUploadClickListener implements View.OnClickListener {
		/**
		 * The "ecloud" type marks the pick as meant for the cloud space; the family listener sends
		 * "local".
		 */
		private final HomeStorage activity;

		CloudUploadClickListener(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.doActivity(new Intent(activity, CloudSpaceActivity.class).putExtra("type", "ecloud"), 100);
		}
	}

	/** Add to the home storage: phone files are picked for it (CloudSpaceActivity). */
	static class FamilyCloudUploadClickListener implements View.OnClickListener {
		private final HomeStorage activity;

		FamilyCloudUploadClickListener(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.doActivity(new Intent(activity, CloudSpaceActivity.class).putExtra("type", "local"), 100);
		}
	}

	/**
	 * Closes the add dialog without starting anything.
	 */
	static class UploadCancelClickListener implements View.OnClickListener {
		private final HomeStorage activity;

		UploadCancelClickListener(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.uploadDialog.dismiss();
		}
	}

	/** The pop-ups cover the screen: a tap outside their choices closes them. */
	static class OrderPopupClickListener implements View.OnClickListener {
		private final HomeStorage activity;

		OrderPopupClickListener(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.orderPopup.dismiss();
		}
	}

	/**
	 * Closes the classify popup when its full-screen backdrop is tapped.
	 */
	static class ClassifyPopupClickListener implements View.OnClickListener {
		private final HomeStorage activity;

		ClassifyPopupClickListener(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.classifyPopup.dismiss();
		}
	}

	/**
	 * Closes the more popup when its backdrop is tapped.
	 */
	static class MorePopupClickListener implements View.OnClickListener {
		private final PopupWindow popup;

		MorePopupClickListener(HomeStorage activity, PopupWindow popup) {
			this.popup = popup;
		}

		@Override
		public void onClick(View v) {
			popup.dismiss();
		}
	}

	/**
	 * The list shown ordered by name or by time: the cloud folder is asked for again in that
	 * order, a home-storage folder's entries are sorted here.
	 */
	static class OrderMenuCheckedListener implements RadioGroup.OnCheckedChangeListener {
		private final HomeStorage activity;

		OrderMenuCheckedListener(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, final int checkedId) {
			// The popup is closed first. In the cloud space the folder is requested again from the
			// server in the new order.
			activity.orderPopup.dismiss();
			if (isEcloud) {
				activity.listCloudFolder(checkedId == R.id.order_by_time ? FileCotent.FileOrderBy.lastOpTime
						: FileCotent.FileOrderBy.name);
			} else if (activity.localFileAdapter != null) {
				Collections.sort(activity.localFiles, new Comparator<LocalFile>() {
					@Override
					public int compare(LocalFile a, LocalFile b) {
						// Values are compared as text, so a date of 10 sorts before 9, and a null
						// name is compared as the word "null".
						return checkedId == R.id.order_by_time ? String.valueOf(a.date).compareTo(String.valueOf(b.date))
								: String.valueOf(a.fileName).compareTo(String.valueOf(b.fileName));
					}
				});
				activity.localFileAdapter.notifyDataSetChanged();
			}
		}
	}

	/** The more menu's rename and delete act as the edit bar's. */
	static class MoreMenuCheckedListener implements RadioGroup.OnCheckedChangeListener {
		private final HomeStorage activity;
		private final PopupWindow popup;

		MoreMenuCheckedListener(HomeStorage activity, PopupWindow popup) {
			this.activity = activity;
			this.popup = popup;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			popup.dismiss();
			// Any choice other than delete is handled as rename.
			activity.onCheckedChanged(group, checkedId == R.id.more_delete ? R.id.home_del_pop : R.id.home_rename_pop);
		}
	}

	/** A disk pressed long is renamed (RenameFileDialog's GROUP mode answers 27). */
	static class FileGroupLongClickListener implements AdapterView.OnItemLongClickListener {
		private final HomeStorage activity;

		FileGroupLongClickListener(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The flat list position is converted into a packed group and child position; a long
			// press on a child returns false and is not handled here.
			long packed = activity.expandableList.getExpandableListPosition(position);
			if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				return false;
			}
			// The group index is also the disk's index in localFolderFiles, and the disk's full
			// path becomes the rename target for result 27.
			LocalFile disk = activity.localFolderFiles.get(ExpandableListView.getPackedPositionGroup(packed));
			storageName = disk.filefullpath;
			activity.doActivity(new Intent(activity, RenameFileDialog.class).putExtra("type", "GROUP")
					.putExtra("renameFile", disk.fileName), 100);
			return true;
		}
	}

	/** A day's row of pictures tapped chooses its first picture (for download, push and the edit bar). */
	static class GridItemClickListener implements AdapterView.OnItemClickListener {
		private final HomeStorage activity;

		GridItemClickListener(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The grid's items are time strings. The first cloud file whose lastOpTime equals the
			// tapped one is chosen; if none matches, nothing changes.
			String time = (String) activity.gridAdapter.getItem(position);
			for (File file : cloudFiles) {
				if (time.equals(file.lastOpTime)) {
					activity.selectCloudFile(file);
					activity.gridAdapter.setSelectCheck(file.id);
					activity.gridAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * A file without a media type is sent to push as type 0.
	 */
	final void selectCloudFile(File file) {
		checkedFileId = file.id;
		cloudFolderId = file.id;
		selectedFileName = file.name;
		fileType = file.mediaType == null ? 0 : file.mediaType;
	}

	/**
	 * Cloud space: a folder tapped is opened (kept on the folder stack), a file is chosen. Home
	 * storage: a folder is opened unless the list is choosing, then it is chosen like a file.
	 */
	static class FileListItemClickListener implements AdapterView.OnItemClickListener {
		private final HomeStorage activity;

		FileListItemClickListener(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Kept for rename and delete in onActivityResult, which split it into folder and file
			// indices again.
			activity.selectedPosition = position;
			if (isEcloud) {
				if (position < cloudFolders.size()) {
					Folder folder = cloudFolders.get(position);
					// In select mode a tapped folder only sets the name; it is not opened, and
					// checkedFileId keeps its value.
					if (activity.cancelIsShow) {
						activity.selectedFileName = folder.name;
						return;
					}
					activity.pushFolderId(folder.id);
					activity.navDepth++;
					activity.currentCloudId = folder.id;
					activity.listCloudFolder(FileCotent.FileOrderBy.name);
				} else {
					// Example: with 2 folders, position 5 chooses cloudFiles index 3.
					activity.selectCloudFile(cloudFiles.get(position - cloudFolders.size()));
					activity.cloudFolderAdapter.setCheckId(activity.checkedFileId);
					activity.cloudFolderAdapter.notifyDataSetChanged();
				}
			} else {
				LocalFile file = activity.localFiles.get(position);
				// A non-zero fileType is opened as a folder unless select mode is on, in which
				// case the entry is chosen like a file.
				if (file.fileType != 0 && !activity.cancelIsShow) {
					activity.openLocalFolder(file.filefullpath);
				} else {
					activity.selectLocal(file);
					activity.localFileAdapter.setOneCheckId(checkedId);
					activity.localFileAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/** A disk's entry tapped: a folder is opened unless the list is choosing, else it is chosen. */
	static class FileChildClickListener implements ExpandableListView.OnChildClickListener {
		private final HomeStorage activity;

		FileChildClickListener(HomeStorage activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
			// Recorded so that select mode later expands this same group.
			groupPosition = group;
			LocalFile file = activity.localFolderGroups.get(group).get(child);
			if (file.fileType != 0 && !activity.cancelIsShow) {
				activity.openLocalFolder(file.filefullpath);
			} else {
				// The adapter is rebuilt to mark the choice, and the group is expanded again
				// because a new adapter starts collapsed. Returning true consumes the click.
				activity.selectLocal(file);
				activity.folderAdapter = new LocalFolderExpandableAdapter(activity.localFolderFiles,
						activity.localFolderGroups, checkedId, activity.inflater);
				activity.folderAdapter.setShowCheck(activity.showCheckMap);
				activity.expandableList.setAdapter(activity.folderAdapter);
				activity.expandableList.expandGroup(group);
			}
			return true;
		}
	}
}
