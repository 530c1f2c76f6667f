/*
 * Renders the courses of a course's collection as item_course_detail rows with a name, a level
 * label and two layered cover images. The unlock flag decides how the covers look. When unlocked,
 * the lock icon is hidden and plain covers load through GlideUtil. When locked, the icon is shown,
 * both MaskImageViews are masked and blurred covers load through GlideApp with an error
 * placeholder. The root layout is registered for clicks on each bind.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.CourseDetailBean;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.view.img.MaskImageView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CourseCollectionAdapter extends BaseQuickAdapter<CourseDetailBean.CollectionInfoBean.CourseListBean, BaseViewHolder> {

    public CourseCollectionAdapter(List<CourseDetailBean.CollectionInfoBean.CourseListBean> data) {
        super(R.layout.item_course_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseDetailBean.CollectionInfoBean.CourseListBean item) {
        helper.setText(R.id.tvCourseName, item.getCourse_name());
        // getCourse_grade_info() is dereferenced without a check, so each item must carry grade
        // info.
        helper.setText(R.id.tvLevel, item.getCourse_grade_info().getLevel());
        AppCompatImageView  imgUnlock = helper.findViewById(R.id.imgUnlock);
        MaskImageView  imgBackground = helper.findViewById(R.id.imgBackground);
        MaskImageView  imgForeground = helper.findViewById(R.id.imgForeground);

        helper.addOnClickListener2(R.id.layoutCollection);
        AppCompatTextView tvLevel = helper.findViewById(R.id.tvLevel);
        // Only 1 means unlocked, so an item with 0, or any other value such as 3, renders as
        // locked. Both branches set the lock icon's visibility and the level background, so a
        // reused row is restyled for the current item.
        if (item.getIs_unlock() == 1) {
            imgUnlock.setVisibility(View.GONE);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_foreground_image(),
                    imgForeground, 5);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_background_image(),
                    imgBackground, 5);
            tvLevel.setBackgroundResource(R.drawable.shape_bg_ffffff_s10);
        } else {
            // Locked course: masked and blurred cover
            imgUnlock.setVisibility(View.VISIBLE);
            imgBackground.showMask();
            imgForeground.showMask();
            // If there is no context the bind stops here, after masking, and the blurred covers
            // and the locked level background are not applied.
            if (mContext == null) {
                return;
            }
            // Each cover takes its blur options from its own view's setGaussBlur, and shape_error
            // is shown if the load fails.
            GlideApp.with(GlideUtil.isContextNull(mContext)).load(item.getCover_background_image())
                    .apply(imgBackground.setGaussBlur())
                    .error(R.drawable.shape_error)
                    .into(imgBackground);
            GlideApp.with(GlideUtil.isContextNull(mContext)).load(item.getCover_foreground_image())
                    .apply(imgForeground.setGaussBlur())
                    .error(R.drawable.shape_error)
                    .into(imgForeground);
            // The locked level background is shape_bg_ffffff_a30, where the unlocked branch uses
            // shape_bg_ffffff_s10.
            tvLevel.setBackgroundResource(R.drawable.shape_bg_ffffff_a30);
        }
    }
}
