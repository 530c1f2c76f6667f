/*
 * Shows a list of strings, each an image address loaded into imgYelp, and registers a tap on that
 * image for the hosting screen to handle.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class TaskDetailYelpAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TaskDetailYelpAdapter(List<String> planList) {
        super(R.layout.item_yelp_img, planList);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView imgYelp = helper.findViewById(R.id.imgYelp);

        // The final argument here is 0, while the other adapters in this package pass 2 or 5.
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item, imgYelp,0);

        helper.addOnClickListener2(R.id.imgYelp);
    }
}
