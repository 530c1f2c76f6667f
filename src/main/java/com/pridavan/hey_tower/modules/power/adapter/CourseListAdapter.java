/*
 * Renders a plain course list as item_course_list rows. Each row shows the title, level, author
 * nickname, a popularity label, the author's avatar and two cover layers. There is no lock
 * handling, so every row loads its covers the same way, and the root layout is registered for
 * clicks.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.CourseListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CourseListAdapter extends BaseQuickAdapter<CourseListBean.ListBean, BaseViewHolder> {

    public CourseListAdapter(List<CourseListBean.ListBean> data) {
        super(R.layout.item_course_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseListBean.ListBean item) {
        helper.setText(R.id.tvTitle, item.getCourse_name());
        // Both getCourse_grade_info() and getUser_info() are dereferenced without checks, so each
        // item must carry them.
        helper.setText(R.id.tvLevel, item.getCourse_grade_info().getLevel());
        helper.setText(R.id.tvName, item.getUser_info().getNickname());
        AppCompatTextView tvHot = helper.findViewById(R.id.tvHot);
        // The hot score is turned into a string and formatted by getNumberWan, and the literal
        // suffix is appended, as in the collection detail list.
        tvHot.setText(BigDecimalUtil.getNumberWan(String.valueOf(item.getHot_score())) + "热度");
        AppCompatImageView imgUserImg = helper.findViewById(R.id.imgUserImg);
        AppCompatImageView imgBackground = helper.findViewById(R.id.imgBackground);
        AppCompatImageView imgForeground = helper.findViewById(R.id.imgForeground);
        // Unlike the cover loads below, the avatar load passes mContext directly rather than
        // through isContextNull.
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserImg);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_background_image(), imgBackground, 5);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_foreground_image(), imgForeground, 5);

        // Only layoutCourse is registered, so the host hears about taps on the row's root layout.
        helper.addOnClickListener2(R.id.layoutCourse);

    }
}
