/*
 * Shows a list of fetter icon URLs for editing, each loaded into imgHead with the avatar loader.
 * imgHead is registered as a child click target, so the item-child click listener receives the
 * tapped icon's position.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class YokeEditListAdapter  extends BaseQuickAdapter<String, BaseViewHolder> {
    public YokeEditListAdapter(List<String> data) {
        super(R.layout.item_yoke_eidt, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        GlideUtil.loadAvatarImage(mContext, item, imgHead);
        helper.addOnClickListener2(R.id.imgHead);
    }
}
