/*
 * Binds course cards showing an avatar, level, course name, author nickname and popularity.
 * is_unlock == 1 loads both covers in grayscale, hides the lock icon and uses one level-tag
 * background. Any other value shows the lock, masks both covers, loads them blurred and uses
 * another background.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.CourseListBean;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.view.img.MaskImageView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class AllCourseRightAdapter extends BaseQuickAdapter<CourseListBean.ListBean, BaseViewHolder> {
    public AllCourseRightAdapter(List<CourseListBean.ListBean> data) {
        super(R.layout.item_right, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseListBean.ListBean item) {
        MaskImageView imgBackground = helper.findViewById(R.id.imgBackground);
        MaskImageView imgForeground = helper.findViewById(R.id.imgForeground);
        AppCompatImageView imgUnlock = helper.findViewById(R.id.imgUnlock);
        AppCompatImageView imgUserImg = helper.findViewById(R.id.imgUserImg);
        // Reads user_info and course_grade_info without null checks, so each item is expected to
        // carry both.
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserImg);
        helper.setText(R.id.tvLevel, item.getCourse_grade_info().getLevel());
        helper.setText(R.id.tvCourseName, item.getCourse_name());
        helper.setText(R.id.tvName, item.getUser_info().getNickname());
        AppCompatTextView tvHot = helper.findViewById(R.id.tvHot);
        // The hot score is passed as a string to getNumberWan for formatting, and "热度" is
        // appended.
        tvHot.setText(BigDecimalUtil.getNumberWan(String.valueOf(item.getHot_score())) + "热度");
        helper.addOnClickListener2(R.id.layoutAllCourse);
        AppCompatTextView tvLevel = helper.findViewById(R.id.tvLevel);
        // The lock icon is visible for every value except 1.
        imgUnlock.setVisibility(item.getIs_unlock() == 1 ? View.GONE : View.VISIBLE);
        if (item.getIs_unlock() == 1) {
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_foreground_image(), imgForeground, 5);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_background_image(), imgBackground, 5);
            tvLevel.setBackgroundResource(R.drawable.shape_bg_ffffff_s10);
        } else {
            // The masks are applied before the context check, so a locked card is still masked
            // even when the method returns early.
            imgBackground.showMask();
            imgForeground.showMask();
            // With no context, the blurred loads and the level-tag background are skipped for this
            // row.
            if (mContext == null) {
                return;
            }
            // The blur transform comes from the target view's own setGaussBlur, and a failed load
            // shows shape_error.
            GlideApp.with(GlideUtil.isContextNull(mContext))
                    .load(item.getCover_background_image())
                    .apply(imgBackground.setGaussBlur())
                    .error(R.drawable.shape_error)
                    .into(imgBackground);
            GlideApp.with(GlideUtil.isContextNull(mContext))
                    .load(item.getCover_foreground_image())
                    .apply(imgForeground.setGaussBlur())
                    .error(R.drawable.shape_error)
                    .into(imgForeground);
            tvLevel.setBackgroundResource(R.drawable.shape_bg_ffffff_a30);
        }

    }
}
