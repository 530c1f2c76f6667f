/*
 * Binds each subscribed tag to the item_subscribe_tag row, showing its name and its thumbnail
 * loaded as a grayscale image. The row layout is registered so taps reach the owner's child-click
 * listener.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.TagListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * @desc : 已订阅的标签
 */
public class SubTagAdapter extends BaseQuickAdapter<TagListBean.ListBean, BaseViewHolder> {


    public SubTagAdapter(List<TagListBean.ListBean> data) {
        super(R.layout.item_subscribe_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagListBean.ListBean item) {

        helper.setText(R.id.tvTagName, item.getTag_name());

        AppCompatImageView imgTag = helper.findViewById(R.id.imgTag);

        //加载标签的logo
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getThumb_image(),imgTag,5);

        // Only layoutSubTag is registered, making the whole row the single click target for each
        // tag.
        helper.addOnClickListener2(R.id.layoutSubTag);

    }
}
