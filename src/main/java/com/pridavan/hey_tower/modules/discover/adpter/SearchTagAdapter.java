/*
 * Binds each tag search result to item_search_tag with its thumbnail, name and participant count.
 * Taps on layoutTag are registered with the base adapter so the owner can handle them.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.SearchTagBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * 搜索标签列表
 */
public class SearchTagAdapter extends BaseQuickAdapter<SearchTagBean.ListBean, BaseViewHolder> {
    public SearchTagAdapter(List<SearchTagBean.ListBean> data) {
        super(R.layout.item_search_tag, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SearchTagBean.ListBean item) {


        AppCompatImageView imgCover = (AppCompatImageView) helper.findViewById(R.id.imgCover);
        // Loaded like the hot-tag thumbnail: grayscale loader, context from
        // GlideUtil.isContextNull, and no trailing flag.
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getThumb_image(), imgCover,5);
        helper.setText(R.id.tvTagName, item.getTag_name());
        // The count is joined directly to its suffix, so a count of 30 shows as 30参与.
        helper.setText(R.id.tvAddNum, item.getParticipate_in_count() + "参与");


        helper.addOnClickListener2(R.id.layoutTag);

    }
}
