/*
 * Renders each fetter icon URL in a card's horizontal icon strip, loading it into imgHead with the
 * avatar loader. CardListAdapter builds one per card, and this adapter registers no click targets
 * of its own.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class PooYokeListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PooYokeListAdapter(List<String> data) {
        super(R.layout.item_pool_yoke, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        GlideUtil.loadAvatarImage(mContext, item, imgHead);
    }
}
