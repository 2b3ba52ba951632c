/*
 * Lets the user pick a destination folder, from home storage or the cloud drive as chosen by the
 * "type" extra, and returns it with result code 500. Each listing or folder creation runs as an
 * ECloudTask tagged with a code, and FolderTaskHandler takes the result by that code and refills
 * the list. Home storage is walked by path in currentPath. The cloud is walked by id:
 * folderIdStack and folderDepth hold the ids opened so far, and pathBuilder holds their names.
 * fileType, rootFolderId, currentFolderId and folderList are static, so every instance shares
 * them.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.AdapterView;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.melvetra.adapter.RenameFileDialog;
import com.melvetra.root.WeakHandler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.melvetra.adapter.ECloudFolderListAdapter;
import com.melvetra.adapter.TransportLocalAdapter;
import com.melvetra.bean.FileCotent;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.root.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YunCloundActivity extends BaseActivity{

	
	ECloudFolderListAdapter folderAdapter;
	ListView listView;
	//获取更新UI的handler
	Handler taskHandler = new FolderTaskHandler(this);
	//判断是本地还是云空间
	static String fileType = "";
	//全局对象 用来创建任务文件夹
	ECloudTask task;
	//主目录的Id
	static long rootFolderId;
	//全局Id
	static long currentFolderId = -1;
	//父文件夹的存储集合
	static List<Folder> folderList = new ArrayList<Folder>();
	//父文件夹的List
	List<File> fileList = new ArrayList<File>();
	//checkBox的集合
	Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	//标题
	private TextView titleText;
	//全选的button
	private Button checkAllButton;
	//文件夹展开过程中产生的Id存储集合,用于每次点击父文件夹重新请求数据的时候能根据position拿到id
	private List<Long> folderIdStack = new ArrayList<Long>();
	//点击的文件夹所在位置的下位
	int folderDepth = 0;
	//文件夹的Id
	long selectedId = -1L;
	//开启一个动态的字符串生成器来存储当前文件夹的路径
	StringBuffer pathBuilder = new StringBuffer();
	//第二级目录返回按钮的icon
	ImageView backPathIcon;
	//第一级目录关闭按钮的icon
	ImageView closePathIcon;
	//第二级目录填充的listview和按钮
	LinearLayout phoneFileLayout;
	//显示文件路径的TextView
	TextView pathText;
	//布局创建器
	LayoutInflater layoutInflater;
	//全部选择的文件夹
	private Button selectButton;
	//当前文件夹路径
	String currentPath;
	//本地本件列表集合
	TransportLocalAdapter localAdapter;
	// 本地的任务返回码
	private final int localCreateCode = 515;
	String cachedPath;
	
	/**
	 * Replaced by each 281 result; item taps index into it, so it has to match the list on screen.
	 */
	ArrayList<LocalFile> localFileList = new ArrayList<LocalFile>();
	
	private RelativeLayout emptyView;
	// 网盘的任务返回码
	private final int ecloudCreateCode = 516;

	/**
	 * Any index below 0 gives 0 instead of reading the stack, as when goUpEcloud runs at depth 1.
	 */
	private long getFolderIdAt(int index) {
		if (index <= -1) {
			return 0;
		}
		return folderIdStack.get(index);
	}

	final void pushFolderId(long id) {
		folderIdStack.add(id);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.yun_clound_activity;
	}

	@Override
	public void bindView() {
		setContentView(R.layout.yun_clound_activity);
		selectButton = (Button) findViewById(R.id.mYun_select_tv);
		closePathIcon = (ImageView) findViewById(R.id.close_file_path_back);
		phoneFileLayout = (LinearLayout) findViewById(R.id.phone_file);
		listView = (ListView) findViewById(R.id.yun_mlist);
		pathText = (TextView) findViewById(R.id.tv_filepaht);
		checkAllButton = (Button) findViewById(R.id.create_floder);
		emptyView = (RelativeLayout) findViewById(R.id.empty_filse);
		titleText = (TextView) findViewById(R.id.title_text);
		backPathIcon = (ImageView) findViewById(R.id.breakfile_path_back);
		// A type other than local or ecloud starts no task and leaves the list empty.
		fileType = getIntent().getStringExtra("type");
		//类型是local就加载本地文件列表
		if(fileType.equals("local")) {
			titleText.setText("家庭存储");
			task = ECloudTask
					.create(taskHandler, 281, this);
			// A null path asks for the top of home storage; the answer comes back as 281.
			task.execute(ECloudTask.FileActionType.LOCALFILELIST, null, 0, 100);
		} else if(fileType.equals("ecloud")) {
			titleText.setText("云空间");
			//代表的是网盘云空间的一个任务
			task = ECloudTask
					.create(taskHandler, 513, this);
			// The answer, 513, carries the root folder, whose folders the handler then lists.
			task.execute(ECloudTask.FileActionType.FOLDERINFO, null);
		}
		layoutInflater = getLayoutInflater();
		listView.setEmptyView(emptyView);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without a data Intent throws here, and the catch reports that the folder could
		// not be made.
		try {
			String str = data.getStringExtra("name");
			Log.d("123", "新建文件夹的名称为：" + str);
			// Only request 100 ending with result 26 creates a folder: in currentPath for home
			// storage, or under currentFolderId in the cloud.
			if (requestCode == 100 && resultCode == 26) {
				if ("local".equals(fileType)) {
					task = ECloudTask.create(taskHandler,
							localCreateCode, this);
					task.execute(ECloudTask.FileActionType.LOCALCREATEFOLDER,
							currentPath, str);//具体任务的执行
				} else if ("ecloud".equals(fileType)) {
					task = ECloudTask.create(taskHandler,
							ecloudCreateCode, this);
					Log.e("ZXX", "云空间文件Id,新建文件名称?:" + str);
					task.execute(ECloudTask.FileActionType.CREATEFOLDER,
							currentFolderId, str);
				}
			}
		} catch (NullPointerException e) {
			toast("新建文件夹失败");
		}
	}


	/**
	 * Goes up one path segment: "/a/b" lists "/a"; "/a" gives an empty parent and lists the top
	 * again; an empty currentPath closes the screen.
	 */
	private void goUpLocal() {
		String lastPath = "";
		if(currentPath != null && !currentPath.equals("")) {
			lastPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
			if(!lastPath.equals("") && lastPath != null){
				Log.e("CCCCCCCCCCCC", "path的路径是" + currentPath);
				task = ECloudTask
						.create(taskHandler, 281, this);
				task.execute(ECloudTask.FileActionType.LOCALFILELIST, lastPath, 0, 100);
				closePathIcon.setVisibility(View.GONE);
				backPathIcon.setVisibility(View.VISIBLE);
			}else{
				closePathIcon.setVisibility(View.VISIBLE);
				lastPath = "";
				backPathIcon.setVisibility(View.GONE);
				task = ECloudTask
						.create(taskHandler, 281, this);
				task.execute(ECloudTask.FileActionType.LOCALFILELIST, null, 0, 100);
				phoneFileLayout.setVisibility(View.GONE);
			}
			
		}else{
			closePathIcon.setVisibility(View.VISIBLE);
			backPathIcon.setVisibility(View.GONE);
			finish();
		}
		// currentPath and the path label move to the parent in every branch, including the empty
		// string when the screen closes.
		currentPath = lastPath;
		pathText.setText(lastPath);
	}
	/**
	 * folderDepth is lowered first, so the id at folderDepth - 1 is the parent to show. If that
	 * parent is the root, the root is fetched again, which resets the stack; otherwise the last
	 * name is cut from the path label and the parent's folders are listed.
	 */
	private void goUpEcloud(){
		folderDepth--;
		String lastPath = "";
        if(getFolderIdAt(folderDepth - 1) == rootFolderId) {
        	
        	task = ECloudTask
					.create(taskHandler, 513, this);
			task.execute(ECloudTask.FileActionType.FOLDERINFO, null);
			lastPath = "";
			closePathIcon.setVisibility(View.VISIBLE);
			backPathIcon.setVisibility(View.GONE);
			phoneFileLayout.setVisibility(View.GONE);
			
        }else{
        	 String path = pathText.getText().toString();
        	 // For "A/B/", name is "A/B", index is 2, and lastPath becomes "A/".
        	 String name = path.substring(0, path.lastIndexOf("/"));
        	 int index = name.lastIndexOf("/") + 1;
        	 lastPath = path.substring(0, index);
        	 Log.i("AAAAAAA", "index是" + folderDepth);
			 currentFolderId = getFolderIdAt(folderDepth - 1);
			 task = ECloudTask.create(taskHandler, 514,
						this);
				task.execute(ECloudTask.FileActionType.LIST, currentFolderId, FileCotent.FileType.folder,
						FileCotent.MediaType.Unlimited,
						FileCotent.MediaAttr.unObtain,
						FileCotent.IconOption.unObtain,
						FileCotent.FileOrderBy.name,
						FileCotent.Descending.rise, 1, 20);
			closePathIcon.setVisibility(View.GONE);
			backPathIcon.setVisibility(View.VISIBLE);
			phoneFileLayout.setVisibility(View.VISIBLE);
        }
        currentPath = lastPath;
        Log.v("aaaas", "name:" + lastPath);
		pathText.setText(lastPath);
        // Restarting pathBuilder from the parent's path lets the next tapped folder append to it.
        pathBuilder = new StringBuffer(lastPath);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mYun_select_tv:
			// An empty path means the top level, which cannot be chosen.
			if(pathText.getText().toString().equals("") || pathText == null)return;
			if(fileType.equals("local")){
				Intent intent = new Intent(YunCloundActivity.this,
						CloudSpaceActivity.class);
				intent.putExtra("path", pathText.getText().toString());
				// Home storage returns its path under endpath; the cloud branch returns the folder
				// id instead.
				intent.putExtra("endpath", currentPath);
				setResult(500, intent);
				finish();
			}else if(fileType.equals("ecloud")){
				Intent intent = new Intent(YunCloundActivity.this,
						CloudSpaceActivity.class);
				intent.putExtra("path", pathText.getText().toString());
				intent.putExtra("id", currentFolderId);
				setResult(500, intent);
				finish();
			}
			break;
		case R.id.breakfile_path_back:
			if(fileType.equals("local")){
				goUpLocal();
			}else if(fileType.equals("ecloud")) {
				goUpEcloud();
			}
			break;
		case R.id.close_file_path_back:
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				return false;
			}
			// Back steps up one level rather than closing; any exception while stepping up closes
			// the screen.
			if(fileType.equals("local")){
				goUpLocal();
			}else if(fileType.equals("ecloud")) {
				goUpEcloud();
			}
			return true;
		} catch (Exception e) {
			finish();
		}
		return true;
	}

	@Override
	public void setListener() {
		super.setListener();
		closePathIcon.setOnClickListener(this);
		backPathIcon.setOnClickListener(this);
		checkAllButton.setOnClickListener(new CheckAllClickListener(this));
		selectButton.setOnClickListener(this);
		listView.setOnItemClickListener(new FileItemClickListener(this));
	}

	/**
	 * 281: a home-storage folder's entries; 513: the cloud root, whose folders are asked for next
	 * (514); 514: a cloud folder's folders; 515 and 516: a folder was made, so the folder shown is
	 * listed again.
	 */
	static class FolderTaskHandler extends WeakHandler<YunCloundActivity> {
		FolderTaskHandler(YunCloundActivity activity) {
			super(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			YunCloundActivity activity = ref.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 281:
				activity.localFileList = ((LocalFileList) msg.obj).items;
				activity.localAdapter = new TransportLocalAdapter(activity, activity.localFileList,
						activity.layoutInflater, "local");
				activity.listView.setAdapter(activity.localAdapter);
				break;
			case 513:
				rootFolderId = ((Folder) msg.obj).id;
				currentFolderId = rootFolderId;
				// The stack is reset to the root alone at depth 1, so later taps push from index 1
				// onward.
				activity.folderIdStack.clear();
				activity.pushFolderId(rootFolderId);
				activity.folderDepth = 1;
				activity.listFolders();
				break;
			case 514:
				// Stored in the static folderList, which item taps index by position.
				folderList = ((ListFiles) msg.obj).fileList.folderList;
				activity.folderAdapter = new ECloudFolderListAdapter(activity.layoutInflater, folderList);
				activity.listView.setAdapter(activity.folderAdapter);
				break;
			case 515:
				activity.task = ECloudTask.create(this, 281, activity);
				activity.task.execute(ECloudTask.FileActionType.LOCALFILELIST, activity.currentPath, 0, 100);
				break;
			case 516:
				activity.listFolders();
				break;
			default:
				activity.toast("获取数据失败");
				break;
			}
		}
	}

	/** The folders of the cloud folder currently open (currentFolderId). */
	final void listFolders() {
		// Asks only for folders, ordered by name; the answer arrives as 514.
		task = ECloudTask.create(taskHandler, 514, this);
		task.execute(ECloudTask.FileActionType.LIST, currentFolderId, FileCotent.FileType.folder,
				FileCotent.MediaType.Unlimited, FileCotent.MediaAttr.unObtain, FileCotent.IconOption.unObtain,
				FileCotent.FileOrderBy.name, FileCotent.Descending.rise, 1, 20);
	}

	/** The screen's other button opens the new-folder dialog, whose name comes back as result 26. */
	static class CheckAllClickListener implements View.OnClickListener {
		private final YunCloundActivity activity;

		CheckAllClickListener(YunCloundActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, RenameFileDialog.class);
			intent.putExtra("type", "create");
			activity.doActivity(intent, 100);
		}
	}

	/**
	 * A folder tapped is opened: a home-storage folder by its path, a cloud folder by its id, kept
	 * on the folder stack at the depth it opens (the levels below that are dropped). A file does
	 * nothing.
	 */
	static class FileItemClickListener implements AdapterView.OnItemClickListener {
		private final YunCloundActivity activity;

		FileItemClickListener(YunCloundActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if ("local".equals(fileType)) {
				LocalFile file = activity.localFileList.get(position);
				if (file.fileType == 0) {
					return;
				}
				activity.currentPath = file.filefullpath;
				activity.pathText.setText(activity.currentPath);
				activity.task = ECloudTask.create(activity.taskHandler, 281, activity);
				activity.task.execute(ECloudTask.FileActionType.LOCALFILELIST, activity.currentPath, 0, 100);
			} else {
				Folder folder = folderList.get(position);
				List<Long> stack = activity.folderIdStack;
				// Drops ids deeper than the current depth before pushing: with stack [root, A, B]
				// and folderDepth 2 after going back, tapping C clears index 2 and gives [root, A,
				// C] at depth 3.
				stack.subList(Math.min(activity.folderDepth, stack.size()), stack.size()).clear();
				activity.pushFolderId(folder.id);
				activity.folderDepth++;
				currentFolderId = folder.id;
				// The label grows by one name and a slash per level, first "A/" and then "A/B/".
				activity.pathBuilder.append(folder.name).append("/");
				activity.currentPath = activity.pathBuilder.toString();
				activity.pathText.setText(activity.currentPath);
				activity.listFolders();
			}
			// Every opened folder shows the path row and swaps the close icon for the back icon.
			activity.phoneFileLayout.setVisibility(View.VISIBLE);
			activity.closePathIcon.setVisibility(View.GONE);
			activity.backPathIcon.setVisibility(View.VISIBLE);
		}
	}
}
