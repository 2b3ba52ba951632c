/*
 * Backs a list with three fixed rows, labelled picture, video and music in that order. Each row
 * shows its label beside the same file icon, and row views are recycled through a holder stored in
 * the view's tag.
 */
package com.zalvafen.smart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.zalvafen.smart.bean.CloudItem;

import java.util.ArrayList;
import java.util.List;

public class TianyiCloudAdapter extends BaseAdapter {

	private List<CloudItem>  datas;
	
	private Context context;
	
	public TianyiCloudAdapter(Context c){
		this.context = c;
		// The field has no initializer, so it is always null here and all three entries are always
		// added.
		if(datas == null){
			datas = new ArrayList<CloudItem>();
			datas.add(new CloudItem(null, "图片"));
			datas.add(new CloudItem(null, "视频"));
			datas.add(new CloudItem(null, "音乐"));
		}
	}
	
	@Override
	public int getCount() {
		
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, which works because the list never changes after
		// construction.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CloudIteHodler cloudIteHodler = null;
		View view = convertView;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once and stored in the tag.
		if(view == null){
			view = View.inflate(context, R.layout.tianyi_cloud_list_item, null);
			cloudIteHodler = new CloudIteHodler();
			cloudIteHodler.imageIcon = (ImageView)view.findViewById(R.id.cloud_list_item_icon);
			cloudIteHodler.text = (TextView)view.findViewById(R.id.cloud_list_item_text);
			view.setTag(cloudIteHodler);
		} else {
			cloudIteHodler = (CloudIteHodler) view.getTag();
		}
		cloudIteHodler.text.setText(datas.get(position).getText());
		// Every row gets the same icon, and the CloudItem's first constructor argument is not used
		// here.
		cloudIteHodler.imageIcon.setImageResource(R.drawable.tianyi_file_icon);
		
		return view;
	}
	
	private class CloudIteHodler{
		public ImageView imageIcon ;
		public TextView  text;
	}

}
