/*
 * Binds each hot tag to item_hot_tag with its thumbnail, tag name and post count. The thumbnail is
 * loaded through GlideUtil.loadGrayscaleImage. Taps on layoutTag are registered so the owner can
 * handle them.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.TagListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * 发现热门标签列表
 */
public class HotTagListAdapter extends BaseQuickAdapter<TagListBean.ListBean, BaseViewHolder> {
    public HotTagListAdapter(List<TagListBean.ListBean> data) {
        super(R.layout.item_hot_tag, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TagListBean.ListBean item) {

        // layoutTag is registered through the second registration method, the same one the other
        // adapters use for their whole-row ids.
        helper.addOnClickListener2(R.id.layoutTag);
        AppCompatImageView imgTag = (AppCompatImageView) helper.findViewById(R.id.imgTag);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getThumb_image(), imgTag, 5);
        helper.setText(R.id.tvTagName, item.getTag_name());
        // The dynamic count is joined directly to its suffix, so a count of 8 shows as 8帖子.
        helper.setText(R.id.tvPersonalNum, item.getDynamic_count() + "帖子");


    }
}
