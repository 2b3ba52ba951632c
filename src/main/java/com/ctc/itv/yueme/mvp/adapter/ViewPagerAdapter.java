/*
 * Pages a list of Wi-Fi entries, one inflated page each, showing SSID, a switch image and four
 * power-level checkboxes. Clicks on the switch and on the four level rows go to one
 * OnItemClickListener2. The type field picks the entry class: 3 means WifiInfo3DT with a boolean
 * switch and int power level, any other value means WifiInfoDT with string fields. The level text
 * and layout fields are overwritten by each instantiateItem call, so setItemsEnabled acts on the
 * most recently inflated page. setData swaps list and type and refreshes; since getItemPosition
 * returns POSITION_NONE, every page is rebuilt.
 */
package com.ctc.itv.yueme.mvp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfoDT;

import java.util.List;

/**
 * T must match type, because instantiateItem casts each entry to WifiInfo3DT or WifiInfoDT.
 */
public class ViewPagerAdapter<T> extends PagerAdapter implements View.OnClickListener {
    private List<T> items;
    private OnItemClickListener2 listener;
    public int type;
    private TextView lowText, midText, highText, cqText;
    private RelativeLayout lowLayout, midLayout, highLayout, cqLayout;

    @Override
    public void notifyDataSetChanged() {
        cachedCount = this.getCount();
        super.notifyDataSetChanged();
    }

    private int cachedCount = 0;

    public ViewPagerAdapter(List<T> items, int type) {
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_wifi_viewpager, null);
        TextView item_id = (TextView) view.findViewById(R.id.wifi_ssid);
        TextView no_data_id = (TextView) view.findViewById(R.id.tv_no_data);
        TextView tv_fushe = (TextView) view.findViewById(R.id.text_fushe);
        ImageView img_wifi_switch = (ImageView) view.findViewById(R.id.img_wifi_switch);
        lowLayout = (RelativeLayout) view.findViewById(R.id.rl_low);
        midLayout = (RelativeLayout) view.findViewById(R.id.rl_mid);
        highLayout = (RelativeLayout) view.findViewById(R.id.rl_high);
        cqLayout = (RelativeLayout) view.findViewById(R.id.rl_cq);

        lowText = (TextView) view.findViewById(R.id.text_low);
        midText = (TextView) view.findViewById(R.id.text_mid);
        highText = (TextView) view.findViewById(R.id.text_high);
        cqText = (TextView) view.findViewById(R.id.text_cq);

        final CheckBox lowImg = (CheckBox) view.findViewById(R.id.cb_low);
        final CheckBox midImg = (CheckBox) view.findViewById(R.id.cb_mid);
        final CheckBox highImg = (CheckBox) view.findViewById(R.id.cb_high);
        final CheckBox cqImg = (CheckBox) view.findViewById(R.id.cb_cq);

        // For type 3 the cq row's visibility is never changed, so it keeps whatever the layout
        // sets.
        if (type == 3) {
            WifiInfo3DT wifiInfoDT = (WifiInfo3DT) items.get(position);
            item_id.setText(wifiInfoDT.SSID);
            setSwitchState(img_wifi_switch, wifiInfoDT.Enable);
            setPowerLevel(lowImg, midImg, highImg, cqImg, wifiInfoDT.Powerlevel, no_data_id);

        } else {
            WifiInfoDT wifiInfoDT = (WifiInfoDT) items.get(position);
            item_id.setText(wifiInfoDT.SSID);
            setSwitchStateByFlags(img_wifi_switch, wifiInfoDT.Enable, wifiInfoDT.wifiEnable);
            setPowerLevel(lowImg, midImg, highImg, cqImg, StringUtil.toInt(wifiInfoDT.PowerLevel), no_data_id);
            // A MaxPowerValue of exactly "100" hides the cq row; any other value, including null,
            // shows it.
            if ("100".equals(wifiInfoDT.MaxPowerValue)) {
                cqLayout.setVisibility(View.GONE);
            } else {
                cqLayout.setVisibility(View.VISIBLE);
            }
        }

        // Position 0 gets the 2.4G label and every later position the 5G label, so entries are
        // expected in that order.
        if(position == 0){
            tv_fushe.setText(container.getResources().getString(R.string.fstj_2_4g));
        }else {
            tv_fushe.setText(container.getResources().getString(R.string.fstj_5g));
        }

        // All five views share this adapter as their listener; the receiver tells them apart by
        // view id.
        img_wifi_switch.setOnClickListener(this);
        lowLayout.setOnClickListener(this);
        midLayout.setOnClickListener(this);
        highLayout.setOnClickListener(this);
        cqLayout.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object)   {
        // Tells the pager that every existing page is stale, so all pages are destroyed and
        // re-inflated on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are ignored.
        if (listener != null)
            listener.onItemClick(view);
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View v);
    }

    public void setSwitchState(ImageView item_img, boolean enable) {
        if (enable) {
            item_img.setImageResource(R.drawable.wifi_switch_on_button);
            setItemsEnabled(true);
        } else {
            item_img.setImageResource(R.drawable.wifi_switch_off_button);
            setItemsEnabled(false);
        }
    }

    /**
     * Off when wifiEnable is "0", otherwise off when enable is "0". Any other pair, including
     * nulls, shows the switch as on.
     */
    public void setSwitchStateByFlags(ImageView item_img, String enable, String wifiEnable) {
        if ("0".equals(wifiEnable)) {
            item_img.setImageResource(R.drawable.wifi_switch_off_button);
            setItemsEnabled(false);
        } else {
            if ("0".equals(enable)) {
                item_img.setImageResource(R.drawable.wifi_switch_off_button);
                setItemsEnabled(false);
            } else {
                item_img.setImageResource(R.drawable.wifi_switch_on_button);
                setItemsEnabled(true);
            }
        }
    }


    /**
     * Enables or disables the four level rows and their texts, so when the switch is off the
     * levels cannot be tapped.
     */
    public void setItemsEnabled(boolean canClick) {
        lowText.setEnabled(canClick);
        midText.setEnabled(canClick);
        highText.setEnabled(canClick);
        cqText.setEnabled(canClick);
        lowLayout.setEnabled(canClick);
        midLayout.setEnabled(canClick);
        highLayout.setEnabled(canClick);
        cqLayout.setEnabled(canClick);
    }

    /**
     * All four boxes are cleared first, then at most one is checked. -1 shows the no-data text
     * with none checked. Otherwise 101 gives cq, 81 to 100 gives high, 61 to 80 gives mid, and 60
     * or less, including other negatives, gives low.
     */
    private void setPowerLevel(CheckBox lowImg, CheckBox midImg, CheckBox highImg, CheckBox cqImg, int powerLevel, TextView no_data_id) {
        lowImg.setChecked(false);
        midImg.setChecked(false);
        highImg.setChecked(false);
        cqImg.setChecked(false);

        if (powerLevel == -1) {
            no_data_id.setVisibility(View.VISIBLE);
        } else {
            no_data_id.setVisibility(View.GONE);
            if (powerLevel > 100) {
                cqImg.setChecked(true);
            } else if (powerLevel > 80) {
                highImg.setChecked(true);
            } else if (powerLevel > 60) {
                midImg.setChecked(true);
            } else {
                lowImg.setChecked(true);
            }
        }
    }

    /**
     * Pages are rebuilt from the new list, because getItemPosition always returns POSITION_NONE.
     */
    public void setData(List<T> items, int type) {
        this.items = items;
        this.type = type;
        this.notifyDataSetChanged();
    }
}
