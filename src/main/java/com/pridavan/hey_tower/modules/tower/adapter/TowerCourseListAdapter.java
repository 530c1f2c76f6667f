/*
 * Binds each course row: the cover goes through GlideUtil into imgCourse, then the name and intro
 * texts are set.
 */
package com.pridavan.hey_tower.modules.tower.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.common.bean.StudyCourseBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * Courses of a collection: cover, name and intro; a tap on the row opens the course.
 */
public class TowerCourseListAdapter extends BaseQuickAdapter<StudyCourseBean.CourseListBean, BaseViewHolder> {

    public TowerCourseListAdapter(List<StudyCourseBean.CourseListBean> data) {
        super(R.layout.item_tower_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyCourseBean.CourseListBean item) {
        AppCompatImageView imgCourse = helper.findViewById(R.id.imgCourse);
        GlideUtil.loadTagImage(item.getCover_image(), imgCourse, 8);
        helper.setText(R.id.tvName, item.getCourse_name());
        helper.setText(R.id.tvIntro, item.getCourse_intro());
        // The row layout is the only view registered for clicks. Opening the course is left to
        // whatever child-click listener the screen sets, which receives the row's position.
        helper.addOnClickListener(R.id.layoutCourse);
    }
}
