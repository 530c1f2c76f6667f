/*
 * Renders a grid of icon entries as item_grid_power cells, each showing an icon loaded through
 * GlideUtil and a title. The layoutIcon root is registered for clicks, so the host screen reacts
 * to taps on a cell.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.widget.ImageView;

import com.obrirex.bean.AppGridListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class IconAdapter extends BaseQuickAdapter<AppGridListBean.ListBean, BaseViewHolder> {

    public IconAdapter(List<AppGridListBean.ListBean> data) {
        super(R.layout.item_grid_power, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AppGridListBean.ListBean item) {
        ImageView imgIcon = helper.findViewById(R.id.imgIcon);
        // Unlike the course adapters, which pass 5, the icon load passes 0 as the last argument.
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getIcon(), imgIcon, 0);
        helper.setText(R.id.tvTitle,item.getName());
        helper.addOnClickListener2(R.id.layoutIcon);

    }

}
