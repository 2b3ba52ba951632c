/*
 * A system message row built on BaseItemView shows the message title and a single combined
 * date-time, and marks read state through text colors and the arrow icon beside the more label.
 * setView fills title, time and read style from one message in one call, which suits reused rows.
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

public class PushSystemView extends BaseItemView {

    public PushSystemView(Context context) {
        super(context);
    }

    public PushSystemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PushSystemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    TextView titleView, timeView, moreView;
    ImageView rowView;

    @Override
    int setLayout() {
        return R.layout.view_push_system;
    }

    @Override
    void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        moreView = (TextView) findViewById(R.id.tv_more);
        rowView = (ImageView) findViewById(R.id.iv_more);
    }

    /**
     * Only 1 counts as read; any other value uses the unread colors. Title, time and the more
     * label change color together, and the arrow icon swaps to match.
     */
    @Override
    void setIsRead(int isRead) {
        if (isRead == 1) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.push_view_text_read));
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.push_view_text_read));
            moreView.setTextColor(ContextCompat.getColor(getContext(), R.color.push_view_text_read));
            rowView.setImageResource(R.drawable.icon_push_view_read);
        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.push_view_text_unread));
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.push_view_text_unread));
            moreView.setTextColor(ContextCompat.getColor(getContext(), R.color.push_view_text_unread));
            rowView.setImageResource(R.drawable.icon_push_view_unread);
        }
    }

    /**
     * Left empty, so taps anywhere on the row go only through the base whole-row click.
     */
    @Override
    void setMoreListener() {

    }

    @Override
    public void setView(PushMsgBean msgBean) {
        titleView.setText(msgBean.getTitle());
        // Unlike the device row, date and time go into one text view.
        timeView.setText(MsgTimeUtils.formatDateTime(msgBean.getTime()));
        setIsRead(msgBean.getIsRead());
    }
}
