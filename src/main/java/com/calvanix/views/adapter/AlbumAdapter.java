/*
 * Shows a list of image strings as pages of zoomable images loaded through Glide; with source type
 * "phone" each string is a local path, and a missing file shows a notice instead.
 */
package com.calvanix.views.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ctc.itv.melvetra.R;
import com.calvanix.views.widget.ZoomImageView;

import java.io.File;
import java.util.List;

public class AlbumAdapter extends PagerAdapter {

	private Context context;
	private List<String> imagePaths;
	private String sourceType;
	public AlbumAdapter(Context ctx,List<String> imageList,String type){
		this.context = ctx;
		this.imagePaths = imageList;
		this.sourceType = type;
	}
	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison
		// matches each page to its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_album, null);
		ZoomImageView image = (ZoomImageView) view.findViewById(R.id.ia_image);
		TextView notification = (TextView) view.findViewById(R.id.ia_nitification);
		// Only this branch touches the notice; for other source types it keeps the visibility set
		// in item_album.
		if("phone".equals(sourceType)){
			String path = imagePaths.get(position);
			File file = new File(path);
			if(file.exists()){
				Glide.with(context).load(file).into(image);
				notification.setVisibility(View.GONE);
			}else{
				notification.setVisibility(View.VISIBLE);
			}
		}else{
			Glide.with(context).load(imagePaths.get(position)).into(image);
		}
		// The view is inflated without a parent, so it is attached here and removed again in
		// destroyItem.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
