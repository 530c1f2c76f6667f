/*
 * Binds each logistics entry to a list row that shows its content and time. The row at adapter
 * position 0 is painted red, and every other row gets back the text colors its views had when
 * first bound. Those colors are cached in each view's tag, keyed by the view's own id, so a
 * recycled view that was once red can be restored.
 */
package com.pridavan.hey_tower.modules.market.adapter;

import android.content.res.ColorStateList;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.CountDownEndBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class ExpressAdapter extends BaseQuickAdapter<CountDownEndBean.LogisticsInfoBean.LogisticsListBean, BaseViewHolder> {
    public ExpressAdapter(List<CountDownEndBean.LogisticsInfoBean.LogisticsListBean> data) {
        super(R.layout.item_express, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountDownEndBean.LogisticsInfoBean.LogisticsListBean item) {

        AppCompatTextView tvAddress = helper.findViewById(R.id.tvAddress);
        AppCompatTextView tvTime = helper.findViewById(R.id.tvTime);
        // The tag is filled only once per view, before any color is changed, so it keeps the
        // layout's own colors; caching after the red is set would make recycled rows stay red.
        if (tvAddress.getTag(R.id.tvAddress) == null) {
            tvAddress.setTag(R.id.tvAddress, tvAddress.getTextColors());
        }
        if (tvTime.getTag(R.id.tvTime) == null) {
            tvTime.setTag(R.id.tvTime, tvTime.getTextColors());
        }
        // This takes the live adapter position rather than the item, so only whichever entry is
        // first in the current data gets the red color.
        if (helper.getAdapterPosition() == 0) {
            tvAddress.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
            tvTime.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
        } else {
            tvAddress.setTextColor((ColorStateList) tvAddress.getTag(R.id.tvAddress));
            tvTime.setTextColor((ColorStateList) tvTime.getTag(R.id.tvTime));
        }

        tvAddress.setText(item.getContent());
        tvTime.setText(item.getTime());
    }
}
