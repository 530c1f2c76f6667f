/*
 * Binds each invite entry to one row of the item_welfare_list layout: the tower name, the exchange
 * count after a fixed label, the tower logo loaded in grayscale with a corner value of 8, and a
 * button with fixed text and background. The adapter handles no taps itself; the button's clicks
 * go to whatever child-click listener the owner registers.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.WelfareListBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * @description 福利里列表adapter
 */
public class WelfareListAdapter extends BaseQuickAdapter<WelfareListBean.UserTowerInviteBean, BaseViewHolder> {

    public WelfareListAdapter(List<WelfareListBean.UserTowerInviteBean> welfareListBeans){
        super(R.layout.item_welfare_list,welfareListBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareListBean.UserTowerInviteBean item) {
        helper.setText(R.id.tvTitle, item.getTower_name());
        helper.setText(R.id.tvExChange, "已兑 x"+item.getExchange_count());
        AppCompatImageView imgView = helper.findViewById(R.id.imgMission);
        AppCompatTextView btnView = helper.findViewById(R.id.btnExchange);
        GlideUtil.loadGrayscaleImage(mContext, item.getTower_logo(), imgView,8);
        btnView.setText("查看");
        btnView.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
        // The button is registered for child clicks, so taps reach the owner's
        // OnItemChildClickListener with this row's position.
        helper.addOnClickListener(R.id.btnExchange);
    }
}
