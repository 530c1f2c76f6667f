/*
 * Binds CourseListBean.ListBean items into item_course_and_collection rows: the course name, its
 * grade level, the author's nickname and avatar, and the cover foreground and background images
 * loaded with the grayscale loader. Taps on layoutCollection are reported through the adapter's
 * child-click handling.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.CourseListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CollectCourseAdapter extends BaseQuickAdapter<CourseListBean.ListBean, BaseViewHolder> {
    public CollectCourseAdapter(List<CourseListBean.ListBean> list) {
        super(R.layout.item_course_and_collection, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CourseListBean.ListBean listBean) {
        AppCompatImageView imgBackground = baseViewHolder.findViewById(R.id.imgBackground);
        AppCompatImageView imgForeground = baseViewHolder.findViewById(R.id.imgForeground);
        AppCompatImageView imgUserHead = baseViewHolder.findViewById(R.id.imgUserHead);
        // The course name goes into the view id tvCollectionName, which this shared layout also
        // uses for collections.
        baseViewHolder.setText(R.id.tvCollectionName, listBean.getCourse_name());
        // course_grade_info and user_info must both be present, since the level, nickname and
        // avatar read from them without checks.
        baseViewHolder.setText(R.id.tvLevel, listBean.getCourse_grade_info().getLevel());
        baseViewHolder.setText(R.id.tvName, listBean.getUser_info().getNickname());
        GlideUtil.loadGrayscaleImage(
                GlideUtil.isContextNull(mContext),
                listBean.getCover_foreground_image(),
                imgForeground,
                5);
        GlideUtil.loadGrayscaleImage(
                GlideUtil.isContextNull(mContext),
                listBean.getCover_background_image(),
                imgBackground,
                5);
        GlideUtil.loadAvatarImage(mContext, listBean.getUser_info().getHead_img(), imgUserHead);
        baseViewHolder.addOnClickListener2(R.id.layoutCollection);
    }
}
