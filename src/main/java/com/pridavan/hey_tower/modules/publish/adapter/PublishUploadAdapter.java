/*
 * Binds draggable image rows for the publish screen from a list of strings. Each real entry is
 * shown in grayscale with a visible delete button, while the "ADD_IMAGE" marker entry shows the
 * add icon instead.
 */
package com.pridavan.hey_tower.modules.publish.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseItemDraggableAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class PublishUploadAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

    public PublishUploadAdapter(List<String> imageList) {
        super(R.layout.item_mult_img, imageList);
    }

    @Override
    protected void convert(BaseViewHolder holder, String itemUrl) {
        // Both the picture and the delete icon report clicks through the adapter's child-click
        // mechanism, so the screen decides what each tap does by view id.
        holder.addOnClickListener2(R.id.pic_iv,R.id.img_del);

        AppCompatImageView ivPic = holder.findViewById(R.id.pic_iv);
        AppCompatImageView ivDel = holder.findViewById(R.id.img_del);

        // The "ADD_IMAGE" marker row shows the add icon with no delete button.
        if("ADD_IMAGE".equals(itemUrl)){
            ivDel.setVisibility(View.GONE);
            ivPic.setImageResource(R.drawable.content_ic_select);
        }else {
            // The image is read from mData at the holder's layout position rather than from
            // itemUrl. Both refer to the same entry as long as the data and the layout agree.
            GlideUtil.loadGrayscaleImage(mContext, mData.get(holder.getLayoutPosition()),ivPic,8);
            ivDel.setVisibility(View.VISIBLE);
        }
    }

}
