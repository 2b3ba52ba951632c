/*
 * Shows push messages in a RecyclerView using one item view, picked at construction: 1 gives
 * system views, 2 gives device views, and any other value gives system views. In normal mode a row
 * click goes to the listener. In delete mode a row click adds or removes its position in
 * checkedPositions, and device rows draw the check mark. The checked list, the delete flag and the
 * listener are static, so all instances share them. The constructor clears the listener and the
 * checked list, so setOnItemClickListener has to be called after construction.
 */
package com.melvetra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melvetra.bean.push.PushMsgBean;
import com.melvetra.view.push.BaseItemView;
import com.melvetra.view.push.PushDeviceView;
import com.melvetra.view.push.PushSystemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Adapter
 * 有多种item样式需要展示
 * */
public class MsgListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MsgListAdapter";
    private Context context;
    private List<PushMsgBean> msgList;

    /**
     * onCreateViewHolder ignores its own viewType argument and switches on this field, so all rows
     * of one adapter use the same view class.
     */
    private int viewType; //消息类型

    //删除模式下的选中记录列表
    private static List<Integer> checkedPositions = new ArrayList<>();
    //是否为删除模式
    private static boolean deleteMode ;

    public MsgListAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        onItemClickListener = null;
        checkedPositions.clear();
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolder holder = null;
        switch (this.viewType){
            case 1: //系统消息
                holder = new MsgViewHolder(new PushSystemView(context));
                break;
            case 2: //设备消息
                holder = new MsgViewHolder(new PushDeviceView(context));
                break;
            default:
                holder = new MsgViewHolder(new PushSystemView(context));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MsgViewHolder h = (MsgViewHolder) holder;
        // msgList is filled only by setData; getItemCount returns 0 while it is null, so no row
        // binds before that.
        h.item.setView(msgList.get(position));
        // Only device views draw delete mode and the check state; system views get the message
        // alone.
        if (h.item instanceof PushDeviceView){
            ((PushDeviceView)h.item).setIsDel(deleteMode);
            ((PushDeviceView)h.item).setIsCheck(checkedPositions.contains(h.getAdapterPosition()));
        }

    }

    @Override
    public int getItemCount() {
        return msgList == null ? 0 : msgList.size();
    }

    /**
     * Copies the argument into a list the adapter owns, so later changes to the caller's list show
     * only after another setData; a null argument throws in addAll.
     */
    public void setData(List<PushMsgBean> msgList){
        if (this.msgList == null){
            this.msgList = new ArrayList<>();
        }
        this.msgList.clear();
        this.msgList.addAll(msgList);
        notifyDataSetChanged();
    }

    /**
     * Entering or leaving delete mode drops all earlier selections and redraws every row.
     */
    public void setDeleteMode(boolean isDel){
        this.deleteMode = isDel ;
        checkedPositions.clear();
        notifyDataSetChanged();
    }

    static class MsgViewHolder extends RecyclerView.ViewHolder {

        BaseItemView item;

        MsgViewHolder(View itemView) {
            super(itemView);
            item = (BaseItemView) itemView;
            item.setOnClickTypeListener(new BaseItemView.ItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    if(deleteMode){
                        if(checkedPositions.contains(getAdapterPosition())){
                            // Boxing makes this call remove(Object), which removes the matching
                            // value; remove(int) would remove by index instead, so with
                            // checkedPositions [5] and position 5 it would throw.
                            checkedPositions.remove(new Integer(getAdapterPosition()));
                            if (item instanceof PushDeviceView){
                                ((PushDeviceView)item).setIsCheck(false);
                            }
                        }else {
                            checkedPositions.add(getAdapterPosition());
                            if (item instanceof PushDeviceView){
                                ((PushDeviceView)item).setIsCheck(true);
                            }
                        }
                    }else {
                        if (onItemClickListener != null){
                            onItemClickListener.onItemClick(getAdapterPosition());
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns messages in the order their positions were checked, skipping any stored position at
     * or beyond the current list size.
     */
    public List<PushMsgBean> getCheckedItems(){
        List<PushMsgBean> list = new ArrayList<>();
        if (msgList == null){
            return list;
        }
        for (Integer i : checkedPositions) {
            if (msgList.size() > i){
                list.add(msgList.get(i));
            }
        }
        return list;
    }

    /**
     * Replaces the selection with every position from 0 to size-1, so 3 messages give [0,1,2],
     * then redraws so device rows show their checks.
     */
    public void selectAll(){
        if (msgList == null){
            return;
        }
        checkedPositions.clear();
        for (int i = 0; i < msgList.size(); i++) {
            checkedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    /**
     * Changes the stored message in place and rebinds only that row; the position must lie inside
     * msgList.
     */
    public void markRead(int position){
        PushMsgBean msg = msgList.get(position);
        msg.setIsRead(1);
        notifyItemChanged(position);
    }

    public interface OnItemClickListener{
        void onItemClick(int pos);
    }

    private static OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }

    /**
     * Returns null for a position past the end; msgList must have been set, or size() throws.
     */
    public PushMsgBean getItem(int pos){
        if (msgList.size() > pos ){
            return msgList.get(pos);
        }
        return null;
    }
}
