/*
 * Shows recommendation cards, each with a picture, a type name and one line per description
 * string. Each description is split on hyphens into song, singer and an optional click count, and
 * a line is added to the card for it.
 */
package com.torsazo.itv.adapter;

import com.ctc.melvetra.itv.adapter.IBaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.KaLaOkRecommendData;
import com.etsy.android.grid.util.DynamicHeightImageView;

import java.util.List;

public class KaLaOkRecommendAdapter extends IBaseAdapter<KaLaOkRecommendData>{

	/**
	 * These fields hold only the views of the most recently built card; each getView call
	 * overwrites them.
	 */
	private LinearLayout ll_kalaok_recommend_desc;
	private TextView tv_kalaok_recommend_title;
	private DynamicHeightImageView dhi_kalaok_recommend_pic;
	
	public KaLaOkRecommendAdapter(Context context,
			List<KaLaOkRecommendData> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KaLaOkRecommendData recommendData = getItem(position);
		List<String> recommendDes = recommendData.getRecommendDes();
		// A new view is inflated on every call and convertView is ignored, so the description
		// lines added below never pile onto a recycled card.
		convertView = View.inflate(context, R.layout.item_kalaok_list, null);
		ll_kalaok_recommend_desc = (LinearLayout) convertView.findViewById(R.id.ll_kalaok_recommend_desc);
		tv_kalaok_recommend_title = (TextView) convertView.findViewById(R.id.tv_kalaok_recommend_title);
		dhi_kalaok_recommend_pic = (DynamicHeightImageView) convertView.findViewById(R.id.dhi_kalaok_recommend_pic);
		loadImage(dhi_kalaok_recommend_pic, recommendData.getPhotoUrl(), R.drawable.today_point_pic_default);
		tv_kalaok_recommend_title.setText(recommendData.getTypeName());
		if(recommendDes != null){
			for(int i = 0;i<recommendDes.size(); i++){
				View v = View.inflate(context, R.layout.item_kalaok_recommend_desc, null);
				TextView tv_kalaok_recommendlist_songName = (TextView) v.findViewById(R.id.tv_kalaok_recommendlist_songName);
				TextView tv_kalaok_recommendlist_actorName = (TextView) v.findViewById(R.id.tv_kalaok_recommendlist_actorName);
				TextView tv_kalaok_recommendlist_clickCount = (TextView) v.findViewById(R.id.tv_kalaok_recommendlist_clickCount);
				String[] descs = recommendDes.get(i).split("-");
				// Only two or three parts are accepted. "Song-Singer-120" fills all three fields
				// and "Song-Singer" leaves the count empty. Anything else, such as a title with
				// extra hyphens, shows placeholder text in the song field.
				if(descs != null && descs.length >= 2 && descs.length <= 3){
					tv_kalaok_recommendlist_songName.setText(descs[0]);
					tv_kalaok_recommendlist_actorName.setText(descs[1]);
					if(descs.length > 2){
						tv_kalaok_recommendlist_clickCount.setText(descs[2]);
					}
				}else{
					tv_kalaok_recommendlist_songName.setText("暂无信息");
				}
				ll_kalaok_recommend_desc.addView(v);
			}
		}
		return convertView;
	}



}
