package com.melvetra.view.bannerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvetra.view.bannerview.holder.Holder;

/**
 * A banner page showing an image: a drawable id (Integer) or an image URL (String).
 */
public class ImageHolderView<T> implements Holder<T> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, T data) {
        if (data instanceof Integer) {
            imageView.setImageResource((Integer) data);
        } else if (data != null) {
            Glide.with(context).load(data.toString()).into(imageView);
        }
    }
}
