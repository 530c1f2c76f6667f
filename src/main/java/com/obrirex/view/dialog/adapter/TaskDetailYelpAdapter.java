/*
 * Shows each image address in its list in one cell, loaded through GlideUtil. The image view is
 * registered for child clicks, so the owner's item-child listener receives the position of the
 * tapped image.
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
 * 图片列表
 */
public class TaskDetailYelpAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TaskDetailYelpAdapter(@Nullable List<String> data) {
        super(R.layout.item_yelp_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView imgYelp=(AppCompatImageView)helper.findViewById(R.id.imgYelp);

        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item,imgYelp,2);

        helper.addOnClickListener2(R.id.imgYelp);

    }
}
