/*
 * Binds each string in its list as an image address into the imgHead view of item_yoke, using
 * GlideUtil's avatar loader; the rows have no click handling of their own.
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
public class YokeListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public YokeListAdapter(@Nullable List<String> data) {
        super(R.layout.item_yoke, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView imgHead=(AppCompatImageView)helper.findViewById(R.id.imgHead);
        GlideUtil.loadAvatarImage(mContext,item,imgHead);
    }
}
