/*
 * Lets the user browse device storage, tick files, and queue them in LocalUploadManager or
 * ECloudUploadManager, chosen by the "type" extra. Browsing starts at the external storage root,
 * or the system root when external storage is not mounted. openDirectory refills the shared files
 * list and rebuilds the adapter. dirStack records where each list-entered directory came from, and
 * goBack and goUpDirectory pop it. The destination is picked in UploadFileActy under request 500,
 * and saving returns result code 51 to the caller. bindView must run before initData, because
 * rootPath is set there.
 */
package com.calvanix.views.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.calvanix.upload.ECloudUploadManager;
import com.calvanix.upload.LocalUploadManager;
import com.calvanix.views.adapter.CloudSpaceAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.FileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("HandlerLeak")
@NBSInstrumented
public class CloudSpaceActy extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.cloud_space_activity;
	}

	private static final String TAG 		= CloudSpaceActy.class.getName();
	/**
	 * Static, so every instance shares it, and each bindView call replaces it with the "type"
	 * extra. "local" and "ecloud" are the two values the code acts on.
	 */
	private static String type = "";
	private String rootPath;
	private Button chooseButton;
	private TextView filePathText;
	private ImageView breakPathBack, chaFilePathBack;
	private LinearLayout uploadLayout;
	private Button saveButton;
	private Button uploadPathButton;
	/**
	 * The upload destination path. It comes from the "currentPath" extra and is replaced by the
	 * "endpath" result from UploadFileActy.
	 */
	private String currentPath;
	/**
	 * The cloud destination id. It is 0 when neither the extra nor the picker result supplies one.
	 */
	private long parentId;
	//true代表显示隐藏文件,false代表不显示隐藏文件
	private boolean showHidden = false;
	private List<File> files = new ArrayList<File>();
	private ListView fileListView;
	private RelativeLayout emptyView;
	private CloudSpaceAdapter fileAdapter;
	private File currentDir = null;
	/**
	 * For each directory entered from the list, holds the directory it was entered from. Its top
	 * entry is where the next step up goes.
	 */
	private List<File> dirStack = new ArrayList<File>();
	
	@Override
	public void bindView() {
		setContentView(R.layout.cloud_space_activity);
		setupRootPath();//从根目录开始
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		currentPath = intent.getStringExtra("currentPath");
		parentId = intent.getLongExtra("parentId", 0);
		filePathText = (TextView) findViewById(R.id.file_path);
		chaFilePathBack = (ImageView) findViewById(R.id.cha_file_path_back);
		breakPathBack = (ImageView) findViewById(R.id.breakfile_path_back);
		uploadLayout = (LinearLayout) findViewById(R.id.shangchuan);
		saveButton = (Button) findViewById(R.id.shangchuan_btn);
		chooseButton = (Button) findViewById(R.id.choose);
		emptyView = (RelativeLayout) findViewById(R.id.empty_filse);
		fileListView = (ListView) findViewById(R.id.list_file_father);
		uploadPathButton = (Button) findViewById(R.id.add_laod_yun);
		if (type.equals("local")) {
			uploadPathButton.setText("家庭存储");
		}else if(type.equals("ecloud")){
			uploadPathButton.setText("云空间");
		}
		// A non-empty starting path labels the destination button with its last segment, replacing
		// the type label. For example, "/a/b/photos" shows "photos".
		if (!"".equals(currentPath) && currentPath != null) {
			String[] name = currentPath.split("/");
			uploadPathButton.setText(name[name.length-1]);
		}
		fileAdapter = new CloudSpaceAdapter(this, files);
		fileListView.setEmptyView(emptyView);
		fileListView.setAdapter(fileAdapter);
	}
	
	private void setupRootPath() {

		// Falls back to the system root directory when external storage is not mounted. rootPath
		// stays null if the chosen directory call returns null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File rootPathFile = Environment.getExternalStorageDirectory();
			if (rootPathFile != null) {
				rootPath = rootPathFile.getAbsolutePath();
			}
		} else {
			File rootPathFile =  Environment.getRootDirectory();
			if (rootPathFile != null) {
				rootPath = rootPathFile.getAbsolutePath();
			}
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		chooseButton.setOnClickListener(this);
		fileListView.setOnItemClickListener(this);
		breakPathBack.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		uploadPathButton.setOnClickListener(this);
		chaFilePathBack.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.cha_file_path_back:
			finish();
			break;
		case R.id.breakfile_path_back:
			//打开上一层目录
			goUpDirectory();
			break;
		case R.id.choose:
			// The button's own text holds the select-all state. "全选" selects everything and
			// reveals the upload bar, while "取消全选" clears the selection.
			if (chooseButton.getText().toString().equals("全选")) {
				if (fileAdapter != null) {
					fileAdapter.selectAll();
					uploadLayout.setVisibility(View.VISIBLE);
				}
				chooseButton.setText("取消全选");
			} else if (chooseButton.getText().toString().equals("取消全选")) {
				chooseButton.setText("全选");
				fileAdapter.clearSelectedAll();
				
			}
			// The label carries the checked count; for example, three checked files show "保存(3)".
			saveButton.setText("保存(" + fileAdapter.getCheckedCount() + ")");
			break;
		case R.id.add_laod_yun:
			//点击上传位置的按钮
			Intent intent = new Intent();
			intent.setClass(CloudSpaceActy.this, UploadFileActy.class);
			intent.putExtra("type", type);
			// Request code 500 is matched in onActivityResult to read back the chosen destination.
			startActivityForResult(intent, 500);
			break;
			//点击保存按钮，是否回到上一页
		case R.id.shangchuan_btn:
			saveSelection();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private void openDirectory(File dir, boolean isPush){
		// Anything that is not a directory is ignored, leaving the listing and the stack
		// unchanged.
		if(dir.isDirectory()){
			chooseButton.setText("全选");
			this.fileAdapter.clearSelectedAll();
			clearFiles();//清空集合
			currentDir = dir;
			filePathText.setText(currentDir.getAbsolutePath());
			// Pushing the parent lets goUpDirectory return to it; for example, entering
			// /sdcard/DCIM pushes /sdcard.
			if(isPush){
				dirStack.add(currentDir.getParentFile());
			}
			if (dirStack.size()>0) {
				chaFilePathBack.setVisibility(View.GONE);
				breakPathBack.setVisibility(View.VISIBLE);
			}
			File[] childsFiles = dir.listFiles();//获取该文件下的所有孩子
			// 无法读取的目录按空目录处理
			if (childsFiles == null) {
				childsFiles = new File[0];
			}
			//对文件排序
			Arrays.sort(childsFiles,new FileComparator());
			// Entries are added in FileComparator order, skipping hidden ones while showHidden is
			// false.
			for(File file : childsFiles){
				if(!showHidden && file.isHidden()){//不显示隐藏文件时跳过隐藏文件
					continue;
				}
				addFile(file);
			}
			// A fresh adapter is built over the same files list, so selections from the previous
			// directory do not carry over.
			fileAdapter = new CloudSpaceAdapter(this, files);
			fileListView.setEmptyView(emptyView);
			fileListView.setAdapter(fileAdapter);
		}
	}
	
	private void clearFiles(){
		files.clear();
		fileAdapter.notifyDataSetChanged();
		saveButton.setText("保存(" + fileAdapter.getCheckedCount() + ")");
	}
	
	private void addFile(File file){
		files.add(file);
		fileAdapter.notifyDataSetChanged();
	}
	
	public void goBack(){
		fileAdapter.clearSelectedAll();
		this.saveButton.setText("保存(" + fileAdapter.getCheckedCount() + ")");
		// Pops the stack the same way goUpDirectory does, except that an empty stack closes the
		// page.
		if(dirStack.size() > 0){
			File lastElement = dirStack.get(dirStack.size() -1);
			openDirectory(lastElement, false);
			dirStack.remove(dirStack.size() -1);
			// Once back at rootPath, the close icon replaces the up arrow again.
			if(lastElement.getAbsolutePath().equals(rootPath)){
				chaFilePathBack.setVisibility(View.VISIBLE);
				breakPathBack.setVisibility(View.GONE);
			}
		}else if(dirStack.size() <= 0){
			this.finish();
		}
	}
	
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean ret = false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Any exception while navigating back closes the page. The back key is consumed by
				// returning true.
				try {
					goBack();
				} catch (Exception e) {
					finish();
				}
				ret = true;
				break;
			}
			return ret;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			NBSEventTraceEngine.onItemClickEnter(view, position, this);
			// A directory is opened and pushed onto the stack. For a file, its name is passed to
			// setCheckId and the labels are recomputed.
			File selectedFile = (File) fileAdapter.getItem(position);
			if(selectedFile != null){
				if(selectedFile.isDirectory()){//如果是文件夹
					openDirectory(selectedFile, true);
					chaFilePathBack.setVisibility(View.GONE);
					breakPathBack.setVisibility(View.VISIBLE);
					fileAdapter.notifyDataSetChanged();
				}else{//如果是文件
					fileAdapter.setCheckId(selectedFile.getName());
					saveButton.setText("保存(" + fileAdapter.getCheckedCount() + ")");
					// The select-all button shows "取消全选" only when the listing is non-empty and
					// every item in it is checked.
					if (fileAdapter.fileList.size() == 0 || fileAdapter.getCheckedCount() != fileAdapter.fileList.size()) {
						chooseButton.setText("全选");
					}else {
						chooseButton.setText("取消全选");
					}
				}
			}
			NBSEventTraceEngine.onItemClickExit();
		}

	@Override
	public void initData() {
		// Opens the root without pushing, so the stack starts empty and the close icon stays
		// visible.
		File rootPathFile = new File(rootPath);
		if (rootPathFile != null) {
			openDirectory(rootPathFile,false);
		}
	}
	
	public void goUpDirectory(){
		fileAdapter.clearSelectedAll();//将集合清空
		this.saveButton.setText("保存(" + fileAdapter.getCheckedCount() + ")");//修改保存上面的文字
		//dirStack 记录已打开目录的上层目录
		if(dirStack.size() > 0) {
			File lastElement = dirStack.get(dirStack.size() -1);
			openDirectory(lastElement, false);
			dirStack.remove(dirStack.size() -1);
			if(lastElement.getAbsolutePath().equals(rootPath)){
				chaFilePathBack.setVisibility(View.VISIBLE);
				breakPathBack.setVisibility(View.GONE);
			}
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		};
	};
	
	/**
	 * 保存选择
	 */
	
	private void saveSelection() {
		// The matching manager is cleared, then every listed file whose name equals a checked name
		// is added. Names are compared only against the current directory's listing.
		if (!fileAdapter.isChecked()) {
			toast("请至少选择一个文件");
		} else {
			if (type.equals("local")) {
				LocalUploadManager.clearFiles();
			} else if(type.equals("ecloud")){
				ECloudUploadManager.clearFiles();
			}
			//获取集合上的所有文件
			for (File f : files) {
				//循环遍历选中的集合
				for (String fcheckd : fileAdapter.checkeds) {
					//判断所有文件中是否包含选中的集合元素
					if (f.getName().equals(fcheckd)) {
						if (type.equals("local")) {
							//把选中的集合存储到工具类中
							LocalUploadManager.addFile(f);
						} else if(type.equals("ecloud")){
							ECloudUploadManager.addFile(f);
						}
					}
				}
			}
			//返回给上个页面还是留在此页面
			if (type.equals("local")) {
				// A local save needs a destination. Empty button text, a null or empty
				// currentPath, or currentPath equal to "家庭存储" shows a toast and keeps the page
				// open. By this point the manager has already been filled.
				if ((uploadPathButton.getText().toString().equals("")) || ("家庭存储".equals(currentPath))
						|| uploadPathButton.getText().toString() == null ||  "".equals(currentPath) || currentPath == null) {
					toast("请选择上传位置");
					return;
				}else {
					this.intent = new Intent();
					this.intent.putExtra("file_Path", currentPath);
					this.intent.putExtra("type", "local");
					// Result code 51 carries "type" back to the caller, together with "file_Path"
					// for local or "path_Id" for ecloud.
					setResult(51, this.intent);
				}
			} else if(type.equals("ecloud")){
				if ("".equals(uploadPathButton.getText().toString()) || (uploadPathButton.getText().toString() == null && parentId == 0)) {
					toast("请选择上传位置");
					return;
				}else {
					this.intent = new Intent();
					this.intent.putExtra("path_Id", parentId);
					this.intent.putExtra("type", "ecloud");
					setResult(51, this.intent);
				}
			}
			
			finish();
		}
	}
	
	
	
	//上传跳转页面回传路径显示
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 500) {
			// A null result means the picker closed without a choice, so the previous destination
			// stays.
			if (data == null) {
				toast("还没有选择上传位置");
			}else{
				String ecloud = data.getStringExtra("path");
				currentPath = data.getStringExtra("endpath");
				parentId = data.getLongExtra("id", 0);
				Log.e("MMMMMMMMMMMMM", parentId+"");
				Log.e("BBBBBB", ecloud);
				if (type.equals("local")) {
					// The button shows the last segment of "path"; for example, "/家庭存储/照片" becomes
					// "照片".
					String[] name = ecloud.split("/");
					uploadPathButton.setText(name[name.length-1]);
				} else if(type.equals("ecloud")){
					String[] name = ecloud.split("/");
					uploadPathButton.setText(name[name.length-1]);
				}
			}
		}
	};
}
