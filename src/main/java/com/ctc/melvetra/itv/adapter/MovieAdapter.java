/*
 * Binds a list of Program items to list rows of two kinds: a Program with a non-empty sectionName
 * becomes a clickable label row, and any other becomes a content row built around a two-page
 * ViewPager whose second page shows the program. Content rows keep their child views in a
 * ViewHolder stored as the row tag. Every click is sent to the adapter's context, which must
 * implement View.OnClickListener or the casts throw ClassCastException. The clicked Program, the
 * pager and its side layouts reach that handler as view tags. The program's flag chooses how the
 * body page is filled.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.ArrayResources;
import com.ctc.itv.melvetra.ColorIds;
import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.melvetra.itv.data.MenuType;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.ctc.melvetra.itv.widget.Lunar;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影 Adapter
 */
public class MovieAdapter extends IBaseAdapter<Program> {
    /**
     * 布局的类型
     */
    private final int VIEW_TYPE = 2;
    /**
     * 节目状态颜色数组
     */
    private TypedArray colors;

    /**
     * 节目状态文字
     */
    private String[] statusText;

    /**
     * 菜单数据类型
     */
    private MenuType menuType;

    /**
     * menuType is assigned only here, so menu choices applied when a holder is created hold for
     * every recycled row. colors holds color resource ids resolved by index at bind time, and the
     * last statusText entry serves as the fallback status.
     */
    public MovieAdapter(Context context, List<Program> list, MenuType menuType) {
        super(context, list);
        this.menuType = menuType;
        this.colors = context.getResources().obtainTypedArray(ArrayResources.tv_programStatusColors);
        statusText = context.getResources().getStringArray(ArrayResources.tv_programStatusTexts);
    }

    /**
     * Each new row gets its own fresh pair of pages, so no page view is shared between pagers;
     * getView relies on index 1 being the body page.
     */
    private ArrayList<View> getViews() {
        ArrayList<View> list = new ArrayList<View>();
        RelativeLayout view1 = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_tv_item0, null);
        RelativeLayout view2 = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_tv_item1, null);
        list.add(view1);
        list.add(view2);
        return list;
    }

    /**
     * Type 1 marks label rows and type 0 content rows, the two types getViewTypeCount reports.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(getItem(position).sectionName)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Program program = getItem(position);
        // Label rows are inflated anew on every call, ignoring convertView, and carry the Program
        // as the label's plain tag rather than under a keyed tag.
        if (!TextUtils.isEmpty(program.sectionName)) {
            convertView = inflater.inflate(LayoutIds.tv_item_todaypoint_list_label, parent, false);
            TextView labelTxt = (TextView) convertView.findViewById(ViewIds.tv_label);
            labelTxt.setText(program.sectionName);
            labelTxt.setOnClickListener((View.OnClickListener) context);
            labelTxt.setTag(program);
        } else {
            // 当不为空时，说明已不是一个新的view,取出ViewHolder
            if (convertView != null && convertView instanceof LinearLayout) {
                holder = (ViewHolder) convertView.getTag();
                // 打开listview时，第一个被打开的view设置成关闭状态
                if (getItem(position).isExpanded) {
                    getItem(position).isExpanded = false;
                }
            } else {
                holder = new ViewHolder(this);
                convertView = inflater.inflate(LayoutIds.tv_item_tv_list_content, null);
                // 整个条目
                holder.pager = (ViewPager) convertView.findViewById(ViewIds.tv_item_pager);
                ArrayList<View> views = getViews();
                // The body page is not inside convertView, so its child views are looked up in
                // bodyView.
                View bodyView = views.get(1);
                holder.pager.setAdapter(new ViewPagerAdapter(views));

                // 显示左侧视图
                holder.playLayout = (RelativeLayout) convertView.findViewById(ViewIds.tv_layout_local_play);
                holder.play = (ImageView) convertView.findViewById(ViewIds.tv_menu_local_play);

                holder.cancelBtn = (ImageView) convertView.findViewById(ViewIds.tv_menu_cancel);
                holder.watchBtn = (ImageView) convertView.findViewById(ViewIds.tv_menu_watched);
                holder.chaseBtn = (ImageView) convertView.findViewById(ViewIds.tv_menu_chase);
                holder.favBtn = (ImageView) convertView.findViewById(ViewIds.tv_menu_add_fav);

                holder.frame = (ImageView) bodyView.findViewById(ViewIds.tv_logo_frame);
                holder.bodyLayout = (RelativeLayout) bodyView.findViewById(ViewIds.tv_body);
                holder.logo = (ImageView) bodyView.findViewById(ViewIds.tv_channel_logo);
                holder.programName = (TextView) bodyView.findViewById(ViewIds.tv_program_name);
                holder.programTime = (TextView) bodyView.findViewById(ViewIds.tv_program_time);
                holder.programStatus = (TextView) bodyView.findViewById(ViewIds.tv_program_status);
                holder.goPlay = (RelativeLayout) bodyView.findViewById(ViewIds.tv_go_play_layout);

                bodyView.findViewById(ViewIds.tv_logo_frame).setVisibility(View.VISIBLE);

                holder.ll_mh_todaypoint_pushtv = (LinearLayout) convertView.findViewById(ViewIds.tv_ll_mh_todaypoint_pushtv);

                holder.rightBgLayout = (RelativeLayout) convertView.findViewById(ViewIds.tv_right_bg_layout);
                holder.leftBgLayout = (LinearLayout) convertView.findViewById(ViewIds.tv_left_bg_layout);

                // The pager carries its background layouts and each of the cancel, favourite and
                // chase buttons carries the pager, so a click handler can reach the row from the
                // clicked view.
                holder.pager.setTag(ViewIds.tv_tag_holder_left, holder.leftBgLayout);
                holder.pager.setTag(ViewIds.tv_tag_holder_right, holder.rightBgLayout);

                holder.cancelBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);
                holder.favBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);
                holder.chaseBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);

                // Runs only when a holder is created: backup_play shows the local play layout,
                // fav_delete marks the favourite button with a true tag, other types change
                // nothing.
                switch (menuType) {
                    case backup_play:
                        holder.playLayout.setVisibility(View.VISIBLE);
                        break;

                    case fav_delete:
                        holder.favBtn.setTag(ViewIds.tv_tag_holder_fav_delete, true);
                        break;

                    default:
                        break;
                }
                convertView.setTag(holder);
            }
            // From here the row is rebound on every call, new or recycled, because the Program at
            // this position changes while the views stay.
            holder.ll_mh_todaypoint_pushtv.setTag(ViewIds.tv_tag_holder_program, program);
            holder.ll_mh_todaypoint_pushtv.setOnClickListener((View.OnClickListener) context);
            holder.goPlay.setVisibility(View.GONE);
            holder.goPlay.setTag(program);
            holder.goPlay.setOnClickListener((View.OnClickListener) context);

            holder.cancelBtn.setOnClickListener((View.OnClickListener) context);
            holder.watchBtn.setOnClickListener((View.OnClickListener) context);
            holder.chaseBtn.setOnClickListener((View.OnClickListener) context);
            holder.favBtn.setOnClickListener((View.OnClickListener) context);
            holder.favBtn.setTag(ViewIds.tv_tag_holder_program, program);
            holder.pager.setTag(ViewIds.tv_tag_holder_program, program);

            holder.pager.setTag(ViewIds.tv_tag_holder_body, holder.bodyLayout);
            // Each bind returns the pager to the body page, so a row recycled while on page 0
            // shows its program.
            holder.pager.setCurrentItem(1, true);

            OnItemBodyThrowListener listener = null;
            // A page change listener exists only when the context implements
            // onItemThrowedListener, and a left listener is added only to it; otherwise null is
            // set, which removes any listener left on a recycled pager.
            if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener) {
                listener = new OnItemBodyThrowListener(holder.pager, position, (OnItemBodyThrowListener.onItemThrowedListener) getContext());
            }
            if (listener != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener) {
                listener.setLeftListener((OnItemBodyThrowListener.onItemLeftThrowedListener) getContext());
            }

            holder.pager.setOnPageChangeListener(listener);
            // 节目名称
            holder.programName.setText(program.programName + "");

            holder.programStatus.setTextColor(context.getResources().getColor(ColorIds.tv_programstatus_review));
            // Only flags 1 and 0 fill the body; other values leave time, status text, logo and
            // frame as the holder last had them, with the review color.
            if (program.flag == 1) {
                holder.frame.setVisibility(View.VISIBLE);
                String onlineTime = program.onlineTime;
                // At most four characters of onlineTime are shown: a 10-character value keeps
                // characters 0 to 3, shorter values stay whole.
                if (null != onlineTime && onlineTime.length() > 4) {
                    onlineTime = onlineTime.substring(0, 4);
                }
                holder.programTime.setText("");
                if (StringUtils.isNotEmpty(program.onlineTime)) {
                    String time = context.getResources().getString(StringIds.tv_movie_detail_time);
                    holder.programTime.setText(time.replace("{onlineTime}", onlineTime));
                }

                // Performers are appended after a slash only when the time text is non-empty, so
                // without an online time they are not shown.
                if (StringUtils.isNotEmpty(program.stagers)) {
                    String stagers = context.getResources().getString(StringIds.tv_movie_detail_stagers);
                    stagers = stagers.replace("{stagers}", program.stagers);
                    String startTime = holder.programTime.getText().toString();
                    if (StringUtils.isNotEmpty(startTime)) {
                        startTime += "/";
                        holder.programTime.setText(startTime + stagers);
                    }
                }
                holder.programStatus.setText(context.getResources().getString(StringIds.tv_video_status));

                holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);
                if (StringUtils.isNotEmpty(program.squarePhoto)) {
                    loadImage(holder.logo, program.squarePhoto, DrawableIds.tv_movie_default);
                } else {
                    holder.logo.setImageResource(DrawableIds.tv_movie_default);
                }
                // 今日看点/电影
            } else if (program.flag == 0) {
                holder.frame.setVisibility(View.GONE);
                holder.pager.setOnTouchListener(new onTouchListener());

                // The index is timestatus when tvodStatus is 1 or timestatus is non-zero, each
                // array bounds-checked separately. With three colors and texts, timestatus 2 shows
                // entry 2 in its color; timestatus 0 with tvodStatus 0 shows the last text in the
                // review color.
                if (program.tvodStatus == 1 || program.timestatus != 0) {
                    int status = program.timestatus;
                    if (status >= 0 && status < colors.length()) {
                        holder.programStatus.setTextColor(getContext().getResources().getColor(colors.getResourceId(status, 0)));
                    }
                    if (status >= 0 && status < statusText.length) {
                        holder.programStatus.setText(statusText[status]);
                    }
                } else {
                    holder.programStatus.setText(statusText[statusText.length - 1]);
                }

                String dayOfWeek = "";
                // The first ten characters of startTime go to Lunar.getWeekDay with 0, followed by
                // two spaces; a shorter or null startTime gives no prefix, and the start-end range
                // follows unless start and end concatenate to an empty string.
                if (program.startTime != null && program.startTime.length() >= 10) {
                    dayOfWeek = Lunar.getWeekDay(program.startTime.substring(0, 10), 0) + "  ";
                }
                // 节目播出时间
                holder.programTime
                        .setText(dayOfWeek + (StringUtils.isEmpty(program.start + "" + program.end) ? "" : program.start + "-" + program.end));

                // 节目频道图
                holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The scale type is set on every bind because flag 1 photos use FIT_XY and channel
                // logos FIT_CENTER on the same recycled view.
                if (StringUtils.isNotEmpty(program.channelLogoUrl)) {
                    loadImage(holder.logo, program.channelLogoUrl, DrawableIds.tv_tv_channel_logo_default);
                } else {
                    holder.logo.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.tv_tv_channel_logo_default));
                }

            }

            // Wired for every flag value, with the current Program under the program key for the
            // context's click handler.
            holder.bodyLayout.setOnClickListener((View.OnClickListener) context);

            holder.bodyLayout.setTag(ViewIds.tv_tag_holder_program, program);
        }
        return convertView;
    }
}
