/*
 * Expands and collapses the detail area of list rows, and opening one row collapses the previously
 * opened row if it is still expanded. The arrow ImageView carries the detail view under the click
 * tag and its Program under the position tag. Program.isExpanded holds the state across view
 * recycling, while two static fields track the open row for all instances. An attach listener
 * forgets the tracked row when its arrow view detaches, and re-adopts an arrow view that
 * reattaches with its Program still expanded.
 */
package com.ctc.melvetra.itv.listener;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ctc.itv.melvetra.AnimResIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.Program;

/**
 * 标签的点击事件监听
 * 私有变量定义在Class域，保证回调过来的实例是同一个
 */
public class OnItemBodyClickListener implements View.OnClickListener{
    /**
     * Static so every listener instance shares the open row; the two fields are always set and
     * cleared together.
     */
    private static View currentExpandview;
    private static View currentBtnView;
    /**
     * Drops the shared row when its view leaves the window and takes it back if it returns still expanded.
     */
    private static final View.OnAttachStateChangeListener ROW_ATTACH_LISTENER = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            Object p = view.getTag(ViewIds.tv_tag_holder_position);
            // Adopts the view only when no row is tracked, so an already tracked open row is never
            // replaced here.
            if (currentBtnView == null && p instanceof Program && ((Program) p).isExpanded) {
                currentExpandview = (View) view.getTag(ViewIds.tv_tag_holder_click);
                currentBtnView = view;
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            if (view == currentBtnView) {
                currentExpandview = null;
                currentBtnView = null;
            }
        }
    };
    @Override
    public void onClick(View v) {
        if(v instanceof ImageView){
            View expandview = (View) v.getTag(ViewIds.tv_tag_holder_click);
            Program p = (Program) v.getTag(ViewIds.tv_tag_holder_position);
            if(p != null){
                // A visible detail area means this click collapses it: clear the flag, hide it and
                // play the up animation.
                if(expandview.getVisibility() == View.VISIBLE){
                    ((Program) v.getTag(ViewIds.tv_tag_holder_position)).isExpanded = false;
                    expandview.setVisibility(View.GONE);
                    v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), AnimResIds.tv_img_to_up));
                }else {
                    // Collapses the previously open row first, but only if its Program still
                    // reports expanded; a tracked row whose Program was already collapsed is
                    // simply replaced.
                    if(currentExpandview != null && currentBtnView != null && ((Program) currentBtnView.getTag(ViewIds.tv_tag_holder_position)).isExpanded){
                        currentExpandview.setVisibility(View.GONE);
                        ((Program) currentBtnView.getTag(ViewIds.tv_tag_holder_position)).isExpanded = false;
                        currentBtnView.startAnimation(AnimationUtils.loadAnimation(v.getContext(), AnimResIds.tv_img_to_up));
                    }
                    ((Program) v.getTag(ViewIds.tv_tag_holder_position)).isExpanded = true;;
                    currentExpandview = expandview;
                    currentBtnView = v;
                    // Removing before adding keeps the listener from being registered twice on a
                    // view that is opened again.
                    v.removeOnAttachStateChangeListener(ROW_ATTACH_LISTENER);
                    v.addOnAttachStateChangeListener(ROW_ATTACH_LISTENER);
                    expandview.setVisibility(View.VISIBLE);
                    v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), AnimResIds.tv_img_to_down));
                }
            }
        }
    }
}
