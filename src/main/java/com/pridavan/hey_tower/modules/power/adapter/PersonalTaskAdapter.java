/*
 * Fills item_power_mission_task rows from work list entries. Each row shows the title, background
 * and foreground cover images, and a status label driven by comment_status. A tap on layoutTask is
 * registered for the hosting screen to handle.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.WorkListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class PersonalTaskAdapter extends BaseQuickAdapter<WorkListBean.ListBean, BaseViewHolder> {

    public PersonalTaskAdapter(List<WorkListBean.ListBean> planList) {
        super(R.layout.item_power_mission_task, planList);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkListBean.ListBean item) {

        helper.setText(R.id.tvTitle,item.getName());
        AppCompatImageView imgBackground = helper.findViewById(R.id.imgBackground);
        AppCompatImageView imgForeground = helper.findViewById(R.id.imgForeground);

        // Both image layers are loaded the same way, with the same final argument of 5.
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_background_image(), imgBackground,5);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_foreground_image(), imgForeground,5);

        AppCompatTextView tvYelp = helper.findViewById(R.id.tvYelp);
        // Statuses 0 and 2 show an unselected label in grey, and 1 and 3 show a selected label in
        // red. A value outside 0 to 3 matches no case, so tvYelp keeps whatever text, colour and
        // selection it had from an earlier bind.
        switch (item.getComment_status()){
            case 0:
                tvYelp.setSelected(false);
                tvYelp.setText("待点评");
                tvYelp.setTextColor(ResourceUtil.getColor(R.color.color_9F9F9F));
                break;
            case 1:
                tvYelp.setSelected(true);
                tvYelp.setText("已点评");
                tvYelp.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
                break;
            case 2:
                tvYelp.setSelected(false);
                tvYelp.setText("待评分");
                tvYelp.setTextColor(ResourceUtil.getColor(R.color.color_9F9F9F));
                break;
            case 3:
                tvYelp.setSelected(true);
                tvYelp.setText("已评分");
                tvYelp.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
                break;
        }
        helper.addOnClickListener2(R.id.layoutTask);
    }
}
