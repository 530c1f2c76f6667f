/*
 * Lists the fetters of a group being edited for casting. Each shows its icon and a card count
 * written as "x" plus the number, so 3 cards show "x3". It reuses the item_yoke_list_yoke cell
 * layout and registers no click targets.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.FettersGroupEditBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CastingGroupEditAdapter extends BaseQuickAdapter<FettersGroupEditBean.FettersBean, BaseViewHolder> {
    public  CastingGroupEditAdapter(List<FettersGroupEditBean.FettersBean> data) {
        super(R.layout.item_yoke_list_yoke, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FettersGroupEditBean.FettersBean item) {
        AppCompatImageView imgYoke = helper.findViewById(R.id.imgYoke);
        GlideUtil.loadAvatarImage(mContext, item.getIcon(), imgYoke);
        helper.setText(R.id.tvNum,"x"+item.getCard_count());
    }
}
