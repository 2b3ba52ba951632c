/*
 * Handles favourite buttons. Views tagged for deletion remove a channel or program favourite.
 * Other views add their program unless it is already in AppData.currentFavPrograms. Targets are
 * stored in AppData, and results go to RadioActivity's static callbacks.
 */
package com.torsazo.itv.listener;

import android.view.View;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.activity.BaseActivity;
import com.torsazo.itv.activity.RadioActivity;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.Channel;
import com.torsazo.itv.data.Program;

public class MenuFavClick extends OnClickListenerResponse {

	private BaseActivity activity;

	public MenuFavClick(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute(View v) {
		
		// Runs on every click, before any tag is checked.
		activity.sendMessage(2, 500);
		
		
		if (v.getTag(R.id.tag_holder_fav_delete) != null) {
			boolean delete = (Boolean) v.getTag(R.id.tag_holder_fav_delete);
			if (delete) {
				activity.showTipsDialog("正在处理，请稍后...");
				Channel c = (Channel) v.getTag(R.id.tag_holder_channel);
				Program p = (Program) v.getTag(R.id.tag_holder_program);
				AppData.program = p;
				AppData.channel = c;
				// A channel tag wins over a program tag; a delete tag set to false does nothing
				// further.
				if (c != null) {
					RequestController.channelFavDel(c.favId,
							RadioActivity.delChannelFavBack);
				} else if (p != null) {
					RequestController.programFavDel(AppData.program.detailId,
							AppData.program.flag,
							RadioActivity.delProgramFavBack);
				}
			}
		} else {
			AppData.program = (Program) v.getTag(R.id.tag_holder_program);
			if (AppData.program != null) {
				boolean isEixst = true;
				// Matching is by detailId. isEixst stays true only when no stored favourite
				// matches, and only then is the add request sent.
				for (int i = 0; i < AppData.currentFavPrograms.size(); i++) {
					if (AppData.program.detailId == AppData.currentFavPrograms
							.get(i).detailId) {
						isEixst = false;// 有重复的收藏节目
						activity.makeToast(R.string.program_has_backuped);
						break;
					}
				}
				if (isEixst) {// 没有重复的收藏节目
					RequestController.programFavAdd(AppData.program.flag,
							AppData.program.detailId,
							RadioActivity.addProgramFavBack);
				}
			}
		}

	}

}
