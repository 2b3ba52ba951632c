/*
 * Handles the favourite action on a menu item. It first sends the card-back message with its
 * duration to the activity, then branches on the delete tag. A true delete tag shows a waiting
 * dialog and stores the tagged channel and program in the shared AppData fields. Without that tag
 * it stores the tagged program in AppData.program and toasts when that program's detailId already
 * appears in AppData.currentFavPrograms, or toasts a failure when the program or the list is null.
 */
package com.ctc.melvetra.itv.listener;

import android.view.View;

import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.BaseActivity;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.Program;

/**
 * 收藏点击事件^_^ 
 * 
 *
 */
public class MenuFavClick extends OnClickListenerResponse{
    private BaseActivity activity;
    public MenuFavClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(View view) {
        activity.sendMessage(BaseActivity.ACTION_CARD_BACK, BaseActivity.CARD_BACK_DURATION);
        if(view.getTag(ViewIds.tv_tag_holder_fav_delete) != null){
            // The tag is unboxed, so it must hold a Boolean; any other type throws
            // ClassCastException here.
            boolean isStatus = (Boolean) view.getTag(ViewIds.tv_tag_holder_fav_delete);
            if(isStatus){
                activity.showTipsDialog("正在处理，请稍后...");
                Channel c = (Channel) view.getTag(ViewIds.tv_tag_holder_channel);
                // AppData.program and AppData.channel are static and are overwritten on each such
                // click, with null when the view lacks those tags.
                AppData.program = (Program) view.getTag(ViewIds.tv_tag_holder_program);
                AppData.channel = c;
            }
        }else {
            AppData.program = (Program) view.getTag(ViewIds.tv_tag_holder_program);
            if(AppData.program != null){
                if(AppData.currentFavPrograms != null){
                    // Linear scan by detailId that skips null entries; with no match the method
                    // ends without further action.
                    for(int i=0;i<AppData.currentFavPrograms.size();i++){
                        Program p = AppData.currentFavPrograms.get(i);
                        if(p != null &&  AppData.program.detailId == p.detailId){
                            activity.makeToast(StringIds.tv_program_has_backuped);
                            return;
                        }
                    }
                }else {
                    activity.makeToast("收藏失败");
                }
            }else {
                activity.makeToast("收藏失败，节目不存在");
            }    
        }
    }

}
