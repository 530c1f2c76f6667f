/*
 * Adapts a list of image paths to a draggable grid. Each path shows as a grayscale thumbnail with
 * a delete button. One extra slot holds an add icon until there are nine paths. getItemCount adds
 * that slot and convert decides by position whether a cell shows a path or the add icon, so the
 * two methods must agree on the count.
 */
package com.pridavan.hey_tower.modules.publish.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseItemDraggableAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class PublishAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

    public PublishAdapter(List<String> list) {
        super(R.layout.grid_item, list);
    }

    /**
     * Counts one cell per path plus the add slot, and removes the add slot once the total passes
     * nine. For example, 3 paths give 4 cells, and 9 paths give 10, reduced to 9 with no add slot.
     * Null data gives a single add cell.
     */
    @Override
    public int getItemCount() {
        int count = mData != null ? mData.size() + 1 : 1;
        if (count > 9) {
            count--;
        }
        return count;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Both views are looked up on every bind because cells are reused for both image and add
        // states.
        AppCompatImageView view = (AppCompatImageView) helper.findViewById(R.id.pic_iv);
        AppCompatImageView del = (AppCompatImageView) helper.findViewById(R.id.img_del);
        // Positions below the number of paths bind the path at that index and show the delete
        // button; the slot after the last path shows the add icon.
        if (helper.getAdapterPosition() < mData.size()) {
            String path = mData.get(helper.getAdapterPosition());
            GlideUtil.loadGrayscaleImage(mContext, path, view, 8);
            del.setVisibility(View.VISIBLE);
        } else {
            del.setVisibility(View.GONE);
            view.setImageResource(R.drawable.ic_class_task_add);
        }
    }


}
