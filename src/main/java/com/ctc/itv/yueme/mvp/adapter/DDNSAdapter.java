/*
 * Fills one row per DDNS configuration with its user name, its provider and a status switch, and
 * shows a delete control while delete mode is on. Clicks on the switch, its error variant and the
 * delete control go through the library's child-click listener, so the hosting screen decides what
 * each one does.
 */
package com.ctc.itv.yueme.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.model.jsondata.DDNSDT;

import java.util.List;

public class DDNSAdapter extends BaseQuickAdapter<DDNSDT, BaseViewHolder> {
    private boolean deleteMode;

    public DDNSAdapter(int layoutResId, List<DDNSDT> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DDNSDT itemBean) {
        if (itemBean == null) {
            return;
        }
        helper.setText(R.id.ddns_name, "用户名: " + itemBean.DDNSUsername);
        String ddnsProvider = itemBean.DDNSProvider;
        // The provider code ORAY is shown under its Chinese display name, and any other code is
        // shown unchanged.
        if ("ORAY".equals(ddnsProvider)) {
            ddnsProvider = "花生壳";
        }
        helper.setText(R.id.ddns_hostname, "服务商: " + ddnsProvider);
        // An enabled entry shows the on image when DDNSStatus is 0 and the error image for any
        // other status. A disabled entry always shows the off image and keeps the error image
        // hidden.
        if (itemBean.DDNSCfgEnabled) {
            helper.setImageResource(R.id.client_image, R.drawable.button_on);
            if (itemBean.DDNSStatus == 0) {
                helper.setVisible(R.id.client_image, true);
                helper.setVisible(R.id.client_image_err, false);
            } else {
                helper.setVisible(R.id.client_image, false);
                helper.setVisible(R.id.client_image_err, true);
            }
        } else {
            helper.setVisible(R.id.client_image_err, false);
            helper.setVisible(R.id.client_image, true);
            helper.setImageResource(R.id.client_image, R.drawable.button_off);
        }
        helper.setVisible(R.id.ddns_del, deleteMode);
        helper.setGone(R.id.delete, false); // the gateway screen's delete key in the shared row
        helper.addOnClickListener(R.id.client_image);
        helper.addOnClickListener(R.id.client_image_err);
        helper.addOnClickListener(R.id.ddns_del);
    }

    /**
     * convert reads this flag only when rows are bound, so the caller has to refresh the adapter
     * for a change to show.
     */
    public void setDeleteMode(boolean mode) {
        deleteMode = mode;
    }
}
