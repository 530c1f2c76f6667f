/*
 * Binds each activity entry into item_trend_active. It loads foreground and background images
 * through GlideUtil's grayscale loader, then fills title, tag name, intro, status text and the
 * browse and post counters. It registers layoutActiveList as a clickable child, so taps reach
 * whatever child-click listener the owner sets on this adapter.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.ActivityListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class TrendActiveAdapter extends BaseQuickAdapter<ActivityListBean.ListBean, BaseViewHolder> {
    public TrendActiveAdapter(List<ActivityListBean.ListBean> data) {
        super(R.layout.item_trend_active, data);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActivityListBean.ListBean listBean) {

        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), listBean.getForeground_image(),
                (ImageView) holder.findViewById(R.id.imgForeground), 5, true);


        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), listBean.getBackground_image(),
                (ImageView) holder.findViewById(R.id.imgBackground), 5, true);

        holder.setText(R.id.tvTitle, listBean.getActivity_name());

        holder.setText(R.id.tvType, listBean.getTag_name());


        AppCompatTextView tvContent = ((AppCompatTextView) holder.findViewById(R.id.tvContent));

        // TextUtils.isEmpty treats null as empty, so a missing intro hides the view instead of
        // leaving a blank line.
        tvContent.setVisibility(TextUtils.isEmpty(listBean.getActivity_intro()) ? View.GONE : View.VISIBLE);

        tvContent.setText(listBean.getActivity_intro());

        holder.addOnClickListener2(R.id.layoutActiveList);


        AppCompatTextView tvStatus = ((AppCompatTextView) holder.findViewById(R.id.tvStatus));


        // 活动状态 0：未开始 1：进行中 2：已结束
        int activity_status = listBean.getActivity_status();

        // A status outside 0 to 2 matches no case and leaves the text as it was, so a recycled row
        // keeps the previous row's status.
        switch (activity_status) {

            case 0:
                tvStatus.setText("未开始");
                break;

            case 1:
                tvStatus.setText("进行中");
                break;

            case 2:
                tvStatus.setText("已结束");
                break;

        }

        // The count is concatenated before the suffix, so a browse count of 12 shows as "12浏览";
        // the post count below follows the same pattern.
        holder.setText(R.id.tvEyesNum, listBean.getBrowse_count() + "浏览");


        holder.setText(R.id.tvPostNume, listBean.getDynamic_count() + "帖子");


    }
}
