/*
 * Shows Faq entries as rows, each with a question, an answer, an expand button and a hidden panel.
 * Rows are recycled through a ViewHolder kept in the view's tag. Clicks on the expand button go to
 * the hosting Context, which must implement View.OnClickListener or the cast fails.
 */
package com.torsazo.itv.adapter;

import com.ctc.melvetra.itv.adapter.IBaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.Faq;

import java.util.List;

public class FaqAdapter extends IBaseAdapter<Faq>{

	public FaqAdapter(Context context, List<Faq> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Faq msg = getItem(position);
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.include_faq_item, null);
			holder.quesTxt = (TextView)convertView.findViewById(R.id.faq_question);
			holder.ansTxt = (TextView)convertView.findViewById(R.id.faq_answer);
			holder.btnExpand = (ImageView)convertView.findViewById(R.id.btn_expand);
			holder.hideLayout = (RelativeLayout)convertView.findViewById(R.id.layout_faq_hide);
			// The button carries its own panel under a keyed tag, so the one shared click handler
			// can tell which panel to toggle.
			holder.btnExpand.setTag(R.id.tag_holder_click, holder.hideLayout);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.quesTxt.setText(msg.question);
		holder.ansTxt.setText(msg.answer);
		holder.btnExpand.setOnClickListener((View.OnClickListener)context);
		// Each bind collapses the panel, so a recycled row never keeps the previous entry's
		// expanded state.
		holder.hideLayout.setVisibility(View.GONE);
		if(holder.hideLayout.getVisibility() == View.VISIBLE){
			
		}else{
			
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		ImageView btnExpand;
		TextView quesTxt;
		TextView ansTxt;
		RelativeLayout hideLayout;
	}

}
