/*
 * Shows games as a title plus an image that Glide loads with rounded corners, and highlights one
 * selected row with a background drawable. setSelectedPosition stores the index and rebinds every
 * row, and convert compares that index with each row's layout position.
 */
package com.ctc.itv.yueme.mvp.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.model.jsondata.GameListDT;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GameListAdapter extends BaseQuickAdapter<GameListDT.DataBean, BaseViewHolder> {

    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public GameListAdapter(int layoutResId, List<GameListDT.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameListDT.DataBean item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.text, item.game_title);


        ImageView imageView = helper.getView(R.id.icon);


        // Each corner is rounded with radius 10 and margin 0. The image loads asynchronously into
        // the view.
        Glide.with(helper.itemView.getContext()).load(item.large_picture_url).bitmapTransform(new RoundedCornersTransformation(helper.itemView.getContext(), 10, 0, RoundedCornersTransformation.CornerType.ALL)).into(imageView);

        RelativeLayout rl = helper.getView(R.id.rl_icon);
        // Every unselected row is explicitly reset to transparent, so a recycled view does not
        // keep a highlight from an earlier bind.
        if (selectedPosition == helper.getLayoutPosition()) {
            rl.setBackgroundResource(R.drawable.game_selected);
        } else {
            rl.setBackgroundColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.transparent));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // All rows are rebound because the previously highlighted row also has to be redrawn, and
        // its index is not kept.
        notifyDataSetChanged();
    }
}
