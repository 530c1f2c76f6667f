/*
 * Fills item_course_study rows from browse log entries. Each row shows user, course, level,
 * relative time, cover layers and avatar. A day header appears only when a row's day differs from
 * the day of the row just above it in mData, so the headers depend on the list's order.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.BrowseCourseLogListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.view.img.MaskImageView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class RecentStudyAdapter extends BaseQuickAdapter<BrowseCourseLogListBean.ListBean, BaseViewHolder> {

    public RecentStudyAdapter(List<BrowseCourseLogListBean.ListBean> planList) {
        super(R.layout.item_course_study, planList);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrowseCourseLogListBean.ListBean item) {

        MaskImageView imgBackground = helper.findViewById(R.id.imgBackground);
        MaskImageView imgForeground = helper.findViewById(R.id.imgForeground);
        AppCompatImageView imgUserHead = helper.findViewById(R.id.imgUserHead);
        AppCompatTextView tvDay = helper.findViewById(R.id.tvDay);

        helper.setText(R.id.tvUserName, item.getUser_info().getNickname());
        helper.setText(R.id.tvCourseName, item.getCourse_name());
        helper.setText(R.id.tvLevel, item.getCourse_grade_info().getLevel());
        // One millisecond value serves both the relative time and the day header. For example, an
        // updated_at of 7 becomes 7000.
        long millis = BigDecimalUtil.mul(1000,item.getUpdated_at(), 0);
        helper.setText(R.id.tvDate,  TimeUtils.getFriendlyTimeSpanByNow(millis));

        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_foreground_image(), imgForeground, 5);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_background_image(), imgBackground, 5);
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserHead);

        helper.addOnClickListener2(R.id.layoutCourse);

        // 与上一条同一天时不再显示日期
        String day = TimeUtils.getDay(millis);
        // The first row has no row above it to compare with, so it always shows its day.
        if (helper.getLayoutPosition() == 0){
            tvDay.setVisibility(View.VISIBLE);
            tvDay.setText(TimeUtils.getDay(millis));
        }else {
            // The day is taken from the previous entry in mData. When both entries give the same
            // day string, this row hides its header, so a run of same-day entries shows the day
            // only once.
            String lastDay = TimeUtils.getDay(BigDecimalUtil.mul(1000,mData.get(helper.getLayoutPosition() - 1).getUpdated_at(), 0));
            if (day.equals(lastDay)) {
                tvDay.setVisibility(View.GONE);
            } else {
                tvDay.setVisibility(View.VISIBLE);
                tvDay.setText(TimeUtils.getDay(millis));
            }
        }
    }
}
