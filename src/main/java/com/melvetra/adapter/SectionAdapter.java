/*
 * Draws a sectioned list of network clients with the same header handling as the richer section
 * adapter. Item rows grey the avatar only when the client is blocked and label the connection as
 * wired or wireless. Item binding first sets the badge and avatar, then clears Glide and sets the
 * default avatar and badge again from InternetAccess and myMac. After that, a photo saved under
 * the client's MAC is loaded if its path is not empty.
 */
package com.melvetra.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.ctc.itv.melvetra.R;
import com.melvetra.bean.router.ClientItemDT;
import com.melvetra.bean.router.MySection;
import com.melvetra.utils.ImageUtils2;
import com.melvetra.utils.KeepPrefUtils;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SectionAdapter extends BaseSectionQuickAdapter  {
    /**
     * Must be non-null, because isSameMac calls equalsIgnoreCase on it.
     */
    private String myMac;//我的设备mac

    public SectionAdapter(int layoutResId, int sectionHeadResId, List data, String myMac) {
        super(layoutResId, sectionHeadResId, data);
        this.myMac = myMac;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        MySection mySection = (MySection) item;
        convertHeader(helper,mySection);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MySection mySection = (MySection) item;
        convertItem(helper,mySection);
    }

    protected void convertHeader(BaseViewHolder helper, MySection item){
        helper.setText(R.id.title_name,item.header);
        helper.setText(R.id.title_name_num,item.headerNum);
        // Shows the more button only when isMore() is true and sends its clicks to the host's
        // child-click handler.
        helper.setGone(R.id.more,item.isMore());
        helper.addOnClickListener(R.id.more);
    }

    protected void convertItem(BaseViewHolder helper, MySection item){
        ClientItemDT clidt = item.t;
        helper.setText(R.id.dev_name,clidt.DevName);
        if (clidt.InternetAccess != null){
            // Only an InternetAccess value of "0" counts as blocked; there is no offline state
            // here.
            boolean isBlack = clidt.InternetAccess.equals("0");
            ImageView imdev = helper.getView(R.id.dev_image);
            ImageUtils2.setGrayscale(imdev, isBlack);
            if(isBlack){
                helper.setVisible(R.id.rl_device_msg, false);
            }else {
                helper.setVisible(R.id.rl_device_msg, true);
                // A ConnectType of 1 is labelled wireless, and any other value, 0 included, is
                // labelled wired.
                if(clidt.ConnectType== 1){
                    helper.setText(R.id.dev_type,"无线连接");
                }else {
                    helper.setText(R.id.dev_type,"有线连接");
                }
                //如果有定时离线任务，则显示定时图标
                if(clidt.LanhostTimerSet!=null){
                    // When LanhostTimerSet is null, both badges keep their earlier state.
                    boolean offlineTimerSet = clidt.LanhostTimerSet.equals("1");
                    boolean speedLimit = clidt.MaxDSBandwidth != 0 || clidt.MaxUSBandwidth != 0;
                    helper.setVisible(R.id.tv_offline_time, offlineTimerSet);
                    helper.setVisible(R.id.tv_speed_limit, speedLimit);
                }
            }

            boolean isMy = isSameMac(myMac,clidt.MAC);
            if(isMy){
                helper.setVisible(R.id.my_photo, true);
                if(isBlack){
                    helper.setImageResource(R.id.dev_image, R.drawable.headportrait_default_gray);
                }else {
                    helper.setImageResource(R.id.dev_image, R.drawable.headportrait_default);
                }
            }else {
                helper.setVisible(R.id.my_photo, false);
            }
            // Cancels any pending Glide load for this view before the default avatar is set, so an
            // older request cannot overwrite it.
            Glide.clear(imdev);
            // Sets the default avatar for this row; a saved photo loaded below replaces it.
            if (clidt.InternetAccess.equals("0")){
                helper.setImageResource(R.id.dev_image, R.drawable.headportrait_default_gray);
            }else {
                helper.setImageResource(R.id.dev_image, R.drawable.headportrait_default);
            }
            if (isSameMac(myMac,clidt.MAC)){
                helper.setVisible(R.id.my_photo, true);
            }else {
                helper.setVisible(R.id.my_photo, false);
            }
            // An empty saved path keeps the default avatar; otherwise the file is loaded with
            // rounded corners.
            String imagePath = KeepPrefUtils.getString(clidt.MAC,"");
            if (!TextUtils.isEmpty(imagePath)){
                ImageView imgIcon = helper.getView(R.id.dev_image);
                Glide.with(helper.itemView.getContext())
                        .load(new File(imagePath))
                        .bitmapTransform(new RoundedCornersTransformation(helper.itemView.getContext(),20,0, RoundedCornersTransformation.CornerType.ALL))
                        .into(imgIcon);
            }

        }

    }

    /**
     * Throws when mac1 is null; a null mac2 only gives false.
     */
    public boolean isSameMac(String mac1,String mac2){
        return mac1.equalsIgnoreCase(mac2);
    }
}
