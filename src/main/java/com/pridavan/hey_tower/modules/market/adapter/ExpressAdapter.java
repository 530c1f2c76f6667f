package com.pridavan.hey_tower.modules.market.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.CountDownEndBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * Binds one logistics entry per row, filling address and time from the item's content and time.
 */
public class ExpressAdapter extends BaseQuickAdapter<CountDownEndBean.LogisticsInfoBean.LogisticsListBean, BaseViewHolder> {
    public ExpressAdapter(List<CountDownEndBean.LogisticsInfoBean.LogisticsListBean> data) {
        super(R.layout.item_express, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountDownEndBean.LogisticsInfoBean.LogisticsListBean item) {

        AppCompatTextView tvAddress = helper.findViewById(R.id.tvAddress);
        AppCompatTextView tvTime = helper.findViewById(R.id.tvTime);
        // Only the row at adapter position 0 gets red address and time text; the check uses the
        // holder's position, not the item.
        if (helper.getAdapterPosition() == 0) {
            tvAddress.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
            tvTime.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
        }

        tvAddress.setText(item.getContent());
        tvTime.setText(item.getTime());
    }
}
