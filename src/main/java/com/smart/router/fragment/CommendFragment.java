/*
 * Shows a recommendation page in a WebView and fills it with TV data loaded through a LoadDataTask
 * that reports to FragmentHandler with what 1001. onCreateView starts that task, then builds
 * index.html from the chosen style template and the displayed plugins and loads it. The page and
 * the data may finish in either order, so each side sets its flag and whichever finishes second
 * calls sendParametersToJs, which passes fifteen strings to the page. The page calls back through
 * the toandroid bridge to launch installed apps.
 */
package com.smart.router.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ctc.itv.melvetra.R;
import com.garrevan.lib.util.ZipExtractor;
import com.smart.router.database.DefaultStyleDao;
import com.smart.router.database.PlugDbHelper;
import com.smart.router.database.PlugInfo;
import com.smart.router.database.PlugLoader;
import com.smart.router.entity.HomeDataInfo;
import com.smart.router.thread.LoadDataTask;
import com.smart.router.utils.PlugUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页面。
 * 
 */
public class CommendFragment extends BaseFragment {
	private WebView webView;
	Handler handler = new FragmentHandler(this);
	LinearLayout noWifiLayout;
	/**
	 * Set by FragmentWebViewClient and FragmentHandler respectively; data is sent only once both
	 * are true.
	 */
	boolean pageLoaded = false;
	boolean dataLoaded = false;
	Activity activity;
	PlugLoader plugLoader;
	/**
	 * Static, so a new instance sees the previous instance's items until the next message replaces
	 * them.
	 */
	static List<HomeDataInfo> posterItems = new ArrayList<HomeDataInfo>();
	static List<HomeDataInfo> titleItems = new ArrayList<HomeDataInfo>();

	WebViewClient webViewClient = new FragmentWebViewClient(this);

	private void initNoWifiLayout(View layout) {
		noWifiLayout = (LinearLayout) layout.findViewById(R.id.com_nowifi);
		noWifiLayout.setVisibility(View.GONE);
	}

	private void initWebView(View layout) {
		webView = (WebView) layout.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.requestFocus();
		webView.setWebViewClient(webViewClient);

		String extdata = ""+activity.getFilesDir();
		String style = PlugUtils.defultSytle(activity);
		// For the value NO the bundled zip is copied out, unzipped into the files directory and
		// recorded as the default style, and style becomes defult. If unzipping throws, style
		// stays NO and the template path below points to a NO folder.
		if(style.equals("NO"))
		{
			String path1 = extdata+"/installplug";
			PlugUtils.copyTo("mplug.zip", path1,getActivity());
			File filezip = new File(path1 + "/mplug.zip");
			try {
				ZipExtractor.unzipFile(filezip.getPath(), extdata);
				DefaultStyleDao defaultStyleDao = new DefaultStyleDao(activity);
				PlugInfo plugInfo = new PlugInfo();
				plugInfo.setDisplay(1);
				plugInfo.setName("轻绿色的心情");
				plugInfo.setStyle("defult");
				defaultStyleDao.insert(plugInfo);
				style = "defult";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String htmlContent = PlugUtils.fileRead(extdata+"/mplug/main/"+style+"/main.html");
		String loadpath = "";
		String path = extdata+"/mplug/index.html";
		File file = null;
		// index.html is recreated empty each time, so the write through RandomAccessFile starts
		// from a blank file instead of overwriting part of an old one.
		try {
			file = new File(path);
			//如果不存在该文件，那么创建此文件
			if(file.exists()==false)
			{
				file.createNewFile();
			}else{
				file.delete();
				file.createNewFile();
			}
			RandomAccessFile mm=new RandomAccessFile(file, "rw");
			PlugDbHelper plugDbHelper = new PlugDbHelper(activity);
			int sinceno = plugDbHelper.count("");
			if(sinceno==0)
			{
				PlugUtils.InstallPlug("tv_recommend", activity);
			}
			List<PlugInfo> plug_flg_list;
			String str = Environment.getExternalStorageDirectory().getAbsolutePath();
			String str_path = str + "/WenjianInfoCollect/";
			File file_zk = new File(str_path);
			// Each file in WenjianInfoCollect on external storage is installed by its name, and
			// then delete is called on the folder.
			if(file_zk.exists()&&file_zk.isDirectory())
			{
				File[] files = file_zk.listFiles();
				if(files!=null&&files.length>0)
				{
					for(int i=0;i<files.length;i++)
					{
						String file_name = files[i].getName();
						int dotIndex = file_name.lastIndexOf(".");
						String str_style = dotIndex >= 0 ? file_name.substring(0, dotIndex) : file_name;
						PlugUtils.InstallNewDownPlug(files[i].getName(), activity);
					}
				}
				file_zk.delete();
			}
			plug_flg_list = new ArrayList<PlugInfo>();
			// Only rows with pmp_display=1 are written, in pmp_sort order.
			plug_flg_list = plugDbHelper.query("pmp_display=1 ORDER BY pmp_sort");
			PlugUtils.WriteHtml(plug_flg_list, htmlContent, mm,activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The file URL is loaded even when the block above threw, in which case the page may be
		// empty or partial.
		loadpath = "file://"+path;
		webView.loadUrl(loadpath);
		webView.addJavascriptInterface(new JsInterface(this), "toandroid");
	}

	private void loadData() {
		LoadDataTask data_task = new LoadDataTask(getActivity(), handler, 1001);
		data_task.execute(new Integer[]{Integer.valueOf(1000)});
		plugLoader = new PlugLoader(activity);
	}

	// Escapes a value for use inside a single-quoted JavaScript string
	private static String jsString(Object value) {
		// Backslashes are doubled first, so the backslashes added later for quotes and line breaks
		// are not doubled again; for example it's becomes it\'s. A null value becomes the text
		// null.
		String text = String.valueOf(value);
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	// Escaped values of the item at an index, or an empty string when the list is shorter
	private static String posterUrlAt(List<HomeDataInfo> list, int i) {
		// An empty string for a missing index keeps the call at fifteen arguments; with four
		// items, titleAt(titleItems, 1) gives ''.
		return i < list.size() ? jsString(list.get(i).getPosterUrl()) : "";
	}

	private static String nameAt(List<HomeDataInfo> list, int i) {
		return i < list.size() ? jsString(list.get(i).getName()) : "";
	}

	private static String titleAt(List<HomeDataInfo> list, int i) {
		return i < list.size() ? jsString(list.get(i).getTitle()) : "";
	}

	final void sendParametersToJs() {
		// With no poster items nothing is sent, and the no-wifi layout keeps its current
		// visibility.
		if(posterItems != null && posterItems.size() > 0){
			try {
				// Argument order: three poster URLs, three poster names, three titles, three
				// title-item names, then three title-item poster URLs.
				String url="javascript:parameters('"+posterUrlAt(posterItems, 0)+"','"+posterUrlAt(posterItems, 1)+"','"+posterUrlAt(posterItems, 2)+"','"
						+nameAt(posterItems, 0)+"','"+nameAt(posterItems, 1)+"','"+nameAt(posterItems, 2)+"','"
						+titleAt(titleItems, 0)+"','"+titleAt(titleItems, 1)+"','"+titleAt(titleItems, 2)+"','"
				+nameAt(titleItems, 0)+"','"+nameAt(titleItems, 1)+"','"+nameAt(titleItems, 2)+"','"
				+posterUrlAt(titleItems, 0)+"','"+posterUrlAt(titleItems, 1)+"','"+posterUrlAt(titleItems, 2)+"')";
				Log.e("tags", "toJS--"+url);
				webView.loadUrl(url);
				noWifiLayout.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
				noWifiLayout.setVisibility(View.VISIBLE);
				Log.e("tags", "TV数据解析失败！");
			}
		}
	}
	public boolean isAppInstalled(Context context, String packagename) {
		// Collects every installed package name; a null list gives false.
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				pName.add(packName);
			}
		}
		return pName.contains(packagename);
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before onCreateView runs, which needs it for file paths and the database helpers.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// initNoWifiLayout runs first because sendParametersToJs uses noWifiLayout.
		rootView = inflater.inflate(R.layout.comend_frag, container, false);
		indexView = inflater.inflate(R.layout.index_activity, null);
		initNoWifiLayout(rootView);
		loadData();
		initWebView(rootView);
		return rootView;
	}
	
	/** Takes the TV recommendations (the first three are posters, the next three titles) to the page. */
	static class FragmentHandler extends Handler {
		private final CommendFragment fragment;

		FragmentHandler(CommendFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Only what 1001, the code passed to LoadDataTask, is handled.
			if (msg.what != 1001) {
				return;
			}
			// msg.obj is assumed to be a non-null List of HomeDataInfo.
			List<HomeDataInfo> items = (List<HomeDataInfo>) msg.obj;
			posterItems.clear();
			titleItems.clear();
			// Five items, for example, give posters 0 to 2 and titles 3 to 4, and items past the
			// sixth are dropped. Both lists are cleared first, so a repeated message replaces the
			// items instead of appending.
			posterItems.addAll(items.subList(0, Math.min(3, items.size())));
			titleItems.addAll(items.subList(Math.min(3, items.size()), Math.min(6, items.size())));
			fragment.dataLoaded = true;
			// If the page has not finished loading yet, onPageFinished sends the data later.
			if (fragment.pageLoaded) {
				fragment.sendParametersToJs();
			}
		}
	}

	/** Sends the data once both the page and the data are there. */
	static class FragmentWebViewClient extends WebViewClient {
		private final CommendFragment fragment;

		FragmentWebViewClient(CommendFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Sends at once if the data already arrived; otherwise the handler sends it when the
			// data comes in.
			fragment.pageLoaded = true;
			if (fragment.dataLoaded) {
				fragment.sendParametersToJs();
			}
		}
	}

	/** The page's bridge "toandroid": opens an installed app by its package name. */
	static class JsInterface {
		private final CommendFragment fragment;

		JsInterface(CommendFragment fragment) {
			this.fragment = fragment;
		}

		@JavascriptInterface
		public void openApp(String packageName) {
			// Only installed packages are launched, and a package without a launch intent is
			// ignored.
			if (fragment.isAppInstalled(fragment.activity, packageName)) {
				Intent intent = fragment.activity.getPackageManager().getLaunchIntentForPackage(packageName);
				if (intent != null) {
					fragment.activity.startActivity(intent);
				}
			}
		}
	}
}
