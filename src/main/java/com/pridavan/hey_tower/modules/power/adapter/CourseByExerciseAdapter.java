/*
 * Renders practice items as item_course_and_exercise rows showing the name, the author's nickname,
 * a level, two cover layers and the author's avatar. Unlike the course adapters it has no unlock
 * branch, so every row's covers load the same way through GlideUtil. The row's root layout is
 * registered for clicks so the host can open the tapped item.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.SystemPracticeListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CourseByExerciseAdapter extends BaseQuickAdapter<SystemPracticeListBean.ListBean, BaseViewHolder> {

    public CourseByExerciseAdapter(List<SystemPracticeListBean.ListBean> data) {
        super(R.layout.item_course_and_exercise, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemPracticeListBean.ListBean item) {
        helper.setText(R.id.tvCourseName, item.getName());
        // getUser_info() and getGrade_info() are dereferenced directly, so each item must carry
        // both objects.
        helper.setText(R.id.tvName, item.getUser_info().getNickname());
        helper.setText(R.id.tvLevel,item.getGrade_info().getLevel());
        AppCompatImageView imgBackground = helper.findViewById(R.id.imgBackground);
        AppCompatImageView imgForeground = helper.findViewById(R.id.imgForeground);
        AppCompatImageView imgUserHead = helper.findViewById(R.id.imgUserHead);
        // The click id is the root layout, so the host receives taps for the whole row.
        helper.addOnClickListener2(R.id.layoutCollection);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_foreground_image(), imgForeground, 5);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_background_image(), imgBackground, 5);
        GlideUtil.loadAvatarImage(GlideUtil.isContextNull(mContext), item.getUser_info().getHead_img(), imgUserHead);
    }
}
