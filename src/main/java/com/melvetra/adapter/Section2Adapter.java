/*
 * Draws a sectioned list of network clients. Header rows show a title, a count and a "more"
 * button; item rows show a client's name, status, connection type and badges. Each entry is cast
 * to MySection and sent to convertHeader or convertItem. A client's avatar is greyed when it is
 * blocked or inactive, and the row whose MAC equals myMac gets a "my" badge. A photo path saved
 * under the client's MAC replaces the default avatar through Glide.
 */
package com.melvetra.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.ctc.itv.melvetra.R;
import com.melvetra.bean.router.ClientItemDT;
import com.melvetra.bean.router.MySection;
import com.melvetra.utils.DateUtils;
import com.melvetra.utils.ImageUtils2;
import com.melvetra.utils.KeepPrefUtils;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class Section2Adapter extends BaseSectionQuickAdapter  {
    /**
     * Compared case-insensitively with each client's MAC; it must be non-null, because isSameMac
     * calls equalsIgnoreCase on it.
     */
    private String myMac;//我的设备mac

    public Section2Adapter(int layoutResId, int sectionHeadResId, List data,String myMac) {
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
        // The more button is shown when isMore() is true and removed from layout otherwise; its
        // clicks go to the host's child-click handler.
        helper.setGone(R.id.more,item.isMore());
        helper.addOnClickListener(R.id.more);
    }

    protected void convertItem(BaseViewHolder helper, MySection item){
        ClientItemDT clidt = item.t;
        helper.setText(R.id.dev_name,clidt.DevName);
        // When InternetAccess is null only the name is bound, and the other views keep their
        // earlier state.
        if (clidt.InternetAccess != null){
            //离线或永久禁用时，设备头像置灰
            boolean isBlack = clidt.InternetAccess.equals("0");
            // An Active value of 0 counts as offline.
            boolean isLeave = clidt.Active == 0;
            ImageView imdev = helper.getView(R.id.dev_image);
            // Cancels any Glide load still pending for this recycled image view, so an older
            // request cannot later replace the avatar set below.
            Glide.clear(imdev);
            ImageUtils2.setGrayscale(imdev, isBlack || isLeave);
            // A blocked client hides the whole detail block, whether or not it is also offline.
            if(isBlack){
                helper.setVisible(R.id.rl_device_msg, false);
                helper.setImageResource(R.id.dev_image, R.drawable.headportrait_default_gray);
            } else {
                helper.setVisible(R.id.rl_device_msg, true);
                if(isLeave){
                    helper.setText(R.id.dev_type,"离线");
                    // Offline rows show the last inactive time as a date, while online rows show
                    // the time elapsed since LatestActiveTime.
                    helper.setText(R.id.dev_time, DateUtils.formatDateTime(clidt.LatestInactiveTime));
                    helper.setImageResource(R.id.dev_image, R.drawable.headportrait_default_gray);
                    helper.setVisible(R.id.tv_offline_time, false);
                    helper.setVisible(R.id.tv_speed_limit, false);
                } else {
                    helper.setText(R.id.dev_time, DateUtils.formatElapsed(clidt.LatestActiveTime));
                    helper.setImageResource(R.id.dev_image, R.drawable.headportrait_default);
                    //设备连接类型
                    if(clidt.ConnectType == 0) {
                        helper.setText(R.id.dev_type, "有线连接");
                    }else {
                        //无线，再区分2.4G/5G
                        if(clidt.Port<5){
                            helper.setText(R.id.dev_type, "2.4G连接");
                        }else{
                            helper.setText(R.id.dev_type, "5G连接");
                        }

                    }
                    //离线限时的定时任务
                    if(clidt.LanhostTimerSet != null) {
                        boolean offlineTimerSet = clidt.LanhostTimerSet.equals("1");
                        // A nonzero download or upload cap in either direction shows the
                        // speed-limit badge.
                        boolean speedLimit = clidt.MaxDSBandwidth != 0 || clidt.MaxUSBandwidth != 0;
                        helper.setGone(R.id.tv_offline_time, offlineTimerSet);
                        helper.setVisible(R.id.tv_speed_limit, speedLimit);
                    }
                }
            }

            Context context = helper.itemView.getContext();
            boolean isMy = isSameMac(myMac,clidt.MAC);
            if(isMy){
                helper.setVisible(R.id.my_photo, true);
                // For the user's own device, the badge uses the gray background and text while it
                // is offline, and the yellow ones while online.
                if(isLeave) {
                    helper.setBackgroundRes(R.id.my_photo, R.drawable.dev_my_photo_gray);
                    helper.setTextColor(R.id.my_photo, ContextCompat.getColor(context, R.color.content_gray));
                } else {
                    helper.setBackgroundRes(R.id.my_photo, R.drawable.dev_my_photo);
                    helper.setTextColor(R.id.my_photo, ContextCompat.getColor(context, R.color.yellow));
                }
            }else {
                helper.setVisible(R.id.my_photo, false);
            }
            // A non-empty saved path loads that file with 20-pixel rounded corners over the
            // default avatar; with no saved path the default drawable stays.
            String imagePath = KeepPrefUtils.getString(clidt.MAC,"");
            if (!TextUtils.isEmpty(imagePath)){
                Glide.with(helper.itemView.getContext())
                        .load(new File(imagePath))
                        .bitmapTransform(new RoundedCornersTransformation(helper.itemView.getContext(),20,0, RoundedCornersTransformation.CornerType.ALL))
                        .into(imdev);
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
