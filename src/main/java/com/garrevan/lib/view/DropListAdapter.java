package com.garrevan.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrevan.lib.R;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.domain.DeviceVersion;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.widget.BaseView;
import com.garrevan.lib.widget.ItemView;
import com.garrevan.tools.data.DBUtil;

import java.util.List;

/**
 * 下拉框适配器
 */
public class DropListAdapter  extends BaseAdapter{

	private List<BaseView> list = null;
	private LayoutInflater inflater;
	private XmlContainer container;
	private Context context;
	
	public DropListAdapter(Context context, List<BaseView> list,XmlContainer container) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.container = container;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position < list.size()? list.get(position):null;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.drop_item, null);
			holder = new ViewHolder();
			holder.label = (TextView)convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ItemView iv = (ItemView)list.get(position);
		String text = iv.getText();
		int size = iv.getSize();
		String colr = iv.getColor();
		if(text!=null){
			holder.label.setText(text);
		}
		if(colr!=null){
			holder.label.setTextColor(Color.parseColor(colr));
		}
		if(size != -100000){
			holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size));
		}
		if("define".equals(iv.getType())){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.label.getLayoutParams();
			String margin = iv.getMargin();
			if(margin!=null){
				if(margin.contains(",")){
					String[] m = margin.split(",");
					lp.setMargins(Integer.parseInt(m[0]), Integer.parseInt(m[1]), Integer.parseInt(m[2]), Integer.parseInt(m[3]));
				}else{
					int mm = Integer.parseInt(margin);
					lp.setMargins(mm, mm, mm, mm);
				}
			}
			if(iv.getW()!=-100000){
				lp.width = (iv.getW());
			}
			if(iv.getH()!=-100000){
				lp.height= (iv.getH());
			}
			String gravity = iv.getGravity();
			if(gravity!=null){
				int grav = 0;
				if(gravity.contains("center") && !gravity.contains("hcenter")){
					grav = Gravity.CENTER;
				}
				if(gravity.contains("hcenter")){
					grav = grav|Gravity.CENTER_HORIZONTAL;
				}
				if(gravity.contains("vcenter")){
					grav = grav|Gravity.CENTER_VERTICAL;
				}
				if(gravity.contains("bottom")){
					grav = grav|Gravity.BOTTOM;
				}
				if(gravity.contains("top")){
					grav = grav|Gravity.TOP;
				}
				if(gravity.contains("left")){
					grav = grav|Gravity.LEFT;
				}
				if(gravity.contains("right")){
					grav = grav|Gravity.RIGHT;
				}
				
				holder.label.setGravity(grav);
			}
		}
		String img = list.get(position).getImg();
		if(img!=null){
			Drawable drawable =  FileUtil.getDeviceDrawable(container.getPageName(), img);
			if(drawable != null){
				drawable.setBounds(0, 0, AppUtils.roundToInt(container.scaleSize(String.valueOf(drawable.getIntrinsicWidth()))), 
						AppUtils.roundToInt(container.scaleSize(String.valueOf(drawable.getIntrinsicHeight()))));
			}
			Drawable marker = null;
			String type = ((ItemView)list.get(position)).getType();
			if("about".equals(type)){
				//关于条目
				
				Device device = DeviceManager.getInstance().getDevice(container.getPageName());
					if(device != null){
						DeviceVersion deviceVersion = device.getUpgradeMsg();
							if(deviceVersion != null){
								if((deviceVersion.getDeviceVer()!=null&&!TextUtils.isEmpty(deviceVersion.getDeviceVer().getNewVer()))||
										(deviceVersion.getModuleVer()!=null && !TextUtils.isEmpty(deviceVersion.getModuleVer().getNewVer()))){
										marker = context.getResources().getDrawable(R.drawable.icon_new_version);
										if(marker!=null){
											marker.setBounds(0, 0, marker.getIntrinsicWidth(),  marker.getIntrinsicHeight());
										}
								}
							}
					}
				}

			// 添加消息 icon 右边有红点标识说明有未读消息 
			if("deviceMessage".equals(type)){
				Device device = DeviceManager.getInstance().getDevice(container.getPageName());
				if(device != null && device.getId()!= null 
						&& UserSession.currentUser!=null
						&&UserSession.currentUser.getUid()!= null 
						&& DBUtil.getInstance().countUnreadMsg(device.getId(),"typeDevice",UserSession.currentUser.getUid())>0){
					marker = context.getResources().getDrawable(R.drawable.icon_new_version);
					if(marker!=null){
						marker.setBounds(0, 0, marker.getIntrinsicWidth(),  marker.getIntrinsicHeight());
					}
				}
			}
			holder.label.setCompoundDrawables(drawable, null, marker, null);
		}
		return convertView;
	}

	class ViewHolder{
		public TextView label;
	}
	public void setData(List<BaseView> data) {
		this.list = data;
		notifyDataSetChanged();
	}
}
