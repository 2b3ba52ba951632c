/*
 * Shows the content and formatted time of one push message, which arrives as a PushMsgBean in the
 * "PushConstantDETAIL" extra. bindView checks the extra before it touches any view. A missing or
 * wrongly typed extra shows a toast and closes the screen. The back icon only finishes.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvetra.bean.push.PushMsgBean;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.MsgTimeUtils;

import java.io.Serializable;

/**
 * 消息详情界面
 *
 */
public class PushDetailActivity extends BaseActivity {

    
    TextView contentView;
    TextView timeView;
    PushMsgBean pushMsg;
    
    

    @Override
    public void bindView() {
        super.bindView();
        
        Intent intent = getIntent();
        Serializable s = intent.getSerializableExtra("PushConstantDETAIL");
        if(s == null || !(s instanceof PushMsgBean)){
            
            toast("获取消息失败");
            finish();
            return;
        }
        
        // The cast is safe at this point because the instanceof test above rejected every other
        // type, and null as well.
        pushMsg = (PushMsgBean)s;
        
        setTitle(R.drawable.ym_any_back, "系统消息", 0);
        
        contentView = (TextView)findViewById(R.id.tv_detail_context);
        timeView  = (TextView)findViewById(R.id.tv_detail_time);
        
        contentView.setText(pushMsg.getContent());
        // The raw time is passed through MsgTimeUtils.formatTime, so this view uses the same time
        // format as the list screen.
        timeView.setText(MsgTimeUtils.formatTime(pushMsg.getTime()));
    }
    
    
    @Override
    public void leftIconAction(View v) {
        finish();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_detail;
    }

}
