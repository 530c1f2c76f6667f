/*
 * Binds each task record to an item_mission_list row. The row gets the task name, a reward line of
 * 茄子+ followed by the reward value, and the icon loaded through GlideUtil.loadGrayscaleImage. A
 * status button's text and background depend on whether the task is complete.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.MineTaskListBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MissionListAdapter extends BaseQuickAdapter<MineTaskListBean, BaseViewHolder> {

    public MissionListAdapter(List<MineTaskListBean> mData) {
        super(R.layout.item_mission_list, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineTaskListBean item) {
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvExChange, "茄子+" + item.getReward());
        AppCompatImageView imgMission = helper.findViewById(R.id.imgMission);
        AppCompatTextView btnExchange = helper.findViewById(R.id.btnExchange);
        GlideUtil.loadGrayscaleImage(mContext, item.getIcon(), imgMission,8);
        // An is_complete of 0 shows progress as complete_count/count on the shape_bg drawable, so
        // 2 done out of 5 reads "2/5". Any other value shows 已完成 on the stroke drawable. Both
        // branches set text and background because recycled rows keep the previous item's state.
        if(item.getIs_complete() == 0){
            btnExchange.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
            btnExchange.setText(item.getComplete_count()+"/"+item.getCount());
        }else {
            btnExchange.setBackgroundResource(R.drawable.shape_stroke_4868_r20);
            btnExchange.setText("已完成");
        }
    }
}
