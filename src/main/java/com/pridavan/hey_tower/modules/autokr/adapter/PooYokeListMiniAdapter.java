/*
 * Binds icons the same way as PooYokeListAdapter but with the smaller item_pool_yoke_mini layout.
 * CastingPreListAdapter and CastingPreListAdapter2 use it for their icon strips, and it registers
 * no click targets.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class PooYokeListMiniAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PooYokeListMiniAdapter(List<String> data) {
        super(R.layout.item_pool_yoke_mini, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        GlideUtil.loadAvatarImage(mContext, item, imgHead);
    }
}
