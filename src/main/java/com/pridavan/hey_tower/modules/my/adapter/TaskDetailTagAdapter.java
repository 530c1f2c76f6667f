/*
 * Shows a list of tag image strings, one item_task_tag_list row each. Each row loads its string
 * through GlideUtil.loadTagImage and registers the image as a child click target.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class TaskDetailTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TaskDetailTagAdapter(List<String> mData) {
        super(R.layout.item_task_tag_list, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView imgTag = helper.findViewById(R.id.imgTag);
        GlideUtil.loadTagImage(item,imgTag,10);
        helper.addOnClickListener(R.id.imgTag);
    }
}
