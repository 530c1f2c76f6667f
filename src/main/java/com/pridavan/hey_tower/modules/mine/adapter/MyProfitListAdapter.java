/*
 * Binds profit entries to item_my_profit rows that show a name, a profit value with a leading plus
 * sign and a cover image. Taps on the content area are reported through the base adapter.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.MyProfitListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * 我的收益列表
 */
public class MyProfitListAdapter extends BaseQuickAdapter<MyProfitListBean.ProfitListBean, BaseViewHolder> {
    public MyProfitListAdapter(@Nullable List<MyProfitListBean.ProfitListBean> data) {
        super(R.layout.item_my_profit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyProfitListBean.ProfitListBean item) {
        AppCompatImageView imgWork = helper.findViewById(R.id.imgCover);

        helper.setText(R.id.tvGroupName,  item.getName());
        // The profit is appended as returned after the plus sign, so a profit of 12.5 shows as
        // "+12.5".
        helper.setText(R.id.tvPrice, "+"+item.getProfit());
        GlideUtil.loadGrayscaleImage(mContext, item.getHead_image(), imgWork, 5);
        helper.addOnClickListener2(R.id.layoutContent);
    }
}
