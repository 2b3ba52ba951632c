/*
 * Feeds an expandable list in which each group is a brand from the brand model and each child is
 * one device type from the equipment-type entry at the same index. Construction and refreshData
 * copy the equipment list and enrich interlinked ("hufu_xml") brands. The enrichment looks up
 * icons and device details by model id in a link list that is loaded only when empty. They then
 * drop device types whose id is outside a fixed set. Group and child rows are inflated on every
 * call. Each row takes its image from bundled resources or, for interlinked entries, from the icon
 * keys the enrichment step wrote.
 */
package com.smart.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.google.gson.GsonBuilder;
import com.smart.model.HuFuDeviceLinkListModel;
import com.smart.model.ResEAGetBrandModel;
import com.smart.model.ResEAGetEquipTypeModel;
import com.smart.operation.init.FetchArrayOperation;
import com.smart.operation.init.LoadDrawableOperation;
import com.smart.togic.BrandIconResolver;
import com.melvetra.utils.StringUtils;
import com.garrevan.sdk.CtSmartSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Group i of brandModel.smartHomeBrand and entry i of equipTypeModels are treated as the same
 * brand, so callers must supply both lists in the same order.
 */
public class SmartBrandAdapter extends BaseExpandableListAdapter {
    private final String logTag = SmartBrandAdapter.class.getSimpleName();
    Context context;
    LayoutInflater inflater;
    /**
     * Source of the groups; bindLinkedDevice overwrites the icon of interlinked brands on these
     * objects in place.
     */
    ResEAGetBrandModel brandModel;
    //目前的设备列表
    List<ResEAGetEquipTypeModel> equipTypeModels;
    //互联设备列表
    private List<HuFuDeviceLinkListModel> linkedDevice;

    /**
     * Only the outer list is copied: the entry objects are shared with the caller, so enrichment
     * and filtering still change the caller's models.
     */
    public SmartBrandAdapter(Context context, ResEAGetBrandModel brandModel, List<ResEAGetEquipTypeModel> equipTypeModels) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.brandModel = brandModel;
        this.linkedDevice = new ArrayList<>();
        this.equipTypeModels = new ArrayList<>();
        if (equipTypeModels != null) {
            this.equipTypeModels.addAll(equipTypeModels);
        }
        // Enrichment must run before filtering because bindLinkedDevice addresses a device type by
        // its position in the unfiltered list; filtering first would shift those positions. The
        // caller's list is passed here, but its entries are the same objects as in the copy.
        selectModels(this.brandModel.smartHomeBrand, equipTypeModels);
        filterDeviceTypes();

    }

    /**
     * For each brand at index i marked "hufu_xml", takes the device types of equipment entry i and
     * binds each one by its model id. Brands of any other control type are left as they are. The
     * link list is fetched only when it is empty, so later calls reuse links already loaded.
     */
    public void selectModels(List<ResEAGetBrandModel.SmartHomeBrand> smartHomeBrand, List<ResEAGetEquipTypeModel> equipTypeModel) {
        Log.i("trace", logTag + " select model time start = " + System.currentTimeMillis());
        if (smartHomeBrand == null || smartHomeBrand.size() == 0) return;
        for (int i = 0; i < smartHomeBrand.size(); i++) {
            ResEAGetBrandModel.SmartHomeBrand brand = smartHomeBrand.get(i);
            if ("hufu_xml".equals(brand.brandControlType)) {//互联品牌,匹配设备信息
                if (linkedDevice == null || linkedDevice.size() == 0) {
                    loadDeviceLinks();
                }
                // A failure here, such as a missing entry i, only skips the rest of this brand;
                // the outer loop goes on with the next brand.
                try {
                    List<ResEAGetEquipTypeModel.DeviceType> equipType = equipTypeModel.get(i).deviceType;
                    for (int j = 0; j < equipType.size(); j++) {
                        bindLinkedDevice(equipType.get(j).modelId, i, j);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i("trace", logTag + " select model time stop = " + System.currentTimeMillis());

    }

    /**
     * Scans the children of every linked brand for the first one whose model id equals modelId. On
     * a match it copies the linked brand's icon onto the group's brand, and the child's firm,
     * product, model, icon and add type onto the device type, then stops. Blank or unmatched ids
     * change nothing. Both positions must be valid in brandModel and equipTypeModels.
     */
    public void bindLinkedDevice(String modelId, int groupPosition, int childPosition) {
        if (StringUtils.isBlank(modelId)) return;
        List<ResEAGetBrandModel.SmartHomeBrand> smartHomeBrand = this.brandModel.smartHomeBrand;
        for (int i = 0; i < this.linkedDevice.size(); i++) {
            HuFuDeviceLinkListModel linkedBrand = this.linkedDevice.get(i);
            List<HuFuDeviceLinkListModel> children = linkedBrand.children;
            if (children == null || children.size() == 0) continue;
            for (int j = 0; j < children.size(); j++) {
                HuFuDeviceLinkListModel linkedDeviceType = children.get(j);
                String mId = linkedDeviceType.getModelId();
                if (mId != null && mId.equals(modelId)) {//找到匹配
                    smartHomeBrand.get(groupPosition).icon = linkedBrand.getIcon();

                    ResEAGetEquipTypeModel.DeviceType equipTypeModel = this.equipTypeModels.get(groupPosition).deviceType.get(childPosition);
                    equipTypeModel.firm = linkedDeviceType.getFirm();
                    equipTypeModel.product = linkedDeviceType.getProduct();
                    equipTypeModel.model = linkedDeviceType.getModel();
                    equipTypeModel.icon = linkedDeviceType.getIcon();
                    equipTypeModel.addType2 = linkedDeviceType.getAddType();
                    return;
                }
            }
        }
    }

    //加载设备互联列表
    public void loadDeviceLinks() {
        // Failures are only printed, so the adapter keeps working with whatever links were read.
        try {
            Object json = new FetchArrayOperation(context).operation();
            if (json != null && json instanceof JSONArray) {
                JSONArray deviceArray = (JSONArray) json;
                Log.i("trace", logTag + "device list" + deviceArray.toString());
                // The old links are dropped only once a JSONArray has arrived, so any other result
                // keeps them; a parse failure after this point leaves just the entries read so
                // far.
                this.linkedDevice.clear();
                for (int i = 0; i < deviceArray.length(); i++) {
                    // Each array element is read as a JSON string and mapped by Gson onto one
                    // linked brand with its child device entries.
                    HuFuDeviceLinkListModel linkedBrand=new GsonBuilder().create().fromJson(deviceArray.getString(i),HuFuDeviceLinkListModel.class);
                    linkedDevice.add(linkedBrand);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getDeviceType(groupPosition, childPosition);
    }

    /**
     * Returns null when the group is past the end or has no device-type list; the child index goes
     * straight to List.get and must be in range.
     */
    public ResEAGetEquipTypeModel.DeviceType getDeviceType(int groupPosition, int childPosition) {
        if (equipTypeModels == null || equipTypeModels.size() <= groupPosition ||
                equipTypeModels.get(groupPosition).deviceType == null) return null;
        return equipTypeModels.get(groupPosition).deviceType.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (equipTypeModels == null || equipTypeModels.size() <= groupPosition ||
                equipTypeModels.get(groupPosition).deviceType == null) return 0;
        // Counts the device types left after filterDeviceTypes, so it matches what getChildView
        // can render.
        return equipTypeModels.get(groupPosition).deviceType.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getSmartHomeBrand(groupPosition);
    }

    /**
     * Returns null only when the model or its brand list is missing; groupPosition must be within
     * the brand list.
     */
    public ResEAGetBrandModel.SmartHomeBrand getSmartHomeBrand(int groupPosition) {
        if (brandModel == null || brandModel.smartHomeBrand == null) return null;
        return brandModel.smartHomeBrand.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        if (brandModel == null || brandModel.smartHomeBrand == null) return 0;
        return brandModel.smartHomeBrand.size();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so after a data change the same id can name a different row.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the recycled view passed in is not used.
        View convertView = inflater.inflate(R.layout.item_smart_factory_equipment_child, viewGroup, false);
        ImageView ivEquipment = (ImageView) convertView.findViewById(R.id.iv_equipment);
        TextView tvEquipment = (TextView) convertView.findViewById(R.id.tv_equipment);
        ResEAGetBrandModel.SmartHomeBrand brand = getSmartHomeBrand(groupPosition);
        ResEAGetEquipTypeModel.DeviceType deviceType = getDeviceType(groupPosition, childPosition);
        // Missing brand or device type yields the bare inflated row.
        if (brand == null || deviceType == null) return convertView;
        // The branch follows the device type's own control type, not the brand's.
        String brandControlType = deviceType.brandControlType;
        int deviceTypeId = deviceType.deviceTypeId;
        // Known ids get a bundled image and the server's typeName, with a local string used when
        // the name is blank. Ids without a case, such as 12 to 15 which the filter keeps, show the
        // layout's defaults.
        if ("smart".equals(brandControlType) || StringUtils.isBlank(brandControlType)) {//smart 或者 为空,本地适配
            switch (deviceTypeId) {
                case 1:
                    ivEquipment.setImageResource(R.drawable.img_smart_bl_socket2);
                    tvEquipment.setText(StringUtils.isBlank(deviceType.typeName) ? context.getResources().getString(R.string.smart_bl_environment) : deviceType.typeName);
                    break;
                case 2:
                    ivEquipment.setImageResource(R.drawable.img_smart_bl_environtment2);
                    tvEquipment.setText(StringUtils.isBlank(deviceType.typeName) ? context.getResources().getString(R.string.smart_bl_socket_mini) : deviceType.typeName);
                    break;
                case 3:
                    ivEquipment.setImageResource(R.drawable.img_smart_bl_control2);
                    tvEquipment.setText(StringUtils.isBlank(deviceType.typeName) ? context.getResources().getString(R.string.smart_bl_control) : deviceType.typeName);
                    break;
                case 4:
                    ivEquipment.setImageResource(R.drawable.img_smart_bl_socket2);
                    tvEquipment.setText(StringUtils.isBlank(deviceType.typeName) ? context.getResources().getString(R.string.smart_bl_socket) : deviceType.typeName);
                    break;
                case 5:
                    ivEquipment.setImageResource(R.drawable.img_smart_lc_gateway2);
                    tvEquipment.setText(StringUtils.isBlank(deviceType.typeName) ? context.getResources().getString(R.string.smart_lc_gateway) : deviceType.typeName);
                    break;
                case 6:
                    ivEquipment.setImageResource(R.drawable.img_smart_ys_camera2);
                    tvEquipment.setText(StringUtils.isBlank(deviceType.typeName) ? context.getResources().getString(R.string.smart_ys_camera) : deviceType.typeName);
                    break;
                case 7:
                    ivEquipment.setImageResource(R.drawable.img_smart_ld_camera2);
                    tvEquipment.setText(StringUtils.isBlank(deviceType.typeName) ? context.getResources().getString(R.string.smart_ld_camera) : deviceType.typeName);
                    break;
                case 8:
                    ivEquipment.setImageResource(R.drawable.img_smart_dh_camera2_tc1);
                    tvEquipment.setText(StringUtils.isBlank(deviceType.typeName) ? context.getResources().getString(R.string.smart_dh_camera_tc) : deviceType.typeName);
                    break;
                case 9:
                    ivEquipment.setImageResource(R.drawable.img_smart_dh_camera2_tp1);
                    tvEquipment.setText(StringUtils.isBlank(deviceType.typeName) ? context.getResources().getString(R.string.smart_dh_camera_tp) : deviceType.typeName);
                    break;
                case 10:
                    ivEquipment.setImageResource(R.drawable.img_smart_sd_camera2);
                    tvEquipment.setText(StringUtils.isBlank(deviceType.typeName) ? context.getResources().getString(R.string.smart_sd_camera) : deviceType.typeName);
                    break;
                case 11:
                    // Id 11 always shows the local string and ignores typeName.
                    ivEquipment.setImageResource(R.drawable.img_smart_qg_camera);
                    tvEquipment.setText(context.getResources().getString(R.string.smart_qg_camera));
                    break;
                case 112:
                    ivEquipment.setImageResource(R.drawable.img_smart_hr_box2);
                    tvEquipment.setText(StringUtils.isBlank(deviceType.typeName) ? context.getResources().getString(R.string.smart_hr_box) : deviceType.typeName);
                    break;
            }

        } else if ("hufu_xml".equals(brandControlType)) {//互联本地读取 状态
            // The icon key is the one bindLinkedDevice copied from the link list; the SDK resolves
            // it to a drawable, and a null result keeps the layout's image. Text is set only when
            // typeName is not blank.
            Log.i("trace", "deviceType.icon = " + deviceType.icon);
            Drawable icon = CtSmartSdk.getInstance().getDeviceIcon(deviceType.icon);//互联
            Log.e("trace", "wulian icon result = " + icon);
            if (!StringUtils.isBlank(deviceType.typeName)) {
                tvEquipment.setText(StringUtils.emptyIfBlank(deviceType.typeName));
            }
            if (icon != null && icon instanceof Drawable) {
                ivEquipment.setImageDrawable((Drawable) icon);
            }

        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        // A new row is inflated per call; if the position is past the end, the bare row with no
        // arrow state is returned.
        View convertView = inflater.inflate(R.layout.item_smart_factory_equipment_group, viewGroup, false);
        ImageView ivFactory = (ImageView) convertView.findViewById(R.id.iv_factory);
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        if (brandModel == null || brandModel.smartHomeBrand == null || brandModel.smartHomeBrand.size() <= groupPosition) {
            return convertView;
        }
        ResEAGetBrandModel.SmartHomeBrand smartHomeBrand = brandModel.smartHomeBrand.get(groupPosition);
        String brandControlType = smartHomeBrand.brandControlType;
        if ("smart".equals(brandControlType) || StringUtils.isBlank(brandControlType)) {
            String brandType = brandModel.smartHomeBrand.get(groupPosition).codeCType;
            Log.i("trace", "brand img = " + smartHomeBrand.codeName + "smartHomeBrand.type = " + brandType + " brandControlType" + brandControlType);
            // BrandIconResolver maps the brand code to a bundled drawable; 0 means no match and
            // leaves the image view as laid out.
            int brandIconRes = BrandIconResolver.getBrandIconRes(brandType);//不然默认空图片
            if (brandIconRes != 0) {
                ivFactory.setImageResource(brandIconRes);
            }
        } else if ("hufu_xml".equals(brandControlType)) {//互联本地读取 状态
            Log.i("trace", "brand img hufu = " + smartHomeBrand.codeName + "smartHomeBrand.icon = " + smartHomeBrand.icon);
            // Loads the icon key bindLinkedDevice stored on the brand; anything that is not a
            // Drawable is ignored.
            Object brandIcon = new LoadDrawableOperation(context, smartHomeBrand.icon).operation();
            if (brandIcon != null && brandIcon instanceof Drawable) {
                ivFactory.setImageDrawable((Drawable) brandIcon);
            }
        }
        // b is the expanded flag supplied by the list: collapsed shows the down arrow, expanded
        // the up arrow.
        if (!b) {//是否展开
            ivArrow.setImageResource(R.drawable.img_down_arrow);
        } else {
            ivArrow.setImageResource(R.drawable.img_up_arrow);
        }
        return convertView;
    }

    /**
     * 刷新信息
     *
     * @param resEAGetBrandModel
     */
    public void refreshData(ResEAGetBrandModel resEAGetBrandModel, List<ResEAGetEquipTypeModel> equipTypeModels) {
        // Replaces both sources and rebuilds them the same way as the constructor, then notifies
        // the list. An already filled link list is reused, not fetched again.
        this.brandModel = resEAGetBrandModel;
        this.equipTypeModels = new ArrayList<>();
        if (equipTypeModels != null) {
            this.equipTypeModels.addAll(equipTypeModels);
        }
        selectModels(this.brandModel.smartHomeBrand, equipTypeModels);
        filterDeviceTypes();
        notifyDataSetChanged();
    }

    //过滤设备类型
    public void filterDeviceTypes() {
        // Replaces each entry's device-type list with a new list holding only ids 1 to 15 and 112,
        // in the original order. For example, ids [1, 20, 112] become [1, 112]. The change is made
        // on the shared model objects. An exception ends filtering for all remaining entries.
        try {
            if (equipTypeModels != null) {
                for (int i = 0; i < equipTypeModels.size(); i++) {
                    ResEAGetEquipTypeModel brand = equipTypeModels.get(i);
                    if (brand != null && brand.deviceType != null) {
                        List<ResEAGetEquipTypeModel.DeviceType> types = brand.deviceType;
                        List<ResEAGetEquipTypeModel.DeviceType> totalList = new ArrayList<>();
                        for (int j = 0; j < types.size(); j++) {
                            ResEAGetEquipTypeModel.DeviceType type = types.get(j);
                            int deviceTypeId = type.deviceTypeId;
                            String deviceShow = type.deviceShow;
                            //请注意检测adapter getView 是否正常
                            switch (deviceTypeId) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                case 112:
                                    totalList.add(type);
                                    break;
                            }
                        }
                        brand.deviceType = totalList;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
