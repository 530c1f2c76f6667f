/*
 * Binds subscribed tags to item_sub_tag rows, each showing the tag name and a grayscale thumbnail,
 * and registers taps on layoutTag for the host to handle.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.common.bean.MySubscribeTagBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MineSubTagAdapter extends BaseQuickAdapter<MySubscribeTagBean.TagListBean, BaseViewHolder> {

    public MineSubTagAdapter(List<MySubscribeTagBean.TagListBean> data) {
        super(R.layout.item_sub_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySubscribeTagBean.TagListBean item) {
        helper.setText(R.id.tvTagName, item.getTag_name());

        AppCompatImageView imgTag = helper.findViewById(R.id.imgTag);
        // Uses the same grayscale loader and the same last argument as the course adapters.
        GlideUtil.loadGrayscaleImage(mContext, item.getThumb_image(), imgTag, 8);

        helper.addOnClickListener(R.id.layoutTag);
    }
}
