/*
 * Binds channels to a list with sticky category headers. Each row is either a section label, when
 * the channel's program has a sectionName, or a swipeable row. A swipeable row's ViewPager holds a
 * settings page and a body page showing the program name, time, live status and channel logo. The
 * body page is shown first, and swipes are reported to the context when it implements the
 * throw-listener interfaces. Tags on the favourite button, pager and body carry the Program,
 * Channel and pager so that the context's click handler acts on the right row, and the menu type
 * can mark favourite buttons for deletion.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.MenuType;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.http.opensource.StickyListHeadersAdapter;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TvAdapter extends IBaseAdapter<Channel> implements StickyListHeadersAdapter
{

    /**
     * Fixed for the adapter's lifetime; only fav_delete changes anything, by tagging favourite
     * buttons.
     */
    private MenuType menuType;

    public TvAdapter(Context context, List<Channel> dataList, MenuType menuType)
    {
        super(context, dataList);
        this.menuType = menuType;
    }

    /**
     * Builds a new settings page and body page for each new row; index 1, the body, is the page
     * the row opens on.
     */
    private ArrayList<View> getViews()
    {
        ArrayList<View> views = new ArrayList<View>();
        RelativeLayout headFuncSettingLayout = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_tv_item0, null);
        RelativeLayout bodyLayout = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_tv_item1, null);
        views.add(headFuncSettingLayout);
        views.add(bodyLayout);
        return views;
    }

    @Override
    public int getItemViewType(int position)
    {
        Channel channel = getItem(position);
        // Returns 0 for content rows and 1 for label rows, using the same sectionName test that
        // getView applies to the channel's program.
        return TextUtils.isEmpty(channel.channelProgram.sectionName) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TvViewHolder holder = null;
        Channel channel = getItem(position);
        Program pData = channel.channelProgram;
        if (pData != null && !TextUtils.isEmpty(pData.sectionName))
        {
            // Label rows are inflated anew every time with the "more" link hidden; convertView is
            // not reused for them.
            convertView = inflater.inflate(LayoutIds.tv_item_todaypoint_list_label, parent, false);
            TextView label = (TextView) convertView.findViewById(ViewIds.tv_label);
            View tv_label_more = convertView.findViewById(ViewIds.tv_tv_lable_more);
            tv_label_more.setVisibility(View.GONE);
            label.setText(pData.sectionName);
        }
        else
        {
            // A recycled LinearLayout is reused as a content row, with its holder taken from the
            // tag; every content row here has the same two pages.
            if (convertView != null && convertView instanceof LinearLayout)
            {
                holder = (TvViewHolder) convertView.getTag();
                // On reuse, the expanded flag of the program being bound is cleared.
                if (pData.isExpanded)
                {
                    pData.isExpanded = false;
                }
            }
            else
            {
                holder = new TvViewHolder();
                convertView = inflater.inflate(LayoutIds.tv_item_tv_list_content, null);
                holder.pager = (ViewPager) convertView.findViewById(ViewIds.tv_item_pager);
                ArrayList<View> viewList = getViews();
                View childView = viewList.get(1);
                holder.pager.setAdapter(new ViewPagerAdapter(viewList));
                holder.bodyLayout = (RelativeLayout) childView.findViewById(ViewIds.tv_body);
                holder.logo = (ImageView) childView.findViewById(ViewIds.tv_channel_logo);
                holder.programName = (TextView) childView.findViewById(ViewIds.tv_program_name);
                holder.programTime = (TextView) childView.findViewById(ViewIds.tv_program_time);
                holder.programStatus = (TextView) childView.findViewById(ViewIds.tv_program_status);
                holder.channelName = (TextView) childView.findViewById(ViewIds.tv_channel_name);
                holder.channelName.setVisibility(View.VISIBLE);
                holder.playBtn = (ImageView) childView.findViewById(ViewIds.tv_btn_play);
                holder.goPlay = (RelativeLayout) childView.findViewById(ViewIds.tv_go_play_layout);
                childView.findViewById(ViewIds.tv_logo_frame).setVisibility(View.GONE);
                holder.ll_mh_todaypoint_pushtv = (LinearLayout) convertView.findViewById(ViewIds.tv_ll_mh_todaypoint_pushtv);

                holder.rightBgLayout = (RelativeLayout) convertView.findViewById(ViewIds.tv_right_bg_layout);
                holder.favBtn = (ImageView) convertView.findViewById(ViewIds.tv_menu_add_fav);
                holder.rightBgLayout = (RelativeLayout) convertView.findViewById(ViewIds.tv_right_bg_layout);
                holder.leftBgLayout = (LinearLayout) convertView.findViewById(ViewIds.tv_left_bg_layout);

                // The delete flag is set only when the holder is built. Reused rows still carry
                // the right flag because menuType does not change after construction.
                switch (menuType)
                {
                case fav_delete:
                    holder.favBtn.setTag(ViewIds.tv_tag_holder_fav_delete, true);
                    break;

                default:
                    break;
                }
                convertView.setTag(holder);
            }

            // The play area (the play button with its word 播放) appears only when the program has a
            // tysxChannelLiveId.
            if (StringUtils.isNotEmpty(pData.tysxChannelLiveId))
            {
                holder.goPlay.setVisibility(View.VISIBLE);
                holder.playBtn.setTag(pData);
                holder.playBtn.setOnClickListener((OnClickListener) context);
            }
            else
            {
                holder.goPlay.setVisibility(View.GONE);
            }
            // Listeners and tags are set on each bind, because a recycled row still holds those of
            // its earlier channel.
            holder.ll_mh_todaypoint_pushtv.setTag(ViewIds.tv_tag_holder_program, pData);
            holder.ll_mh_todaypoint_pushtv.setOnClickListener((OnClickListener) context);
            holder.favBtn.setOnClickListener((OnClickListener) context);
            holder.favBtn.setTag(ViewIds.tv_tag_holder_program, pData);
            holder.favBtn.setTag(ViewIds.tv_tag_holder_channel, channel);
            // The favourite button carries the pager, and the pager carries the background
            // layouts, so a click or swipe handler can reach the row's other views.
            holder.favBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);
            holder.pager.setTag(ViewIds.tv_tag_holder_program, pData);
            // Page 1 is the body, so each bind shows the body with the settings page to its left.
            holder.pager.setCurrentItem(1, true);
            holder.pager.setTag(ViewIds.tv_tag_holder_left, holder.leftBgLayout);
            holder.pager.setTag(ViewIds.tv_tag_holder_right, holder.rightBgLayout);

            OnItemBodyThrowListener onItemThrowedListener = null;
            // A swipe listener bound to this position is made only if the context implements
            // onItemThrowedListener. It gets a left-swipe callback only if the context also
            // implements onItemLeftThrowedListener, and it replaces the one a recycled pager had.
            if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener)
            {
                onItemThrowedListener = new OnItemBodyThrowListener(holder.pager, position,
                        (OnItemBodyThrowListener.onItemThrowedListener) getContext());
            }
            if (onItemThrowedListener != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener)
            {
                onItemThrowedListener.setLeftListener((OnItemBodyThrowListener.onItemLeftThrowedListener) getContext());
            }
            holder.pager.setOnPageChangeListener(onItemThrowedListener);
            holder.programName.setText("" + pData.programName);
            // Start and end are first joined with no separator, only to test whether the result is
            // empty. When it is not, the text becomes start-end; for example "20:00" and "21:00"
            // give "20:00-21:00".
            String programTime = new StringBuilder(pData.start + "").append(pData.end + "").toString();
            programTime = StringUtils.isEmpty(programTime) ? "" : new StringBuilder(pData.start + "").append("-").append(pData.end + "").toString();
            holder.programTime.setText(programTime);
            // The status text is always the on-live string resource.
            holder.programStatus.setText(context.getResources().getString(StringIds.tv_on_live));
            // A logo URL is loaded only if it is non-empty and longer than 10 characters.
            // Otherwise the default logo is set, which also replaces a recycled row's earlier
            // logo.
            if (StringUtils.isNotEmpty(channel.channelLogoUrl) && channel.channelLogoUrl.length()>10)
            {
                loadImageNoAnimal(holder.logo, channel.channelLogoUrl, DrawableIds.tv_tv_channel_logo_default);
            }
            else
            {
            	holder.logo.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.tv_tv_channel_logo_default));
            }
            
            // A click on the body gives the context the Channel through the tv_tag_holder_channel
            // tag.
            holder.bodyLayout.setOnClickListener((OnClickListener) context);
            holder.bodyLayout.setTag(ViewIds.tv_tag_holder_channel, channel);
        }

        return convertView;
    }

    /** The sticky header of a channel's category (the list's label row, without its "more" link). */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        // The "more" link is hidden only at inflation, since a recycled header view already has it
        // hidden.
        if (convertView == null)
        {
            convertView = inflater.inflate(LayoutIds.tv_item_todaypoint_list_label, parent, false);
            convertView.findViewById(ViewIds.tv_tv_lable_more).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(ViewIds.tv_label)).setText(getItem(position).categoryName);
        return convertView;
    }

    @Override
    public long getHeaderId(int position)
    {
        // The list starts a new sticky header wherever this id changes between rows, so rows of
        // one category must be adjacent to share a header.
        return getItem(position).categoryId;
    }

}
