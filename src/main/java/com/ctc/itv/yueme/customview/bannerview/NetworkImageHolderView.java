package com.ctc.itv.yueme.customview.bannerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ctc.itv.yueme.customview.bannerview.holder.Holder;

/** A banner page showing an image from a URL, or an image resource. */
public class NetworkImageHolderView implements Holder<Object> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        if (data instanceof Integer) {
            imageView.setImageResource((Integer) data);
        } else {
            Glide.with(context).load(String.valueOf(data)).into(imageView);
        }
    }
}
