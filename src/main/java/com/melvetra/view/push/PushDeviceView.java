/*
 * A device message row built on BaseItemView shows the message title, its time and its date as two
 * separate texts, and colors the title and time by read state. A delete checkbox image can be
 * shown and switched between selected and unselected icons for edit mode. setView resets a reused
 * row by hiding the checkbox, so callers in delete mode must call setIsDel(true) and setIsCheck
 * after it.
 */
package com.melvetra.view.push;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.bean.push.PushMsgBean;
import com.melvetra.utils.MsgTimeUtils;

public class PushDeviceView extends BaseItemView {

    public PushDeviceView(Context context) {
        super(context);
    }

    public PushDeviceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PushDeviceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    TextView titleView, timeView, dayView;
    ImageView checkBox;

    @Override
    int setLayout() {
        return R.layout.view_push_device;
    }

    /**
     * Called from the base constructor after the layout is inflated, so these lookups find the
     * children of view_push_device.
     */
    @Override
    void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        dayView = (TextView) findViewById(R.id.tv_day);
        checkBox = (ImageView) findViewById(R.id.cb_del);
    }

    /**
     * Only 1 counts as read; 0 or any other value gets the unread color. The day text keeps its
     * color in both cases.
     */
    @Override
    void setIsRead(int isRead) {
        if (isRead == 1) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.push_view_text_read));
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.push_view_text_read));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.push_view_text_unread));
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.push_view_text_unread));
        }
    }

    public void setIsDel(boolean isShow) {
        if (isShow) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
    }

    public void setIsCheck(boolean isCheck) {
        if (isCheck) {
            checkBox.setImageResource(R.drawable.icon_push_del_select);
        } else {
            checkBox.setImageResource(R.drawable.icon_push_del_unselect);
        }
    }

    /**
     * No extra listeners: the row reacts only to the base class's whole-row click.
     */
    @Override
    void setMoreListener() {

    }

    @Override
    public void setView(PushMsgBean msgBean) {
        titleView.setText(msgBean.getTitle());
        timeView.setText(MsgTimeUtils.formatTime(msgBean.getTime()));
        dayView.setText(MsgTimeUtils.formatDate(msgBean.getTime()));
        setIsRead(msgBean.getIsRead());
        setIsDel(false);
    }
}
