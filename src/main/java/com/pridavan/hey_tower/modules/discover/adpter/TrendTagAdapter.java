/*
 * Binds a mixed list of activities and tags into item_trend_tag_list. Entries of type 1 show the
 * activity name and load both the background and foreground covers. Every other type shows the tag
 * name, clears the background cover and loads the thumbnail into the foreground slot. Both kinds
 * show the dynamic count as posts and register layoutTag for child clicks.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.ActiveAndTagBean;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class TrendTagAdapter extends BaseQuickAdapter<ActiveAndTagBean.ListBean, BaseViewHolder> {
    public TrendTagAdapter(@Nullable List<ActiveAndTagBean.ListBean> data) {
        super(R.layout.item_trend_tag_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActiveAndTagBean.ListBean listBean) {
        AppCompatImageView imgBackgroundCover = ((AppCompatImageView) holder.findViewById(R.id.imgBackgroundCover));
        AppCompatImageView imgForgeCover = ((AppCompatImageView) holder.findViewById(R.id.imgForgeCover));

        // Type 1 marks an activity entry; every other value is handled as a tag.
        if (listBean.getType() == 1) {

            holder.setText(R.id.tvTagName, listBean.getActivity_name());
            // The count is concatenated before the suffix, so 7 becomes "7帖子".
            holder.setText(R.id.tvPersonalNum, listBean.getDynamic_count() + "帖子");

            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), listBean.getBackground_image(),
                    imgBackgroundCover
                    , 5);

            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), listBean.getForeground_image(),
                    imgForgeCover
                    , 5);


        } else {

            // This branch never loads imgBackgroundCover, so it clears whatever a recycled
            // view held or still loads.
            GlideApp.with(GlideUtil.isContextNull(mContext)).clear(imgBackgroundCover);
            holder.setText(R.id.tvTagName, listBean.getTag_name());
            holder.setText(R.id.tvPersonalNum, listBean.getDynamic_count() + "帖子");

            // Tags have only a thumbnail, which goes into the foreground cover slot.
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), listBean.getThumb_image(),
                    imgForgeCover
                    , 5);

        }


        // Registering here lets the owner's child-click listener receive taps on the whole tag
        // cell.
        holder.addOnClickListener2(R.id.layoutTag);

    }
}
