/*
 * Binds each tag to item_new_tag, showing its thumbnail, name and unread dynamic count. Taps on
 * layoutRecommendTag are registered with the base adapter so the owner can react.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.TagListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * 发现标签列表
 */
public class NewTagListAdapter extends BaseQuickAdapter<TagListBean.ListBean, BaseViewHolder> {
    public NewTagListAdapter(List<TagListBean.ListBean> data) {
        super(R.layout.item_new_tag, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TagListBean.ListBean item) {


        AppCompatTextView tvActiveNum = (AppCompatTextView) helper.findViewById(R.id.tvActiveNum);
        AppCompatTextView tvTagName = (AppCompatTextView) helper.findViewById(R.id.tvTagName);
        AppCompatImageView imgTag = (AppCompatImageView) helper.findViewById(R.id.imgTag);

        // Passes a trailing true to the loader, the same call form HotActiveListAdapter uses.
        // HotTagListAdapter leaves it out.
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getThumb_image(), imgTag, 5,true);

        // The unread count is shown as a plain number, including 0. Nothing hides this view when
        // the count is zero.
        tvActiveNum.setText(String.valueOf(item.getUn_read_dynamic_count()));
        tvTagName.setText(item.getTag_name());


        // Uses the first registration method, the one HomeFollowListAdapter uses for like and
        // collect.
        helper.addOnClickListener(R.id.layoutRecommendTag);

    }
}
