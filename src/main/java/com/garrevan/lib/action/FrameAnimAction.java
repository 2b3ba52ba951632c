/*
 * Plays a frame animation on an ImageView found by id in the page container. perform looks up and
 * caches the target view, then loads one drawable per space-separated image name. It then starts
 * the animation with the parsed duration and loop flag.
 */
package com.garrevan.lib.action;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.widget.BaseView;
import com.garrevan.lib.widget.ImageView;
import com.garrevan.tools.core.Logger;

public class FrameAnimAction extends BaseAction {

    private static final String TAG = ChangeAction.class.getSimpleName();
    /**
     * 目标名称，对应XML文件中定义的id
     */
    private String target = null;
    /**
     * Cached after the first successful lookup, so later runs reuse this view without searching
     * the container again.
     */
    protected BaseView targetView = null;
    private String loop = "false";
    private String duration  = "100";
    private String animImgArray;

    @Override
    public boolean perform(XmlContainer container, Context context, Object... params) {
        if (this.target == null) {
            return false;
        }
        
        if (targetView == null) {
            targetView = container.findView(target);
        }
        if (targetView == null) {
            return false;
        }
        
        if (animImgArray == null) {
            Logger.warn(TAG, "frame image not set...");
            return false;
        }
        // Names are split on single spaces, so "a.png b.png" yields two frames, while a double
        // space adds an empty name.
        String[] strImgs = this.animImgArray.split(" ");
        Drawable[] frames = new Drawable[strImgs.length];
        for (int i = 0; i < strImgs.length; i++) {
            frames[i] = FileUtil.getDeviceDrawable(container.getPageName(), strImgs[i]);
        }
        
        if (targetView instanceof ImageView) {
        	ImageView imageView = (ImageView)targetView;
        	// Boolean.parseBoolean gives true only for "true" in any case, so any other loop text
        	// plays once. duration must be an integer string or parseInt throws.
        	imageView.startFrameAnim(Integer.parseInt(duration), Boolean.parseBoolean(loop), frames);
        } else {
            Logger.warn(TAG, "Wrong target type. must be an ImageView");
        }
        
        return true;
    }

}
