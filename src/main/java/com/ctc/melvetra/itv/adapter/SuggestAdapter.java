/*
 * Binds feedback replies to list rows in reverse list order, using a right-hand layout for the
 * user's own replies and a left-hand one for server replies. getItem flips the index, and
 * getItemViewType and getView both go through it, so a row's type and its data always come from
 * the same entry. Each inflated row keeps a SuggestViewHolder in its tag so that recycled rows
 * skip the view lookups.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.SuggestData;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.List;

public class SuggestAdapter extends IBaseAdapter<SuggestData>
{

    // Items are shown in reverse order of the underlying list
    @Override
    public SuggestData getItem(int position)
    {
        // Example: with 5 entries, position 0 reads index 4 and position 4 reads index 0.
        return super.getItem(getCount()-position-1);
    }

    private static final int TYPE_MINE = 0;
    private static final int TYPE_SERVER = 1;
    private final int VIEW_TYPE = 2;

    @Override
    public int getItemViewType(int position)
    {
        // A myReply of 1 marks the user's own reply; any other value is treated as a server reply.
        return getItem(position).myReply == 1 ? TYPE_MINE : TYPE_SERVER;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must equal the number of distinct values getItemViewType returns, so that ListView only
        // hands back a recycled row of the same type and the right or left layout stays correct.
        return VIEW_TYPE;
    }

    public SuggestAdapter(Context context, List<SuggestData> dataList)
    {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SuggestViewHolder holder;
        SuggestData data = getItem(position);
        int type = getItemViewType(position);
        // A non-null convertView comes from a row of the same type, so its tagged holder matches
        // this layout.
        if (convertView == null)
        {
            holder = new SuggestViewHolder(this);
            switch (type)
            {
            case TYPE_MINE:
                convertView = inflater.inflate(LayoutIds.tv_item_feedback_right, null);
                break;
            case TYPE_SERVER:
                convertView = inflater.inflate(LayoutIds.tv_item_feedback_left, null);
                break;
            default:
                break;
            }
            holder.time = (TextView) convertView.findViewById(ViewIds.tv_time);
            holder.pic = (ImageView) convertView.findViewById(ViewIds.tv_pic);
            holder.content = (TextView) convertView.findViewById(ViewIds.tv_content);
            convertView.setTag(holder);
        }
        else
        {
            holder = (SuggestViewHolder) convertView.getTag();
        }
        holder.content.setText("" + data.replyContent);
        // An empty time is hidden with INVISIBLE rather than GONE, so the row keeps its height;
        // the other branch restores VISIBLE because a recycled row may have been hidden.
        if (StringUtils.isEmpty(data.replyTime))
        {
            holder.time.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText("" + data.replyTime);
        }
        if (type == TYPE_MINE)
        {
            // 从缓存获取头像
            String url = SharedPreferManager.getAppDataInfo(C.str.HEADPHOTO);
            // The avatar URL comes from stored app data rather than from the entry, so every own
            // reply shows the same picture, with the default user icon as placeholder.
            loadImage(holder.pic, url, DrawableIds.tv_user_icon_default);
        }
        else
        {
            holder.pic.setImageResource(DrawableIds.tv_feedback_default);
        }
        return convertView;
    }

}
