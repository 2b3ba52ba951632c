/*
 * A category tile for the push message center shows a category title and icon, an unread marker,
 * and the newest message's title and content, on a white background. setViewType picks the
 * category, and a click on the tile reports that category to the registered listener. Child views
 * are looked up once in the constructor, so every setter can be called any time after
 * construction.
 */
package com.melvetra.view.push;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.bean.push.PushMsgBean;

public class PushCenterView extends ConstraintLayout {

    public interface CategoryClickListener {
        void onCategoryClick(View view, int type);
    }

    public PushCenterView(Context context) {
        super(context);
        init(context);
    }

    public PushCenterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PushCenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_push_center, this, true);
        setBackgroundResource(com.garrevan.lib.R.color.white);
        findViews();
        setListeners();
    }

    TextView titleView, msgTitleView, msgContextView;
    ImageView msgImgView;
    View unreadView;

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        msgImgView = (ImageView) findViewById(R.id.iv_msg);
        msgTitleView = (TextView) findViewById(R.id.tv_title_msg);
        msgContextView = (TextView) findViewById(R.id.tv_context_msg);
        unreadView = findViewById(R.id.iv_unread);
    }

    /**
     * Category reported on click; stays 1 until setViewType changes it.
     */
    int mCategory = 1;

    /**
     * Any type is stored, but only 1 to 4 change the title. Only 1 and 2 also swap the icon, so
     * for 3 and 4 the icon stays whatever the layout or an earlier call set, and other values
     * leave both title and icon untouched.
     */
    public void setViewType(int type) {
        this.mCategory = type;
        switch (type) {
            case 1:
                titleView.setText("系统消息");
                msgImgView.setImageResource(R.drawable.icon_push_system);
                break;
            case 2:
                titleView.setText("设备消息");
                msgImgView.setImageResource(R.drawable.icon_push_device);
                break;
            case 3:
                titleView.setText("控制消息");
                break;
            case 4:
                titleView.setText("智能家居");
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so the marker frees its space when nothing is unread.
     */
    public void setIsHaveUnread(boolean isHave) {
        if (isHave) {
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    public void setShowMsg(PushMsgBean msgBean) {
        msgTitleView.setText(msgBean.getTitle());
        msgContextView.setText(msgBean.getContent());
    }

    CategoryClickListener mListener;

    public void setOnClickTypeListener(CategoryClickListener listener) {
        this.mListener = listener;
    }

    private void setListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the category stored at click time, e.g. after setViewType(2) a click
                // yields onCategoryClick(view, 2); nothing happens while no listener is set.
                if (mListener != null) {
                    mListener.onCategoryClick(view, mCategory);
                }
            }
        });
    }
}
