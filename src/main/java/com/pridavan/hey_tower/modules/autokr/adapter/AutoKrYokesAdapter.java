/*
 * Fills one cell of the fetters grid inside each AutoKrYokeListAdapter row with the fetter icon
 * and a completed-over-total card count. layoutContent is registered as a child click target, so
 * the outer adapter can forward the tap to its CallBack.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.FettersGroupListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class AutoKrYokesAdapter extends BaseQuickAdapter<FettersGroupListBean.ListBean.FettersBean, BaseViewHolder> {
    public AutoKrYokesAdapter(List<FettersGroupListBean.ListBean.FettersBean> data) {
        super(R.layout.item_yoke_list_yoke, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FettersGroupListBean.ListBean.FettersBean item) {
        AppCompatImageView imgYoke = helper.findViewById(R.id.imgYoke);


        GlideUtil.loadAvatarImage(mContext, item.getFetters_icon(), imgYoke);
        // For example, 2 completed out of 5 cards shows "2/5".
        helper.setText(R.id.tvNum, item.getComplete_card_count() + "/" + item.getCard_count());

        helper.addOnClickListener2(R.id.layoutContent);
    }
}
