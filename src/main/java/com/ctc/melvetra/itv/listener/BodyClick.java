/*
 * Routes a click on a list body item to a detail screen, choosing the target by which tag the
 * clicked view carries. A Channel tag opens the channel detail screen with its id and name. A
 * Program tag either shows a refusal toast or opens the interactive web screen or the program
 * detail screen. An ActivitiesInfo tag opens the activity screen. The tags are tested in that
 * order, so a view carrying several only takes the first branch, and a view with none of them does
 * nothing. Every screen is opened through the BaseActivity given to the constructor, with request
 * code 0.
 */
package com.ctc.melvetra.itv.listener;

import android.os.Bundle;
import android.view.View;

import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.ActivityActivity;
import com.ctc.melvetra.itv.activity.BaseActivity;
import com.ctc.melvetra.itv.activity.ChannelDetailActivity;
import com.ctc.melvetra.itv.activity.ProgramDetailActivity;
import com.ctc.melvetra.itv.data.ActivitiesInfo;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.widget.AppLog;

/**
 * 点击body item响应器
 * 
 */
public class BodyClick extends OnClickListenerResponse{
    /**
     * Host activity used for toasts and for opening screens; it is never null-checked, so the
     * constructor must receive a non-null one.
     */
    private BaseActivity activity;
    public BodyClick(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void execute(View v) {
        if(v.getTag(ViewIds.tv_tag_holder_channel) != null){
            Channel c  = (Channel) v.getTag(ViewIds.tv_tag_holder_channel);
            Bundle bundle = new Bundle();
            bundle.putInt("channelId", c.channelId);
            bundle.putString("channelName", c.channelName);
            activity.openActivity(ChannelDetailActivity.class, bundle, 0);           
        }else if(v.getTag(ViewIds.tv_tag_holder_program) != null){
            Program p = (Program) v.getTag(ViewIds.tv_tag_holder_program);
            // With flag 0 and timestatus 0, the program is refused unless tvodStatus is 1; for
            // example flag 0, timestatus 0, tvodStatus 0 shows the overdue tip.
            if(p.flag == 0 && p.tvodStatus != 1 && p.timestatus == 0){
                 activity.makeToast(StringIds.tv_program_overdue_tip);
            }else if(p.flag == 0 && p.timestatus == 2){
                activity.makeToast(StringIds.tv_program_not_online);
            }else {
                AppLog.info("BodyClick", "item isInteraction:"+p.isInteraction+";linkurl:"+p.linkUrl);
                // Interactive items pass only the link and point name to the web screen; other
                // programs pass the whole Program object through putSerializable.
                if(p.isInteraction == AppData.WEBVIEW){//是互动
                    Bundle data = new Bundle();
                    data.putInt("isInterAction", AppData.WEBVIEW);
                    data.putString("webviewLinkUrl", p.linkUrl);
                    data.putString("programName", p.pointName);
                    
                    activity.openActivity(ActivityActivity.class, data, 0);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("currentProgram", p);
                    bundle.putString("isThrow", "notThrow");
                    activity.openActivity(ProgramDetailActivity.class, bundle, 0);
                }
                
            }
        }else if(v.getTag(ViewIds.tv_tag_holder_activity) != null){
            ActivitiesInfo info = (ActivitiesInfo) v.getTag(ViewIds.tv_tag_holder_activity);
            Bundle data = new Bundle();
            data.putSerializable("activityInfo", info);
            activity.openActivity(ActivityActivity.class, data, 0);
        }
    }

}
