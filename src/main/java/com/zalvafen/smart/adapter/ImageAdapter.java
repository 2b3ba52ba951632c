/*
 * Pages through a list of cloud files as full-screen images. For each page it shows a placeholder
 * image and a progress dialog, then looks up the file's download URL in a cache keyed by file id.
 * On a miss it fetches the URL from the platform service on a background task, caches it and loads
 * the image through Volley. On a hit it loads the image at once. Either way the dialog is
 * dismissed.
 */
package com.zalvafen.smart.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.ctc.itv.melvetra.R;
import com.zalvafen.smart.network.VolleyHelper;
import com.zalvafen.smart.utils.AsyncTaskUtil;
import com.zalvafen.smart.utils.MyLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends PagerAdapter {
	
	private List<File> mediaImages;
	
	/**
	 * Maps a file id to its download URL, so a page shown again skips the network lookup. Entries
	 * are only added, never removed.
	 */
	private Map<Long, String> cacheUrl = new HashMap<Long, String>();
	
	private Context context;
	
	private Dialog  dialog;
	
	public ImageAdapter(Context context, List<File> mediaImages){
		MyLogUtil.i("destroyItem");
		this.context = context;
		this.mediaImages = mediaImages;
	}
	@Override
	public int getCount() {
		MyLogUtil.i("destroyItem");
		return mediaImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		MyLogUtil.i("destroyItem");
		// Each page's key object is the ImageView that instantiateItem returns, so a direct
		// reference comparison is enough.
		return view == (View)object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		MyLogUtil.i("destroyItem");
		final ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.tianyi_head_icon);
		// The field is overwritten for every page built, so each async callback uses the local
		// copy below to dismiss the dialog it opened, not a later page's dialog.
		dialog= createOpenDialog();
		final Dialog openDialog = dialog;
		dialog.show();
		
		final String newurl = this.cacheUrl.get(this.mediaImages.get(position).id) ;
		
		if(newurl == null){
			AsyncTaskUtil.startAsyncTask(context, new AsyncTaskUtil.AsyncTaskListener() {
				
				@Override
				public Object onAsyncTask(PlatformService platformService) {
					String myurl = null;
					try {
						// A failure is only printed and leaves myurl null, so the callback
						// dismisses the dialog, keeps the placeholder and caches nothing. The next
						// time this page is built it tries again.
						myurl = platformService.getFileDownloadUrl(mediaImages.get(position).id);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return myurl;
				}
				
				@Override
				public void onAsyncTaskFinish(Object result) {
					openDialog.dismiss();
					if(result != null){
						String newUrl = (String)result;
						cacheUrl.put(mediaImages.get(position).id, newUrl);
						VolleyHelper.get(newUrl, iv, R.drawable.tianyi_head_icon, R.drawable.tianyi_head_icon);
					}
				}
			});
		}else{
			VolleyHelper.get(newurl, iv, R.drawable.tianyi_head_icon, R.drawable.tianyi_head_icon);
			openDialog.dismiss();
		}
		
		((ViewPager)container).addView(iv);

		return iv;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		MyLogUtil.i("destroyItem");
		// Removes exactly the ImageView added for this position, since the object is that view.
		container.removeView((View)object);
	}
	protected Dialog createOpenDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.open_image_content));
		return dialog;
	}
}
