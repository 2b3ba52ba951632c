/*
 * Fills a list view with rows of AppItem entries, each row showing a name and an icon. getView
 * inflates the row layout only when no recycled view is passed in, and keeps its two child views
 * in an AppViewHolder stored as the view's tag. It then picks the icon and text colour from the
 * item's two resource names and the isBind flag. setList swaps in new data and rereads isBind from
 * shared preferences, so the bound or unbound look changes only after setList runs.
 */
package com.melvetra.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.bean.AppItem;
import com.melvetra.utils.ImageUtils2;
import com.melvetra.utils.SharePrefUtils;

import java.util.List;

public class ApplistAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AppItem> listData;

    /**
     * Starts false and is set only in setList, so until setList runs, each item with a resource
     * name other than the special one is drawn with its alternate icon.
     */
    private boolean isBind;

    public ApplistAdapter(LayoutInflater inflater, List<AppItem> listData) {
        this.inflater = inflater;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return this.listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder = null;
        // A null convertView means there is no recycled row to reuse; otherwise the holder kept in
        // its tag is reused, so findViewById does not run again.
        if (convertView == null) {
            holder = new AppViewHolder();
            convertView = inflater.inflate(R.layout.gate_intel_item, null);
            holder.icon = ((ImageView) convertView.findViewById(R.id.app_icon));
            holder.name = ((TextView) convertView.findViewById(R.id.app_name));
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        AppItem item = listData.get(position);

        holder.name.setText(item.name);

        // A null or empty resbgId falls back to the default gateway icon and leaves the text
        // colour as it was last set on this row view.
        if(TextUtils.isEmpty(item.resbgId)) {
            holder.icon.setImageResource(ImageUtils2.getDrawableId("gateway_icon_default"));
        } else {
            // The item with this literal name always gets its main icon and the darker gray text,
            // whatever isBind holds.
            if(item.name.equals("公共WiFi")){
                holder.icon.setImageResource(ImageUtils2.getDrawableId(item.resbgId));
                holder.name.setTextColor(Color.parseColor("#595959"));
            } else {
                // When not bound, the icon comes from resbgId2 with lighter gray text; when bound,
                // it comes from resbgId with darker gray text.
                if(!isBind){
                    holder.icon.setImageResource(ImageUtils2.getDrawableId(item.resbgId2));
                    holder.name.setTextColor(Color.parseColor("#b3b3b3"));
                } else {
                    holder.icon.setImageResource(ImageUtils2.getDrawableId(item.resbgId));
                    holder.name.setTextColor(Color.parseColor("#595959"));
                }
            }
        }

        return convertView;
    }

    /**
     * Does not notify the view, so the caller must call notifyDataSetChanged for the new list and
     * bind state to show.
     */
    public void setList(List<AppItem> datas){
        this.listData = datas;
        isBind = SharePrefUtils.getBoolean("isBind",false);
    }

    class AppViewHolder {
        ImageView icon;
        TextView name;
    }

}
