/*
 * Binds rows of a task list: a "name-son_name" title, a grade image from the work score info, a
 * grayscale cover and a relative time label. The time label acts as a group header. convert
 * compares each row's formatted time with the row before it in mData and hides the label when they
 * match. Taps on layoutCollection are reported as child clicks.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.LearningCardSonWorkListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class AutoKrMyTaskAdapter extends BaseQuickAdapter<LearningCardSonWorkListBean.ListBean, BaseViewHolder> {
    public AutoKrMyTaskAdapter(List<LearningCardSonWorkListBean.ListBean> data) {
        super(R.layout.item_autokr_my_task, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LearningCardSonWorkListBean.ListBean bean) {
        // 标题
        holder.setText(R.id.tvTitle, bean.getName() + "-" + bean.getSon_name());
        //等级图
        AppCompatImageView imgLevel = (AppCompatImageView) holder.findViewById(R.id.imgLevel);
        //时间显示
        AppCompatTextView tvTime = (AppCompatTextView) holder.findViewById(R.id.tvTime);

        // Score id 0 leaves imgLevel empty; getWork_score_info() must not be null.
        if (imgLevel != null) {
            // Cleared first because holders are recycled; otherwise a row whose score id is 0
            // could keep the grade image of the row bound before it.
            imgLevel.setImageDrawable(null);
        }
        if (bean.getWork_score_info().getId() != 0) {
            setLevelImg(imgLevel, bean.getWork_score_info().getName());
        }
        //封面图
        AppCompatImageView imgCover = (AppCompatImageView) holder.findViewById(R.id.imgCover);
        GlideUtil.loadGrayscaleImage(mContext, bean.getHead_image(), imgCover, 5);

        holder.addOnClickListener2(R.id.layoutCollection);

        //时间显示
        long timeMillis = BigDecimalUtil.mul(1000, bean.getTime(), 0);
        tvTime.setText(TimeUtils.getFriendlyTimeSpanByNow(timeMillis));
        // The first row always shows its time. Later rows show it only when their formatted text
        // differs from the previous row in mData, so consecutive rows that format the same share
        // one label.
        if (holder.getLayoutPosition() == 0) {
            ExViewUtil.show(tvTime);
        } else {
            long prevTimeMillis = BigDecimalUtil.mul(1000, mData.get(holder.getLayoutPosition() - 1).getTime(), 0);
            if (TimeUtils.getFriendlyTimeSpanByNow(timeMillis).equals(TimeUtils.getFriendlyTimeSpanByNow(prevTimeMillis))) {
                ExViewUtil.gone(tvTime);
            } else {
                ExViewUtil.show(tvTime);
            }
        }

    }

    //等级图设置
    private void setLevelImg(AppCompatImageView iv, String name) {

        if (TextUtils.isEmpty(name))
            return;

        if (iv == null)
            return;
        switch (name) {
            case "S+":
                iv.setImageResource(R.drawable.content_icon_rate_ss);
                break;
            case "S":
                iv.setImageResource(R.drawable.content_icon_rate_s);
                break;
            case "A":
                iv.setImageResource(R.drawable.content_icon_rate_a);
                break;
            case "B":
                iv.setImageResource(R.drawable.content_icon_rate_b);
                break;
            case "C":
                iv.setImageResource(R.drawable.content_icon_rate_c);
                break;
            case "D":
                iv.setImageResource(R.drawable.content_icon_rate_d);
                break;
            case "E":
                iv.setImageResource(R.drawable.content_icon_rate_e);
                break;
            case "F":
                iv.setImageResource(R.drawable.content_icon_rate_f);
                break;
            default:
                break;
        }
    }

}
