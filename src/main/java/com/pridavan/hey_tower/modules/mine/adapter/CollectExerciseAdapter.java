/*
 * Binds CollectExerciseListBean.ListBean items into item_collect_exercise rows: the exercise name,
 * grade level, author nickname and avatar, and cover background and foreground images loaded with
 * the grayscale loader. Taps on layoutCourse are reported through the adapter's child-click
 * handling.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.CollectExerciseListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CollectExerciseAdapter extends BaseQuickAdapter<CollectExerciseListBean.ListBean, BaseViewHolder> {

    public CollectExerciseAdapter(List<CollectExerciseListBean.ListBean> data) {
        super(R.layout.item_collect_exercise, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectExerciseListBean.ListBean item) {
        baseViewHolder.setText(R.id.tvTitle, item.getName());
        // grade_info and user_info are read without checks, so each item must carry both.
        baseViewHolder.setText(R.id.tvLevel, item.getGrade_info().getLevel());
        baseViewHolder.setText(R.id.tvName, item.getUser_info().getNickname());
        AppCompatImageView imgUserImg = baseViewHolder.findViewById(R.id.imgUserImg);
        AppCompatImageView imgBackground = baseViewHolder.findViewById(R.id.imgBackground);
        AppCompatImageView imgForeground = baseViewHolder.findViewById(R.id.imgForeground);
        // Unlike the sibling adapters, the avatar load also passes mContext through
        // GlideUtil.isContextNull.
        GlideUtil.loadAvatarImage(GlideUtil.isContextNull(mContext),item.getUser_info().getHead_img(),imgUserImg);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item.getCover_background_image(),imgBackground,5);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item.getCover_foreground_image(),imgForeground,5);
        baseViewHolder.addOnClickListener2(R.id.layoutCourse);
    }
}
