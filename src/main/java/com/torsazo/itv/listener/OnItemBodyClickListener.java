/*
 * Toggles an expandable layout under a clicked image, keeping the Program's isExpanded flag in
 * step and playing an up or down arrow animation. The layout and the Program are read from the
 * image's view tags. Before a row expands, the row held in the static
 * currentExpandview/currentBtnView pair is collapsed if its Program is still expanded, so opening
 * a new row closes the last one. An attach-state listener clears that pair when the held button
 * leaves its window, and takes it back when an expanded button is reattached.
 */
package com.torsazo.itv.listener;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.Program;

public class OnItemBodyClickListener implements View.OnClickListener{

	/**
	 * 方法意义：展开/合并列表 点击监听器
	 */
	@Override
	public void onClick(View v) {
		
		if(v instanceof ImageView){
			
			View layout = (View) v.getTag(R.id.tag_holder_click);
			Program program = (Program) v.getTag(R.id.tag_holder_position);
			
			if(program != null){
				
				// A visible layout means the row is open, so this click collapses it; any other
				// visibility expands it.
				if(layout.getVisibility()==View.VISIBLE){
					
					program.isExpanded = false;
					layout.setVisibility(View.GONE);
					v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.img_to_up));
				}else{
					
					if(currentExpandview!=null&&currentBtnView!=null){
						
						if(((Program)currentBtnView.getTag(R.id.tag_holder_position)).isExpanded){
							currentExpandview.setVisibility(View.GONE);
							Program p = (Program) currentBtnView.getTag(R.id.tag_holder_position);
							p.isExpanded = false;
							currentBtnView.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.img_to_up));
						}
					}
					
					program.isExpanded = true;
					// Removing before adding keeps repeated expands from registering the same
					// listener twice on one view.
					v.removeOnAttachStateChangeListener(CLEAR_ON_DETACH);
					v.addOnAttachStateChangeListener(CLEAR_ON_DETACH);
					currentExpandview = layout;
					currentBtnView = v;
					layout.setVisibility(View.VISIBLE);
					v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.img_to_down));
				}
			}
		}
	}
	
	/**
	 * Static, cleared once the last opened button is detached from its window and taken back if it
	 * returns still expanded.
	 */
	private static View currentExpandview;
	private static View currentBtnView;

	private static final View.OnAttachStateChangeListener CLEAR_ON_DETACH = new View.OnAttachStateChangeListener() {
		@Override
		public void onViewAttachedToWindow(View view) {
			Object p = view.getTag(R.id.tag_holder_position);
			if(currentBtnView==null&&p instanceof Program&&((Program)p).isExpanded){
				currentExpandview = (View) view.getTag(R.id.tag_holder_click);
				currentBtnView = view;
			}
		}

		@Override
		public void onViewDetachedFromWindow(View view) {
			if(view == currentBtnView){
				currentBtnView = null;
				currentExpandview = null;
			}
		}
	};

}
