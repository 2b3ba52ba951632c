package com.melvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.bean.DeviceFactory;
import com.melvetra.bean.DeviceType;
import com.smart.togic.BrandIconResolver;

import java.util.List;

/**
 * The older device picker's list: each factory (brand) a group, its device types the children;
 * factories and typeGroups are parallel lists, held as the screen fills them.
 */
public class DeviceExpandableAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final List<DeviceFactory> factories;
    private final List<List<DeviceType>> typeGroups;

    public DeviceExpandableAdapter(Context context, List<DeviceFactory> factories, List<List<DeviceType>> typeGroups) {
        this.inflater = LayoutInflater.from(context);
        this.factories = factories;
        this.typeGroups = typeGroups;
    }

    public DeviceFactory getFactory(int groupPosition) {
        return factories.get(groupPosition);
    }

    public DeviceType getDeviceType(int groupPosition, int childPosition) {
        return typeGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return factories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition < typeGroups.size() ? typeGroups.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getFactory(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getDeviceType(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_smart_factory_equipment_group, parent, false);
        ImageView factoryImage = (ImageView) view.findViewById(R.id.iv_factory);
        DeviceFactory factory = getFactory(groupPosition);
        int icon = BrandIconResolver.getBrandIconRes(factory.getCodeCType());
        if (icon != 0) {
            factoryImage.setImageResource(icon);
        }
        factoryImage.setContentDescription(factory.getCodeName());
        ((ImageView) view.findViewById(R.id.iv_arrow))
                .setImageResource(isExpanded ? R.drawable.img_up_arrow : R.drawable.img_down_arrow);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_smart_factory_equipment_child, parent, false);
        ((TextView) view.findViewById(R.id.tv_equipment)).setText(getDeviceType(groupPosition, childPosition).getTypeName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
