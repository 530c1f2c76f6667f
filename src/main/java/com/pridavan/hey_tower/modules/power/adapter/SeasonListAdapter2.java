/*
 * Fills item_season2 rows with a cover image loaded from the entry's url and the entry's name as
 * the title.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.SeasonListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class SeasonListAdapter2 extends BaseQuickAdapter<SeasonListBean.ListBean, BaseViewHolder> {

    public SeasonListAdapter2(List<SeasonListBean.ListBean> roomTypeBeanList) {
        super(R.layout.item_season2, roomTypeBeanList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeasonListBean.ListBean item) {

        AppCompatImageView imgCover = helper.findViewById(R.id.imgCover);

        // The cover is loaded through GlideUtil with a final argument of 5, the same value used by
        // the task and study lists.
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getUrl(), imgCover, 5);

        helper.setText(R.id.tvTitle, item.getName());
    }
}
