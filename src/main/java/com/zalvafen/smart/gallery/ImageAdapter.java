/*
 * Supplies Gallery cells showing cloud file thumbnails with a fading mirror reflection underneath.
 * getView shows a cached reflected thumbnail when one exists; otherwise it shows a reflected
 * default icon and queues a Volley request whose response replaces it. makeBitMap builds every
 * reflected drawable and stores it in a soft-reference map keyed by URL or by "default", which
 * getImageCache reads back; cleared entries are rebuilt or downloaded again.
 */
package com.zalvafen.smart.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.ctc.itv.melvetra.R;
import com.zalvafen.smart.network.VolleyHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends BaseAdapter {
    private List<File> mediaImages;
    private RequestQueue mRequestQueue;
    /**
     * Keyed by thumbnail URL, plus "default" for the placeholder icon; soft values let memory
     * pressure drop entries.
     */
    private Map<String, SoftReference<BitmapDrawable>> imageCache;
    private Context context;
    /**
     * Only its length is used, as the item count fixed at construction.
     */
    private ImageView[] images;

    public ImageAdapter(Context c, List<File> meidaImages) {
        context = c;
        this.mediaImages = meidaImages;
        images = new ImageView[meidaImages.size()];
        mRequestQueue = VolleyHelper.getRequestQueue();
        imageCache = new HashMap<String, SoftReference<BitmapDrawable>>();
    }

    /**
     * Reflects the list size at construction; items added to the list later are not counted.
     */
    public int getCount() {
        return images.length;
    }

    public File getItem(int position) {
        return mediaImages.get(position);
    }

    public long getItemId(int position) {
        return mediaImages.get(position).id;
    }

    /**
     * A fresh ImageView is made for every call, and convertView is never reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageView imageView = new ImageView(context);
        final File file = mediaImages.get(position);
        ImageView cachedView = getImageCache(imageView, file, file.icon.smallUrl);
        if (cachedView == null) {
            // On a cache miss, show the reflected default icon, building and caching it under
            // "default" the first time.
            ImageView defaultView = getImageCache(imageView, file, "default");
            if (defaultView == null) {
                Bitmap resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tianyi_head_icon);
                setTransforImage(imageView, resourceBitmap, "default");
            }
            // Width and height limits of 0 ask Volley not to downscale; RGB_565 uses two bytes per
            // pixel instead of four.
            ImageRequest imgRequest = new ImageRequest(file.icon.smallUrl, new Response.Listener<Bitmap>() {

                @Override
                public void onResponse(Bitmap bm) {
                    // Runs when the download finishes, replacing the placeholder on this same view
                    // and caching the result under the URL.
                    setTransforImage(imageView, bm, file.icon.smallUrl);
                }
            }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {

                // Failures are ignored, so the default icon stays shown.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            mRequestQueue.add(imgRequest);
            cachedView = imageView;
        }
        return cachedView;
    }

    // 在软引用缓存中寻找key为path的图片
    private ImageView getImageCache(final ImageView imageView, File file, String path) {
        // Returns null both when the key was never cached and when its soft referent has been
        // cleared.
        SoftReference<BitmapDrawable> sr = imageCache.get(path);
        BitmapDrawable bitmap = null;
        if (sr != null) {
            bitmap = sr.get();
            if (bitmap != null) {
                bitmap.setAntiAlias(true);
                imageView.setImageDrawable(bitmap);
                imageView.setLayoutParams(new Gallery.LayoutParams(160, 240));
                return imageView;
            }
        }
        return null;
    }

    private ImageView setTransforImage(final ImageView imageView, final Bitmap resourceBitmap, String file) {
        BitmapDrawable bd = makeBitMap(resourceBitmap,file);
        imageView.setImageDrawable(bd);
        imageView.setLayoutParams(new Gallery.LayoutParams(160, 240));
        return imageView;
    }

    /**
     * Output is the source with half its height mirrored below it. For a 100x200 bitmap, rows
     * 100-199 are flipped into a 100x100 piece, the canvas is 100x300, the source fills rows
     * 0-199, a 4-pixel rectangle starts at row 200 and the reflection at row 204. The result
     * replaces any cache entry under the given key.
     */
    private BitmapDrawable makeBitMap(Bitmap resourceBitmap,String file) {
        int ReflectionGap = 4;// 倒影间隔
        int width = resourceBitmap.getWidth();
        int height = resourceBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(1, -1);// 垂直翻转
        Bitmap refrectionBitmap = Bitmap.createBitmap(resourceBitmap, 0, height / 2, width, height / 2, matrix, false);// 截取原图一半倒影
        Bitmap bitmap = Bitmap.createBitmap(width, (height / 2) + height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(resourceBitmap, 0, 0, null);
        Paint defaultPaint = new Paint();
        // A default Paint fills this rectangle opaque black.
        canvas.drawRect(0, height, width, height + ReflectionGap, defaultPaint);// 画一个矩形间隔，不然图片连在一起
        canvas.drawBitmap(refrectionBitmap, 0, height + ReflectionGap, null);// 把倒影画在画布上
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // With DST_IN, the pixels already drawn keep their colour but take the gradient's alpha,
        // from 0x70 at the source's bottom edge down to 0, so the reflection fades out.
        LinearGradient shader = new LinearGradient(0, resourceBitmap.getHeight(), 0, bitmap.getHeight() + ReflectionGap, 0x70FFFFFF, 0xFFFFFF, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, bitmap.getHeight(), paint);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        bd.setAntiAlias(true);
        imageCache.put(file, new SoftReference<BitmapDrawable>(bd));
        return bd;
    }

    /**
     * Builds or reuses the reflected drawable off the UI thread, then applies it to the view in
     * onPostExecute on the UI thread.
     */
    class MakeBitmapTask extends AsyncTask<Void, Void, BitmapDrawable> {
        private Bitmap bitmap;
        private String url;
        private ImageView imageView;

        public MakeBitmapTask(Bitmap bitmap, String url, ImageView imageView) {
            super();
            this.bitmap = bitmap;
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected BitmapDrawable doInBackground(Void... params) {
            SoftReference<BitmapDrawable> sr = imageCache.get(url);
            BitmapDrawable bd = sr == null ? null : sr.get();
            if (bd == null)
                bd = makeBitMap(bitmap, url);
            return bd;
        }

        @Override
        protected void onPostExecute(BitmapDrawable result) {
            super.onPostExecute(result);
            imageView.setImageDrawable(result);
            imageView.setLayoutParams(new Gallery.LayoutParams(160, 240));
        }
    }
}
