/*
 * Binds each trend tag to a tile. It sets the tag name, loads the thumbnail through GlideUtil into
 * an image faded to 30% opacity, and registers the tile as a child-click target so the host
 * handles taps.
 */
package com.pridavan.hey_tower.modules.tower.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.common.bean.FindTrendTagListBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class TowerFindTrendTagAdapter extends BaseQuickAdapter<FindTrendTagListBean, BaseViewHolder> {
    public TowerFindTrendTagAdapter(List<FindTrendTagListBean> data) {
        super(R.layout.item_tower_trend_tag_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindTrendTagListBean item) {
        helper.addOnClickListener(R.id.layoutTag);
        AppCompatImageView imgTag = helper.findViewById(R.id.imgTag);
        helper.setText(R.id.tvTag, item.getTag_name());
        // Alpha is set on every bind, so a recycled tile is always at 0.3 whatever state it held
        // before. A value of 1.0 would show the image at full opacity.
        imgTag.setAlpha(0.3f);
        GlideUtil.loadTagImage(item.getThumb_image(), imgTag,10);
    }
}
