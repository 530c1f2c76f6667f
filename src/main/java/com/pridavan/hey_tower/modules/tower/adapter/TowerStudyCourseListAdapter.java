/*
 * Binds each course collection to a card. It loads a grayscale cover and sets the collection name,
 * the intro, the course count and the browse count. The whole card is registered as a child-click
 * target so the host opens the collection.
 */
package com.pridavan.hey_tower.modules.tower.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.common.bean.CourseListBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * @ClassName TowerStudyCourseListAdapter
 * @Description 课程专辑列表
 */
public class TowerStudyCourseListAdapter extends BaseQuickAdapter<CourseListBean.CourseCollectionListBean, BaseViewHolder> {
    public TowerStudyCourseListAdapter(List<CourseListBean.CourseCollectionListBean> data) {
        super(R.layout.item_study_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseListBean.CourseCollectionListBean item) {
        AppCompatImageView imgLogo = helper.findViewById(R.id.imgCourseLogo);
        GlideUtil.loadGrayscaleImage(mContext, item.getThumb_image(), imgLogo, 8);
        helper.setText(R.id.tvCourseTitle, item.getCourse_collection_name());
        helper.setText(R.id.tvCourseDetail, item.getCollection_intro());
        // Both counts are turned into strings so the number itself is shown as text, for example
        // 12 courses shows "12". An int passed to a setText overload that takes a resource id
        // would be looked up as a string resource instead.
        helper.setText(R.id.tvCourseNum, String.valueOf(item.getCourse_count()));
        helper.setText(R.id.tvCourseWatchNum, String.valueOf(item.getBrowse_count()));
        helper.addOnClickListener(R.id.layoutCourse);
    }
}
