/*
 * Shows a pull-to-refresh list of left messages and keeps it in step with asynchronous server
 * replies. show() binds the list, its adapter and a retry layout, then requests the first page;
 * pull-down refresh, load-more and the retry layout each send a request through CloudCommands.
 * Replies arrive as messages on the BroadcastHandler field, which parses the JSON into
 * newDataList, merges it into dataList, sorts it and redraws the adapter. refreshWay records which
 * gesture started the pending request and is cleared once its reply is handled, while page is
 * rolled back when a load-more returns nothing or fails. Tapping a row marks it read, requests its
 * detail when no local file exists, and opens a detail activity.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.R;
import com.garrevan.lib.core.CustomDialog;
import com.garrevan.lib.domain.LeaveMsgInfo;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.util.NetworkUtil2;
import com.garrevan.lib.util.ViewFactory;
import com.garrevan.lib.widget.custom.XListView;
import com.garrevan.tools.cache.BroadcastHandler;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.MessageHub;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the XListView listener so the list's pull-down and pull-up gestures call onRefresh
 * and onLoadMore.
 */
public class MessageBoardView extends BaseView implements XListView.IXListViewListener
{
    private static String TAG = "MessageBoardView";
    
    /**
     * Used both for the root layout in the constructor and for every row in getView.
     */
    private LayoutInflater inflater;
    
    private XListView listview;
    private MyAdapter myAdapter;
    
    /**
     * Items currently shown; the adapter reads this list directly, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<LeaveMsgInfo> dataList;
    /**
     * Items parsed from the latest list reply; replaced on each reply and null until the first one
     * arrives.
     */
    private List<LeaveMsgInfo> newDataList;
    
    /**
     * Message id of the last tapped row; the retry cases in the handler resend their requests for
     * this id.
     */
    private String selectedMsgid;
    private int selectedItem;
    
    /**
     * Holds only the most recently created loading dialog.
     */
    private CustomDialog dialog = null;
    
    private View failLayout;
    /**
     * Root background, switched to the empty-state drawable when there are no messages and to
     * white once a merge happens.
     */
    private RelativeLayout bg;
    
    // 加载 更多个数
    private final int count = 5;
    // 请求页码
    private int page = 0;
    
    // 加载更多 情况
    private String refreshWay;
    
    /**
     * True only until the first user-started request; while true no loading dialog is shown and an
     * empty reply shows the empty background instead of a toast.
     */
    private boolean isFirst = true;
    /**
     * Set false when a drop-down reply brings nothing newer than the current first item;
     * initFreshView shows the no-new hint and sets it back to true.
     */
    private boolean hasNew = true;
    
    /**
     * Single holder shared by all getView calls and reassigned on each one.
     */
    private ViewHoler viewHoler = null;
    
    /**
     * Row views cached by position; getView builds each position's row once and reuses it instead
     * of convertView.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    
    /**
     * Failed read-flag updates counted since the last tap on an unread row.
     */
    private int requestCount = 0;
    /**
     * Failed detail requests counted since the last tap on a row without a local detail file.
     */
    private int requestDetailCount = 0;
    
    public MessageBoardView(Context context)
    {
        super(context);
        inflater = LayoutInflater.from(context);
        // Only the root layout is inflated here; its children are looked up in show().
        view = inflater.inflate(R.layout.leavemsg_fail_layout, null);
        dataList = new ArrayList<LeaveMsgInfo>();
        // The handler field is initialised before the constructor body runs, so it is already
        // non-null here; close() passes it to removeSelf.
        handler.addSelf(handler);
    }
    
    /**
     * Binds the inflated children, attaches the adapter and listener, and starts the first load,
     * which shows no dialog because isFirst is still true.
     */
    @Override
    public void show()
    {
        super.show();
        
        listview = (XListView) view.findViewById(R.id.xlistview);
        bg = (RelativeLayout) view.findViewById(R.id.bg);
        failLayout = view.findViewById(R.id.fail_layout);
        listview.setDivider(new ColorDrawable(Color.WHITE));
        
        listview.setDividerHeight(AppUtils.dpToPx(context, 4));
        
        myAdapter = new MyAdapter();
        listview.setAdapter(myAdapter);
        listview.setXListViewListener(this);
        listview.getmFooterView().setState(0);
        
        queryDataSource(false);
        
        failLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Clearing refreshWay makes the reply be handled as a plain load, with a toast
                // rather than header or footer changes if it is empty.
                refreshWay = null;
                isFirst = false;
                queryDataSource(false);
            }
        });
    }
    
    /**
     * Always asks for the first page again; passing true skips the loading dialog because the list
     * header shows progress.
     */
    @Override
    public void onRefresh()
    {
        refreshWay = "drop-down";
        isFirst = false;
        queryDataSource(true);
        
    }
    
    /**
     * page is incremented before the request so the reply handlers can roll it back by one.
     */
    @Override
    public void onLoadMore()
    {
        isFirst = false;
        refreshWay = "pulling-up";
        page++;
        queryMoreData(page);
    }
    
    /**
     * The dialog and the hidden fail layout apply only to plain reloads after the first load; the
     * request always asks for page 0 with five items, the same size as count.
     */
    public void queryDataSource(boolean isRefresh)
    {
        if (!isRefresh)
        {
            if (!isFirst)
            {
                showLoading(true);
                showFail(false);
            }
        }
        CloudCommands.sendIntPairRequest(0, 5);
    }
    
    /**
     * Unlike queryDataSource, this shows no dialog; progress appears in the list footer.
     */
    public void queryMoreData(int page)
    {
        CloudCommands.sendIntPairRequest(page, count);
    }
    
    public void showLoading(boolean show)
    {
        if (show)
        {
            showDialog(context.getResources().getString(R.string.data_loading));
        }
        else
        {
            closeDialog();
        }
    }
    
    /**
     * The toast names no network or no server connection; the fail layout is shown in both cases
     * and also when neither check fails.
     */
    public void showFail(boolean show)
    {
        if (show)
        {
            // 判断网络连接
            if (!NetworkUtil2.isNetworkAvailable(context))
            {
                AppUtils.showToast(R.string.tip_network_unavailable);
            }
            else if (!CloudApplication.cloudService.isConnected())
            {
                AppUtils.showToast(R.string.tip_server_unconnect);
                
            }
            failLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            failLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Each call builds a new dialog and overwrites the field, so closeDialog can dismiss only the
     * latest one.
     */
    public void showDialog(String message)
    {
        dialog = ViewFactory.createDefault(context);
        dialog.setTitle(message);
        dialog.show();
    }
    
    public void closeDialog()
    {
        // The field is not cleared after dismissing, so later calls dismiss the same dialog again.
        if (null != dialog)
        {
            dialog.dismiss();
        }
    }
    
    /**
     * Backed directly by dataList; item ids are simply positions.
     */
    private class MyAdapter extends BaseAdapter
    {
        
        @Override
        public int getCount()
        {
            return dataList.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return dataList.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        /**
         * Because rows come from lmap by position, a row keeps its views across rebinding and only
         * its contents are reset below from the item now at that position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View v = null;
            if (lmap.get(position) == null)
            {
                viewHoler = new ViewHoler();
                v = inflater.inflate(R.layout.xlistview_item1, null);
                viewHoler.rel_toot = (RelativeLayout) v.findViewById(R.id.rel_root);
                viewHoler.iv_shoucang = (ImageView) v.findViewById(R.id.iv_shoucang);
                viewHoler.tv_time = (TextView) v.findViewById(R.id.tv_time);
                viewHoler.tv_ttime = (TextView) v.findViewById(R.id.tv_ttime);
                viewHoler.recv_peo = (TextView) v.findViewById(R.id.recv_peo);
                viewHoler.rel_bg = (TextView) v.findViewById(R.id.rel_bg);
                viewHoler.read_yn = (ImageView) v.findViewById(R.id.read_yn);
                viewHoler.card_bg = (ImageView) v.findViewById(R.id.card_bg);
                viewHoler.iv_content = (ImageView) v.findViewById(R.id.iv_content);
                lmap.put(position, v);
                v.setTag(viewHoler);
            }
            else
            {
                v = lmap.get(position);
                viewHoler = (ViewHoler) v.getTag();
            }
            // 单条点击 回调
            viewHoler.rel_toot.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    LeaveMsgInfo info = dataList.get(position);
                    
                    // Only unread items ("0") send a read update; the local flag flips first so
                    // the badge hides on the redraw, and requestCount restarts so the handler's
                    // retries begin afresh.
                    if (info.getReadFlag().equals("0"))
                    {
                        info.setReadFlag("1");
                        requestCount = 0;
                        CloudCommands.sendStringPairRequest(info.getMsgId(), "1");
                        myAdapter.notifyDataSetChanged();
                    }
                    
                    // Detail content is looked for in a file named by the message id; when it is
                    // missing a request for that id is sent and its failures are counted in
                    // requestDetailCount.
                    String filePath = Constants.cloudWindowDir + File.separator + info.getMsgId();
                    
                    File file = new File(filePath);
                    if (!file.exists())
                    {
                        requestDetailCount = 0;
                        CloudCommands.sendRemoveRequest(info.getMsgId());
                    }
                    
                    selectedMsgid = info.getMsgId();
                    selectedItem = position;
                    
                    // Reduces the image path to its last segment without extension: "a/b/pic.jpg"
                    // gives slash 3 and dot 7, so substring(4, 7) is "pic"; "a/b/pic" has no later
                    // dot and keeps "pic" to the end.
                    String msgInfo = info.getImageUrl();
                    if (null != msgInfo && !msgInfo.equals(""))
                    {
                        int slash = msgInfo.lastIndexOf("/");
                        int dot = msgInfo.lastIndexOf(".");
                        msgInfo = msgInfo.substring(slash + 1, dot > slash ? dot : msgInfo.length());
                    }
                    
                    // The detail screen gets the message id, the image name and the raw time
                    // string as extras.
                    Intent intent = new Intent("action_show_msg_detail");
                    intent.putExtra("pageName", selectedMsgid);
                    intent.putExtra("msgInfo", msgInfo);
                    intent.putExtra("msg-time", info.getTime());
                    MessageHub.context.startActivity(intent);
                    
                }
            });
            
            LeaveMsgInfo info = dataList.get(position);
            // The card drawable marks whether the item has an image; the tag is the last path
            // segment with its extension.
            if (info.getImageUrl().equals(""))
            {
                viewHoler.card_bg.setImageResource(R.drawable.liuyan_n);
            }
            else
            {
                viewHoler.card_bg.setImageResource(R.drawable.liuyan_y);
                String urlIcon = info.getImageUrl();
                String tag = urlIcon.substring(urlIcon.lastIndexOf("/") + 1);
                viewHoler.iv_content.setTag(tag);
                // A missing image file triggers a fetch; the 10018 reply redraws the list so a
                // later bind finds the file and loads it.
                if (!FileUtil.fileExists(tag))
                {
                    CloudCommands.sendUpdateRequest(info.getImageUrl());
                }
                else
                {
                    if (viewHoler.iv_content.getTag() != null
                            && viewHoler.iv_content.getTag().equals(tag))
                    {
                        viewHoler.iv_content.setImageDrawable(FileUtil.loadDrawable(null, tag));
                    }
                }
            }
            
            // Recipients are joined with a trailing space each, so ["a", "b"] shows "a b ".
            String[] all = info.getUsers();
            StringBuffer users = new StringBuffer();
            
            for (int i = 0; i < all.length; i++)
            {
                users.append(all[i] + " ");
            }
            
            // The unread badge shows for any flag other than "1".
            String read = info.getReadFlag();
            if (read.equals("1"))
            {
                viewHoler.read_yn.setVisibility(View.GONE);
            }
            else
            {
                viewHoler.read_yn.setVisibility(View.VISIBLE);
            }
            // Flag "1" shows the filled collect icon, anything else the outlined one.
            String shoucang = info.getFlag();
            if (shoucang.equals("1"))
            {
                viewHoler.iv_shoucang.setImageResource(R.drawable.shoucang);
            }
            else
            {
                viewHoler.iv_shoucang.setImageResource(R.drawable.shoucang_n);
            }
            
            viewHoler.recv_peo.setText(users.toString());
            
            String time = info.getTime();
            
            // An empty time skips this block and leaves the cached row's time texts unchanged.
            if (!time.equals(""))
            {
                String cal_time = calTime(Long.parseLong(time));
                
                String temp_time = "";
                // The Chinese afternoon and morning markers become PM and AM before the string is
                // split on spaces.
                if (cal_time.contains("下午"))
                {
                    temp_time = cal_time.replace("下午", "PM");
                }
                else
                {
                    temp_time = cal_time.replace("上午", "AM");
                }
                
                String[] times = temp_time.split(" ");
                
                // Text with "周" is treated as the four-token form "date weekday time AM/PM", split
                // over two views; otherwise only the first two tokens, the "time AM/PM" form, are
                // used.
                if (temp_time.contains("周"))
                {
                    viewHoler.tv_ttime.setVisibility(View.VISIBLE);
                    viewHoler.tv_ttime.setText(times[2] + " " + times[3]);
                    viewHoler.tv_time.setText(times[0] + " " + times[1]);
                }
                else
                {
                    viewHoler.tv_ttime.setVisibility(View.GONE);
                    viewHoler.tv_time.setText(times[0] + " " + times[1]);
                }
                
            }
            
            return v;
        }
        
    }
    
    /**
     * Child views of one row, stored as that row's tag.
     */
    private class ViewHoler
    {
        private RelativeLayout rel_toot;
        private ImageView iv_shoucang;
        private TextView tv_time;
        private TextView tv_ttime;
        private TextView recv_peo;
        private TextView rel_bg;
        private ImageView read_yn;
        private ImageView card_bg, iv_content;
        
    }
    
    /**
     * Formats an epoch-millisecond time relative to now using Calendar fields, where DAY_OF_WEEK 1
     * is Sunday and week numbers follow the default locale.
     */
    private String calTime(Long time)
    {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        
        Calendar ca2 = Calendar.getInstance();
        Date date1 = new Date();
        ca2.setTime(date1);
        
        // Times in another year always use the full dated 24-hour form in the last branch.
        if (ca.get(Calendar.YEAR) == ca2.get(Calendar.YEAR))
        {
            int nWeek1 = ca.get(Calendar.WEEK_OF_YEAR);
            int nWeek2 = ca2.get(Calendar.WEEK_OF_YEAR);
            
            int nDay1 = ca.get(Calendar.DAY_OF_WEEK);
            int nDay2 = ca2.get(Calendar.DAY_OF_WEEK);
            
            // Same week and the item is not on a Sunday: the same weekday as today shows only
            // "hh:mm a", any other day shows the date and weekday in 12-hour form.
            if ((nWeek1 == nWeek2) && (nDay1 != 1))
            {
                if (nDay1 == nDay2)
                {
                    return AppUtils.formatDate(time, "hh:mm a");
                }
                else
                {
                    String date = AppUtils.formatDate(time, "yyyy.MM.dd EEEE hh:mm a");
                    if (date.contains(AppUtils.getString2(R.string.msg_week)))
                    {
                        return date.replaceFirst(AppUtils.getString2(R.string.msg_week),
                                AppUtils.getString2(R.string.msg_week1));
                    }
                    else
                    {
                        return date;
                    }
                }
            }
            else if ((nWeek1 == nWeek2) && (nDay2 == 1))
            {
                return AppUtils.formatDate(time, "hh:mm a");
            }
            else if ((nWeek1 == nWeek2 - 1) && (nDay2 == 1) && (nDay1 != 1))
            {
                String date = AppUtils.formatDate(time, "yyyy.MM.dd EEEE hh:mm a");
                if (date.contains(AppUtils.getString2(R.string.msg_week)))
                {
                    return date.replaceFirst(AppUtils.getString2(R.string.msg_week),
                            AppUtils.getString2(R.string.msg_week1));
                }
                else
                {
                    return date;
                }
            }
            else
            {
                // Remaining same-year cases use 24-hour HH but still append the AM/PM marker.
                String date = AppUtils.formatDate(time, "yyyy.MM.dd EEEE HH:mm a");
                if (date.contains(AppUtils.getString2(R.string.msg_week)))
                {
                    return date.replaceFirst(AppUtils.getString2(R.string.msg_week),
                            AppUtils.getString2(R.string.msg_week1));
                }
                else
                {
                    return date;
                }
            }
            
        }
        else
        {
            
            String date = AppUtils.formatDate(time, "yyyy.MM.dd EEEE HH:mm a");
            if (date.contains(AppUtils.getString2(R.string.msg_week)))
            {
                return date.replaceFirst(AppUtils.getString2(R.string.msg_week),
                        AppUtils.getString2(R.string.msg_week1));
            }
            else
            {
                return date;
            }
        }
    }
    
    /**
     * 刷新的view
     * 
     * @param refreshWay
     */
    public void initFreshView(String refreshWay)
    {
        // A null way means the reply came from show() or the retry layout, which have no header or
        // footer to settle.
        if (null == refreshWay)
        {
            return;
        }
        
        if (refreshWay.equals("drop-down"))
        {
            // An empty drop-down reply or one with nothing newer keeps the header open at 40dp
            // with a no-new-messages hint and progress hidden, then collapses it after one second.
            if (newDataList.size() == 0 || !hasNew)
            {
                listview.getXlistview_header_hint_textview().setText("没有更多新消息");
                listview.getProgressBar().setVisibility(View.GONE);
                listview.getmHeaderView().setVisiableHeight(AppUtils.dpToPx(
                        MessageHub.context, 40));
                new BroadcastHandler().postDelayed(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        listview.stopRefresh();
                        
                    }
                }, 1000);
                if (!hasNew)
                {
                    hasNew = true;
                }
                
            }
            else
            {
                listview.stopRefresh();
            }
        }
        else if (refreshWay.equals("pulling-up"))
        {
            listview.stopLoadMore();
        }
    }
    
    /**
     * 该页的Page
     */
    public void initPage(String refreshWay)
    {
        // Only a load-more reply rolls page back, so an empty page 2 returns page to 1 and the
        // next load-more asks for page 2 again.
        if (null == refreshWay)
        {
            return;
        }
        
        if (refreshWay.equals("pulling-up"))
        {
            page--;
        }
    }
    
    /**
     * 刷新fail的view
     * 
     * @param refreshWay
     */
    public void initFailFreshView(String refreshWay)
    {
        // On failure the drop-down header shows a failure text and collapses after half a second;
        // load-more rolls page back and shows the failure in the footer.
        if (null == refreshWay)
        {
            return;
        }
        
        if (null != refreshWay && refreshWay.equals("drop-down"))
        {
            listview.getXlistview_header_hint_textview().setText("刷新失败");
            new BroadcastHandler().postDelayed(new Runnable()
            {
                
                @Override
                public void run()
                {
                    listview.stopRefresh();
                    
                }
            }, 500);
            
        }
        else if (null != refreshWay && refreshWay.equals("pulling-up"))
        {
            page--;
            listview.getFooterTextContent().setText("加载失败");
            new BroadcastHandler().postDelayed(new Runnable()
            {
                
                @Override
                public void run()
                {
                    listview.stopLoadMore();
                    
                }
            }, 500);
        }
        
    }
    
    protected BroadcastHandler handler = new BroadcastHandler()
    {
        
        @Override
        public void dispatchMessage(Message msg)
        {
            // The base class handles the message first; the switch then acts on the message code.
            super.dispatchMessage(msg);
            switch (msg.what)
            {
                case 9020:
                    // Closes the loading dialog and shows the fail layout only when nothing is
                    // listed yet.
                    showLoading(false);
                    if (null != dataList)
                    {
                        if (dataList.size() == 0)
                        {
                            showFail(true);
                        }
                    }
                    
                    break;
                
                // 收到留言列表
                case 10013:
                    // A reply without an object returns at once, leaving the dialog, refreshWay
                    // and page as they are.
                    if (null == msg.obj)
                    {
                        return;
                    }
                    if (dataList == null)
                    {
                        dataList = new ArrayList<LeaveMsgInfo>();
                    }
                    JSONObject json = (JSONObject) msg.obj;
                    
                    // A fresh list collects this reply; a JSONException stops parsing and keeps
                    // the items added before it.
                    newDataList = new ArrayList<LeaveMsgInfo>();
                    try
                    {
                        JSONArray array = json.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject obj = array.getJSONObject(i);
                            LeaveMsgInfo info = new LeaveMsgInfo();
                            
                            // Missing scalar fields become empty strings via optString, while a
                            // missing "users" array throws and ends parsing at that item.
                            info.setMsgId(obj.optString("id"));
                            info.setTime(obj.optString("ts"));
                            info.setReadFlag(obj.optString("read"));
                            info.setImageUrl(obj.optString("imgFileId"));
                            info.setFlag(obj.optString("flag"));
                            
                            JSONArray users_json = obj.getJSONArray("users");
                            String[] users = new String[users_json.length()];
                            for (int j = 0; j < users_json.length(); j++)
                            {
                                users[j] = users_json.getString(j);
                            }
                            
                            info.setUsers(users);
                            newDataList.add(info);
                            
                            // Sorting after each add keeps newDataList in LeaveMsgInfo's natural
                            // order at every step.
                            Collections.sort(newDataList);
                            
                        }
                        
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    
                    showLoading(false);
                    showFail(false);
                    
                    // An empty reply sets the empty background on the first load, toasts on a
                    // plain reload, and on drop-down clears the list and hides it; page and the
                    // header or footer are then settled and refreshWay cleared.
                    if (newDataList.size() == 0)
                    {
                        if (isFirst)
                        {
                            bg.setBackgroundResource(R.drawable.leavemsg_none);
                        }
                        
                        if (refreshWay == null && !isFirst)
                        {
                            AppUtils.showToast(R.string.leavemsg_none);
                        }
                        if (refreshWay != null && refreshWay.equals("drop-down"))
                        {
                            dataList.clear();
                            myAdapter.notifyDataSetChanged();
                            listview.setVisibility(View.INVISIBLE);
                            bg.setBackgroundResource(R.drawable.leavemsg_none);
                        }
                        initPage(refreshWay);
                        initFreshView(refreshWay);
                        refreshWay = null;
                        return;
                    }
                    else
                    {
                        listview.setVisibility(View.VISIBLE);
                    }
                    
                    // An empty list takes the reply as it is; otherwise the items are merged.
                    if (dataList.size() == 0)
                    {
                        dataList.addAll(newDataList);
                    }
                    else// 添加
                    {
                        bg.setBackgroundColor(Color.parseColor("#ffffff"));
                        LeaveMsgInfo old = dataList.get(0);
                        LeaveMsgInfo now = newDataList.get(0);
                        // For drop-down, the first item of each list is compared; an existing time
                        // of 1000 against an incoming 1000 or lower sets hasNew false, so the
                        // no-new hint appears.
                        if (null != refreshWay && refreshWay.equals("drop-down"))
                        {
                            // 最新数据 还是和之前相同
                            if (Long.parseLong(old.getTime()) > Long.parseLong(now.getTime())
                                    || Long.parseLong(old.getTime()) == Long.parseLong(now
                                            .getTime()))
                            {
                                hasNew = false;
                            }
                        }
                        
                        // Items already present by LeaveMsgInfo equality are removed and re-added,
                        // so the incoming copy replaces the old one; appended items are put in
                        // order by the sort below.
                        for (int i = 0; i < newDataList.size(); i++)
                        {
                            if (!dataList.contains(newDataList.get(i)))
                            {
                                dataList.add(newDataList.get(i));
                            }
                            else
                            {// 已有删除掉更新
                                dataList.remove(newDataList.get(i));
                                dataList.add(newDataList.get(i));
                            }
                        }
                        
                    }
                    
                    // 刷新视图
                    initFreshView(refreshWay);
                    // Cleared only after initFreshView has used it, so the next reply is judged on
                    // its own gesture.
                    refreshWay = null;
                    Collections.sort(dataList);
                    myAdapter.notifyDataSetChanged();
                    
                    break;
                
                // 留言列表请求失败
                case 10014:
                    // On failure the fail layout appears only when nothing is listed, so an
                    // existing list stays visible.
                    showLoading(false);
                    if (dataList.size() == 0)
                    {
                        showFail(true);
                    }
                    
                    initFailFreshView(refreshWay);
                    if (null != refreshWay)
                    {
                        refreshWay = null;
                    }
                    break;
                
                case 10015:
                    // Each failed read-flag update raises the count before deciding whether to
                    // resend.
                    requestCount++;
                    // Resends while fewer than three failures have been counted, so at most two
                    // retries. The count restarts with each new read-flag request.
                    if (requestCount < 3)// 重复请求三次，不行，则不管
                    {
                        CloudCommands.sendStringPairRequest(selectedMsgid, "1");
                    }
                    break;
                
                case 10017:
                    // Same limit as the read-flag case: the detail request for selectedMsgid is
                    // resent while fewer than three failures are counted.
                    requestDetailCount++;
                    if (requestDetailCount < 3)
                    {
                        CloudCommands.sendRemoveRequest(selectedMsgid);
                    }
                    break;
                
                case 10018:
                    // Redraws the list so getView rechecks local image files.
                    myAdapter.notifyDataSetChanged();
                    break;
                
            }
        }
    };
    
    @Override
    public void close()
    {
        super.close();
        // Unregisters the handler added in the constructor so no further replies reach this view.
        handler.removeSelf(handler);
    }
}
