/*
 * Renders a sectioned task list: header rows show the section title, and item rows use one of
 * three layouts chosen by item type. Each item type reads its own bean from TaskSection (daily,
 * one and week), fills in name, description and grayscale icon, then shows either a progress count
 * or a reward state on its badge. The row and the badge are registered as clickable, so the owner
 * handles claiming or opening a task.
 */
package com.pridavan.hey_tower.modules.home.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.TaskSection;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseSectionMultiItemQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MissionAdapter extends BaseSectionMultiItemQuickAdapter<TaskSection, BaseViewHolder> {
    public MissionAdapter(int layoutResId, List<TaskSection> data) {
        super(layoutResId, data);
        // Types 1, 2 and 3 must match what TaskSection reports as its item type; convert switches
        // on the same values, and any other type is left unbound.
        addItemType(1, R.layout.item_daily);
        addItemType(2, R.layout.item_one);
        addItemType(3, R.layout.item_week);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TaskSection item) {
        // Header rows take their text from the section's header field.
        helper.setText(R.id.tvTitle, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskSection item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.addOnClickListener2(R.id.layoutDaily, R.id.tvReward);
                AppCompatImageView imgLogo1 = helper.findViewById(R.id.imgLogo);
                AppCompatTextView tvReward = helper.findViewById(R.id.tvReward);
                helper.setText(R.id.tvTitle, item.getDailyBean().getName());
                helper.setText(R.id.tvContent, item.getDailyBean().getDescribe());
                GlideUtil.loadGrayscaleImage(mContext, item.getDailyBean().getIcon(), imgLogo1, 0);
                // The reward state appears only when the completed count equals the target
                // exactly; e.g. 3 of 3 shows the reward badge, while 2 of 3 shows "2/3" on a grey
                // background, and so does 4 of 3.
                if (item.getDailyBean().getCompleteCount() == item.getDailyBean().getCount()) {
                    tvReward.setBackgroundResource(R.drawable.receive_reward);
                    // An isComplete of 0 means the reward is unclaimed ("claim reward" in white);
                    // any other value shows "completed" in red, and the badge is selected only
                    // when the value is exactly 1.
                    tvReward.setText(item.getDailyBean().getIsComplete() == 0 ? "领取奖励" : "已完成");
                    tvReward.setTextColor(item.getDailyBean().getIsComplete() == 0 ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.red_fc4868));
                    tvReward.setSelected(item.getDailyBean().getIsComplete() == 1);
                } else {
                    // Progress form: grey text on a grey rounded background reading "done/total".
                    tvReward.setTextColor(ResourceUtil.getColor(R.color.color_666666));
                    tvReward.setBackgroundResource(R.drawable.shape_bg_e8e8e8_s20);
                    tvReward.setText(item.getDailyBean().getCompleteCount() + "/" + item.getDailyBean().getCount());
                }
                break;
            case 2:
                // Same logic as the daily case, using the one bean and the layoutOne and
                // tvTaskOneNum ids.
                helper.addOnClickListener2(R.id.layoutOne, R.id.tvTaskOneNum);
                AppCompatImageView imgLogo2 = helper.findViewById(R.id.imgLogo);
                AppCompatTextView tvTaskOneNum = helper.findViewById(R.id.tvTaskOneNum);
                helper.setText(R.id.tvTitle, item.getOneBean().getName());
                helper.setText(R.id.tvContent, item.getOneBean().getDescribe());
                GlideUtil.loadGrayscaleImage(mContext, item.getOneBean().getIcon(), imgLogo2, 0);
                if (item.getOneBean().getCompleteCount() == item.getOneBean().getCount()) {
                    tvTaskOneNum.setBackgroundResource(R.drawable.receive_reward);
                    tvTaskOneNum.setText(item.getOneBean().getIsComplete() == 0 ? "领取奖励" : "已完成");
                    tvTaskOneNum.setTextColor(item.getOneBean().getIsComplete() == 0 ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.red_fc4868));
                    tvTaskOneNum.setSelected(item.getOneBean().getIsComplete() == 1);
                } else {
                    tvTaskOneNum.setTextColor(ResourceUtil.getColor(R.color.color_666666));
                    tvTaskOneNum.setBackgroundResource(R.drawable.shape_bg_e8e8e8_s20);
                    tvTaskOneNum.setText(item.getOneBean().getCompleteCount() + "/" + item.getOneBean().getCount());
                }
                break;
            case 3:
                // Same logic again for the week bean, with the layoutWeek and tvTaskWeekNum ids.
                helper.addOnClickListener2(R.id.layoutWeek, R.id.tvTaskWeekNum);
                AppCompatImageView imgLogo3 = helper.findViewById(R.id.imgLogo);
                AppCompatTextView tvTaskWeekNum = helper.findViewById(R.id.tvTaskWeekNum);
                helper.setText(R.id.tvTitle, item.getWeekBean().getName());
                helper.setText(R.id.tvContent, item.getWeekBean().getDescribe());
                GlideUtil.loadGrayscaleImage(mContext, item.getWeekBean().getIcon(), imgLogo3, 0);
                if (item.getWeekBean().getCompleteCount() == item.getWeekBean().getCount()) {
                    tvTaskWeekNum.setBackgroundResource(R.drawable.receive_reward);
                    tvTaskWeekNum.setText(item.getWeekBean().getIsComplete() == 0 ? "领取奖励" : "已完成");
                    tvTaskWeekNum.setTextColor(item.getWeekBean().getIsComplete() == 0 ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.red_fc4868));
                    tvTaskWeekNum.setSelected(item.getWeekBean().getIsComplete() == 1);
                } else {
                    tvTaskWeekNum.setTextColor(ResourceUtil.getColor(R.color.color_666666));
                    tvTaskWeekNum.setBackgroundResource(R.drawable.shape_bg_e8e8e8_s20);
                    tvTaskWeekNum.setText(item.getWeekBean().getCompleteCount() + "/" + item.getWeekBean().getCount());
                }
                break;
        }
    }
}
