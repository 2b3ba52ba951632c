/*
 * Single-choice list of strings where each row holds a RadioButton. The selection is one stored
 * index rather than a button group. Clicking a row records its position, reports it to the
 * listener and rebinds every row so that only the selected one is checked. setSelectedPosition
 * does the same from code. The RecyclerView callbacks delegate to createRadioViewHolder and
 * bindRadioViewHolder.
 */
package com.ctc.itv.yueme.mvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.ctc.itv.yueme.R;

import java.util.ArrayList;

public class RadioGroupAdapter extends RecyclerView.Adapter {
    // 数据集
    private ArrayList<String> items;
    private Context context;
    /**
     * This must be set with setOnItemClickLisenter before any row is clicked, because the click
     * handler calls it without a null check.
     */
    private OnItemClickListener2 onItemClickListener;
    // item选中状态
    private int selectedPosition = -1;// 初始状态为-1，既没有选中状态

    public RadioGroupAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    // 获取点击事件的监听
    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    public RadioViewHolder createRadioViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the inflated root view gets no layout params from the RecyclerView
        // at this point.
        View view = LayoutInflater.from(context).inflate(R.layout.item_radio_group_channel_ssid, null);
        RadioViewHolder holder = new RadioViewHolder(view);
        return holder;
    }

    public void bindRadioViewHolder(final RadioViewHolder holder, int position) {
        // 设置标题
        holder.radioButton.setText(items.get(position));
        // 设置数据
        holder.itemView.setTag(position);
        // The listener receives the position stored in the tag at bind time, while
        // selectedPosition takes the holder's layout position at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getLayoutPosition();
                onItemClickListener.onItemClick(holder.itemView, (Integer) holder.itemView.getTag());
                // Rebinding every row clears the previous check, because RadioButtons in separate
                // rows belong to no shared group.
                notifyDataSetChanged();
            }
        });

        // Each bind sets the checked state explicitly, so a recycled row never keeps a stale
        // check.
        if (position == selectedPosition) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);

        }

    }

    /**
     * A value of -1, or any index outside the list, leaves every row unchecked.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items must not be null, because its size is read directly as the row count.
        return items.size();
    }


    // 创建ViewHolder类
    class RadioViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        public RadioViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb_ssid_item);
        }
    }

    public void setOnItemClickLisenter(OnItemClickListener2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRadioViewHolder((RadioViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createRadioViewHolder(parent, viewType);
    }

}
