/*
 * Binds work-list task cards. Each card shows a label joining the ability name with the grade
 * level, the title, two grayscale covers, and a review tag. The tag's visibility, selected state,
 * text and colour follow the comment status.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.WorkListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MissionTaskAdapter extends BaseQuickAdapter<WorkListBean.ListBean, BaseViewHolder> {

    public MissionTaskAdapter(@Nullable List<WorkListBean.ListBean> data) {
        super(R.layout.item_power_mission_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkListBean.ListBean item) {
        AppCompatTextView tvLevel = helper.findViewById(R.id.tvLevel);
          tvLevel.setVisibility(View.VISIBLE);
        // Plain string concatenation with no separator, so name "A" and level 3 give "A3".
        tvLevel.setText(item.getAbility_info().getName() + item.getGrade_info().getLevel());
        helper.setText(R.id.tvTitle, item.getName());
        AppCompatImageView imgBackground = helper.findViewById(R.id.imgBackground);
        AppCompatImageView imgForeground = helper.findViewById(R.id.imgForeground);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_background_image(), imgBackground, 5);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_foreground_image(), imgForeground, 5);
        AppCompatTextView tvYelp = helper.findViewById(R.id.tvYelp);
        // Status 0 gives an unselected grey tag, status 1 a selected red tag, and any other value
        // hides the tag. The show calls in the first two branches bring back a tag hidden by an
        // earlier bind of a recycled holder.
        if (item.getComment_status() == 0) {
          ExViewUtil.show(tvYelp);
            tvYelp.setSelected(false);
            tvYelp.setTextColor(ResourceUtil.getColor(R.color.color_9F9F9F));
            ExViewUtil.safeSetText(tvYelp, "待点评");
        } else if (item.getComment_status() == 1) {
            ExViewUtil.show(tvYelp);
            tvYelp.setSelected(true);
            ExViewUtil.safeSetText(tvYelp, "已点评");
            tvYelp.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
        }else{
            ExViewUtil.gone(tvYelp);
        }
        // The whole card is the only click target registered by this adapter.
        helper.addOnClickListener2(R.id.layoutTask);
    }
}
