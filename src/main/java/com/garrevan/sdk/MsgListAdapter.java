/*
 * Pages messages out of MessageStore into a list shared with the activity and binds each message
 * to a row. onScrollNext queries one page of PAGE_SIZE messages for the adapter's type and
 * deviceId at curPage, appends it to dataList, and tells the infinite-scroll base whether more
 * pages exist; curPage advances only after a full page. getInfiniteScrollListView picks the title,
 * second line, time text and icon from fields of each Msg, and in multi-choice mode checks rows
 * whose title is in the shared selection list. calTime turns an epoch-millisecond time into a
 * label relative to now.
 */
package com.garrevan.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrevan.lib.R;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.MessageStore;
import com.garrevan.lib.widget.page.InfiniteScrollListAdapter;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.domain.Msg;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MsgListAdapter extends InfiniteScrollListAdapter {

    /**
     * A page shorter than this ends the list; a full page moves curPage on.
     */
    private static final int PAGE_SIZE = 20;
    private Context context;
    private List<Msg> dataList;
    private List<String> selectid;
    private TextView noMsgTxt;
    private ListView listView;
    /**
     * Zero-based page index passed to queryMessages; the activity sets it back to 0 before each
     * reload.
     */
    private int curPage = 0;
    private String type = null;
    /**
     * True only until the first onScrollNext call.
     */
    private boolean firstShow = true;
    private boolean mulChoice = false;
    private String deviceId;

    public MsgListAdapter(ListView listView, Context context, List<Msg> dataList, List<String> selectid, TextView noMsgTxt,
            String type, String deviceId) {
        this.listView = listView;
        this.context = context;
        this.dataList = dataList;
        this.selectid = selectid;
        this.noMsgTxt = noMsgTxt;
        this.type = type;
        this.deviceId = deviceId;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScrollNext() {
        Logger.log(TAG, "curPage = " + curPage);
        lock();
        List<Msg> msgs = MessageStore.queryMessages(type, curPage, PAGE_SIZE, deviceId);
        if (firstShow) {
            firstShow = false;
            if (msgs != null && !msgs.isEmpty()) {
                noMsgTxt.setVisibility(View.GONE);
            } else {
                noMsgTxt.setVisibility(View.VISIBLE);
            }
        }

        // An empty or null first page shows the empty hint and ends the list without touching
        // dataList.
        if (curPage == 0 && (msgs == null || msgs.isEmpty())) {
            noMsgTxt.setVisibility(View.VISIBLE);
            notifyEndOfList();
        } else {
            noMsgTxt.setVisibility(View.GONE);
            // On a later page a null result returns before any list, end-of-list or change
            // notification.
            if (msgs == null) {
                return;
            }
            // With 20 per page: page 0 returning 20 calls notifyHasMore and moves to page 1; page
            // 1 returning 7 ends the list and leaves curPage at 1.
            if (msgs.size() < PAGE_SIZE) {
                notifyEndOfList();
            } else {
                notifyHasMore();
                curPage++;
            }
            dataList.addAll(msgs);
            // Targets the start of the newly added page, e.g. 40 rows after appending page 1 gives
            // 40 - 20 + 1 = 21.
            listView.smoothScrollToPosition(getCount() - PAGE_SIZE + 1);
        }

        notifyDataSetChanged();
    }

    /**
     * Stored as each row's tag; the activity reads it back in its click listeners to toggle the
     * checkbox.
     */
    public class ViewHolder {
        public ImageView iconView;
        public TextView recvTimeView;
        public TextView titleView;
        public TextView contentView;
        public CheckBox selectCheckBox;
        public View selectContainer;
    }

    @Override
    public View getInfiniteScrollListView(int index, View convertView,
            ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Rows are recycled: only a new row inflates and looks up its children; a reused row takes
        // its holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.msg_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.img_msg_icon);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.txt_title);
            viewHolder.contentView = (TextView) convertView
                    .findViewById(R.id.txt_content);
            viewHolder.recvTimeView = (TextView) convertView
                    .findViewById(R.id.txt_msg_recv_time);
            viewHolder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.select_flag);
            viewHolder.selectContainer = convertView.findViewById(R.id.select_flag_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The checkbox is set in both branches because a recycled row keeps its previous checked
        // state.
        if (mulChoice) {
            viewHolder.selectContainer.setVisibility(View.VISIBLE);
            if (selectid.contains(dataList.get(index).getTitle())) {
                viewHolder.selectCheckBox.setChecked(true);
            } else {
                viewHolder.selectCheckBox.setChecked(false);
            }
        } else {
            viewHolder.selectContainer.setVisibility(View.GONE);
        }

        Msg msgInfo = dataList.get(index);
        // Rows whose officialId is "levelFault" use the content as title; all others use the
        // description.
        if ("levelFault".equals(msgInfo.getOfficialId())) {
            viewHolder.titleView.setText(msgInfo.getContent());
        } else {
            viewHolder.titleView.setText(msgInfo.getDescription());
        }
        // The two official levels show the content on the second line, falling back to receive
        // time when it is empty; every other message shows receive time.
        if ("levelOfficialNormal".equals(msgInfo.getOfficialId())
                || "levelOfficialUrl".equals(msgInfo.getOfficialId())) {
            String tip = msgInfo.getContent();
            if (TextUtils.isEmpty(tip)) {
                tip = msgInfo.getReceiveTime();
            }
            viewHolder.contentView.setText(tip);
        } else {
            viewHolder.contentView.setText(msgInfo.getReceiveTime());
        }
        // time is either an ISO-like string with "T" or epoch milliseconds
        String time = "";
        // A null device value leaves the time blank; a value without "T" that is not numeric makes
        // parseLong throw NumberFormatException.
        if (msgInfo.getDevice() != null) {
            if (msgInfo.getDevice().contains("T")) {
                time = msgInfo.getDevice().replace("T", " ");
            } else {
                time = calTime(Long.valueOf(Long.parseLong(msgInfo.getDevice())));
            }
        }
        viewHolder.recvTimeView.setText(time);
        // True only when extra1 equals "0"; any other value, including null or the "1" the
        // activity sets on click, picks the "off" icon.
        boolean isRead = "0".equals(msgInfo.getExtra1());

        // The icon depends on level plus officialId; rows that match none of these branches keep
        // whatever image the view already had.
        if ("typeDevice".equals(msgInfo.getLevel())
                && msgInfo.getOfficialId() != null) {
            String officialId = msgInfo.getOfficialId();

            if ("levelNotify".equals(officialId)
                    || "5".equals(officialId)) {
                if (isRead) {
                    viewHolder.iconView.setImageResource(R.drawable.msg_notify_on);
                } else {
                    viewHolder.iconView.setImageResource(R.drawable.msg_notify_off);
                }
            } else if ("6".equals(officialId)) {
                if (isRead) {
                    viewHolder.iconView.setImageResource(R.drawable.msg_alarm_on);
                } else {
                    viewHolder.iconView.setImageResource(R.drawable.msg_alarm_off);
                }
            } else if ("levelFault".equals(officialId)) {
                if (isRead) {
                    viewHolder.iconView.setImageResource(R.drawable.msg_fault_on);
                } else {
                    viewHolder.iconView.setImageResource(R.drawable.msg_fault_off);
                }
            }
        } else if ("typeOfficial".equals(msgInfo.getLevel())
                && msgInfo.getOfficialId() != null) {
            if (isRead) {
                viewHolder.iconView.setImageResource(R.drawable.msg_official_on);
            } else {
                viewHolder.iconView.setImageResource(R.drawable.msg_official_off);
            }
        }

        return convertView;

    }

    /**
     * Compares the message time (calendar, weekNow, week) with now (calendar2, weedOfyear,
     * weekOfday): another year gives a full date, the current week gives time, a yesterday prefix
     * or a weekday name, and the rest gives month and day. WEEK_OF_YEAR and DAY_OF_WEEK follow the
     * default locale's calendar. Example: message on Wednesday and today Thursday in the same week
     * gives yesterday plus HH:mm; message on Tuesday gives the weekday name and time.
     */
    private String calTime(Long time) {
        String datestr = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        Calendar calendar2 = Calendar.getInstance();
        Date now = new Date();
        calendar2.setTime(now);

        if (calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) {
            int weekNow = calendar.get(Calendar.WEEK_OF_YEAR);
            int weedOfyear = calendar2.get(Calendar.WEEK_OF_YEAR);

            int week = calendar.get(Calendar.DAY_OF_WEEK);
            int weekOfday = calendar2.get(Calendar.DAY_OF_WEEK);

            // Reached for a non-Sunday message in the current week; today's time only when the
            // weekdays match.
            if (weekNow == weedOfyear && week != Calendar.SUNDAY) {// 今天、昨天
                if (week == weekOfday) {
                    datestr = AppUtils.formatDate(time, "HH:mm");
                } else if (week == weekOfday - 1) {
                    datestr = AppUtils.getString2(R.string.yesterday)
                            + AppUtils.formatDate(time, "HH:mm");
                } else {
                    datestr = AppUtils.formatDate(time, "EEEE HH:mm");
                    // The weekday text goes through a replacement of the msg_week string with
                    // msg_week1; replaceAll treats its first argument as a regular expression.
                    if (datestr.contains(AppUtils.getString2(R.string.msg_week))) {
                        datestr = datestr.replaceAll(AppUtils.getString2(R.string.msg_week),
                                AppUtils.getString2(R.string.msg_week1));
                    }
                }
            } else if (weekNow == weedOfyear && weekOfday == Calendar.SUNDAY) {
                datestr = AppUtils.formatDate(time, "HH:mm");
            } else if (weekNow == (weedOfyear - 1) && weekOfday == Calendar.SUNDAY && week != Calendar.SUNDAY) {
                if (week == Calendar.SATURDAY) {
                    datestr = AppUtils.getString2(R.string.yesterday)
                            + AppUtils.formatDate(time, "HH:mm");
                } else {
                    datestr = AppUtils.formatDate(time, "EEEE HH:mm");
                    if (datestr.contains(AppUtils.getString2(R.string.msg_week))) {
                        // Unlike the branch above, only the first occurrence is replaced.
                        datestr = datestr.replaceFirst(AppUtils.getString2(R.string.msg_week),
                                AppUtils.getString2(R.string.msg_week1));
                    }
                }
            } else {
                // Any other date in the current year shows month and day.
                datestr = AppUtils.formatDate(time, "MM-dd HH:mm");
            }
        } else {
            datestr = AppUtils.formatDate(time, "yyyy-MM-dd HH:mm");
        }
        return datestr;
    }

    /**
     * The activity calls this with 0 before clearing the shared list and calling onScrollNext.
     */
    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public boolean isMulChoice() {
        return mulChoice;
    }

    /**
     * Only flips the flag; rows show or hide their checkboxes on the next notifyDataSetChanged.
     */
    public void setMulChoice(boolean mulChoice) {
        this.mulChoice = mulChoice;
    }
}
