/*
 * Supplies a Gallery with image views, each showing a picture above a faded mirror copy of its
 * lower half. createImages fills the shared mImages list from the path list. Local files are
 * decoded on the spot; when isTyc is set, Volley requests are queued instead and their callbacks
 * append views as responses arrive, so the list order follows arrival rather than path order.
 * createPreNextImage then shifts the window by adding one view at one end and dropping one at the
 * other. Built views are kept in IMAGECACHE under their path so later calls reuse them.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.melvetra.itv.utils.BitmapScaleUtil;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.utils.SoftReferenceMap;

import java.util.ArrayList;
import java.util.LinkedList;

public class ImageAdapter extends BaseAdapter {
	Context mContext;
	LinkedList<ImageView> mImages;
	private Gallery.LayoutParams mImagesLayoutParams;
	ImageLoadComplete setGFSelection;
	ArrayList<String> paths;
	private RequestQueue mRequestQueue;
	SoftReferenceMap<String, ImageView> IMAGECACHE;
	private boolean isTyc;
	@SuppressWarnings("deprecation")
	public ImageAdapter(Context c,boolean isTyc, ArrayList<String> paths) {
		mContext = c;
		this.isTyc = isTyc;
		if(isTyc){
			// The request queue exists only in network mode; the local-file branches never touch
			// it.
			mRequestQueue = Volley.newRequestQueue(mContext);
		}
		this.paths = paths;
		mImages = new LinkedList<ImageView>();
		// One shared layout: 130 dip converted to pixels wide and full parent height, applied to
		// every reflected view.
		mImagesLayoutParams = new Gallery.LayoutParams(CommonUtils.dip2px(mContext, 130f), Gallery.LayoutParams.FILL_PARENT);
		IMAGECACHE= new SoftReferenceMap<String, ImageView>();
	}
	
	/**
	 * Falls back to the default icon when no bitmap arrives. The output is the source, a 2-pixel
	 * strip, then the flipped lower half; a 200x300 source gives 200 x (300+2+150) = 452. The
	 * input bitmap is recycled, so callers must not use it afterwards.
	 */
	final ImageView createReflectionImage(Bitmap bm,String path){
		if(bm==null){
			bm = BitmapFactory.decodeResource(mContext.getResources(), DrawableIds.tv_tianyi_head_icon);
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		// Create a Matrix which reflects the image. This Matrix
        // may be modified in various ways to suit your needs
        Matrix matrixReflect = new Matrix();
        matrixReflect.setScale(1f, -1f);
        
        // Create the bitmap that we will ultimately return. It's the
        // same width as the original, 3/2 the height.
        Bitmap bitmapReflect= Bitmap.createBitmap(bm, 0, height/2, width,height/2, matrixReflect, false);
        Bitmap bitmap = Bitmap.createBitmap(width,(height+2+height/2), Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG));
        //drawImage 
        canvas.drawBitmap(bm, 0, 0, null);
        //new paint 
        Paint paint = new Paint();
        //drawRect between image and image's reflection
        canvas.drawRect(0f, height, width,height+2, paint);
        //drawBitmapReflect 
        canvas.drawBitmap(bitmapReflect, 0,height+2 , null);
        //渐变shader paint with LinearGradient Shader for reflection image's shadow
        paint.setShader(new LinearGradient(0, height, 0,
                bitmap.getHeight(), 0x70ffffff, 0x00ffffff,
                Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width,
                bitmap.getHeight(), paint);
        
        ImageView imageview = new ImageView(mContext);
        imageview.setImageBitmap(bitmap);
        imageview.setLayoutParams(mImagesLayoutParams);
        imageview.setTag(0);
        // release resource
        bm.recycle();
        bitmapReflect.recycle();
        return imageview;
        
	}
	
	/**
	 * width and height are only decode targets for local files. The list is not cleared first, so
	 * a second call appends another full set; cached paths are added at once in either mode.
	 */
	public void createImages(int width,int height){
		for(final String path:paths){
			if(IMAGECACHE.containsKey(path)){
				mImages.add(IMAGECACHE.get(path));
			}else{
			if(!isTyc){
			ImageView image = createReflectionImage(BitmapScaleUtil.decodeSampledBitmapFromFile(path, width, height),path);
			mImages.add(image);
			IMAGECACHE.put(path, image);
			}else{
				// A maximum size of 0 by 0 asks Volley for the image unscaled, decoded as RGB_565.
				ImageRequest request = new ImageRequest(path, new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						ImageView image = createReflectionImage(response,path);
						mImages.add(image);
						IMAGECACHE.put(path, image);
						notifyDataSetChanged();
						// Fires the completion callback once the list is as long as the path list.
						// Failed loads check this too.
						if(mImages.size()==paths.size()&&setGFSelection!=null){
							setGFSelection.setSelection();
						}
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failed loads get a plain view with the icon as background. It is not
						// cached, so a later call requests that path again.
						ImageView image = new ImageView(mContext);
						image.setBackgroundResource(DrawableIds.tv_tianyi_head_icon);
						mImages.add(image);
						notifyDataSetChanged();
						if(mImages.size()==paths.size()&&setGFSelection!=null){
							setGFSelection.setSelection();
						}
					}
				});
				mRequestQueue.add(request);
			}
			}
		}
		// Covers cached and local results added synchronously in the loop; network results notify
		// from their own callbacks.
		notifyDataSetChanged();
	}
	
	/**
	 * An isPre of 0 prepends and drops the last view; any other value appends and drops the first,
	 * so the list length stays the same. In network mode the shift happens only when the response
	 * or error arrives.
	 */
	public void createPreNextImage(final String path,final int isPre,int width,int height){	
		if(IMAGECACHE.containsKey(path)){
			if(isPre==0){
			mImages.addFirst(IMAGECACHE.get(path));
			mImages.removeLast();}else{
				mImages.addLast(IMAGECACHE.get(path));
				mImages.removeFirst();}
		}else{
		if(isTyc){
			ImageRequest request = new ImageRequest(path, new Response.Listener<Bitmap>() {

				@Override
				public void onResponse(Bitmap response) {
					ImageView image = createReflectionImage(response,path);
					if(isPre==0){
						mImages.addFirst(image);
						mImages.removeLast();}else{
							mImages.addLast(image);
							mImages.removeFirst();}
						IMAGECACHE.put(path, image);
					notifyDataSetChanged();
				}
			}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					ImageView image = new ImageView(mContext);
					image.setBackgroundResource(DrawableIds.tv_tianyi_head_icon);
					if(isPre==0){
						mImages.addFirst(image);
						mImages.removeLast();}else{
							mImages.addLast(image);
							mImages.removeFirst();}
					notifyDataSetChanged();
				}
			});
			mRequestQueue.add(request);
		}else{
			ImageView image = createReflectionImage(BitmapScaleUtil.decodeSampledBitmapFromFile(path, width, height),path);
		if(isPre==0){
			mImages.addFirst(image);
			mImages.removeLast();}else{
				mImages.addLast(image);
				mImages.removeFirst();}
				IMAGECACHE.put(path, image);
			notifyDataSetChanged();
		}
		}
	}
	
	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public Object getItem(int position) {
		return mImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across window shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the stored view object itself and ignores convertView, so the adapter owns every
		// view it shows.
		return mImages.get(position % mImages.size());
	}
	
	public void setSetGFSelection(ImageLoadComplete setGFSelection) {
		this.setGFSelection = setGFSelection;
	}

	/**
	 * Set through setSetGFSelection; called from the network callbacks once the list is as long as
	 * the path list.
	 */
	public interface ImageLoadComplete {
		
		/**
		 * 回调函数
		 *  */
		public void setSelection();
		

	}
}
