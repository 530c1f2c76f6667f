/*
 * Binds each string in its list as an image address into imgHead, as YokeListAdapter does, but
 * uses the item_yoke_mini layout. The card list adapters create one of these per row for their
 * small icon strip.
 */
package com.obrirex.view.dialog.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.R;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 印记列表
 */
public class YokeListMiniAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public YokeListMiniAdapter(@Nullable List<String> data) {
        super(R.layout.item_yoke_mini, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView imgHead=(AppCompatImageView)helper.findViewById(R.id.imgHead);
        GlideUtil.loadAvatarImage(mContext,item,imgHead);
    }
}
