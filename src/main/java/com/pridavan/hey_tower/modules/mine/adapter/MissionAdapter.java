/*
 * Shows a sectioned task list in which each row is either a header or a task entry of one of three
 * kinds, and each kind has its own layout and its own bean on the TaskSection. The base adapter
 * picks the layout by item type, calling convertHead for header rows and convert for the rest.
 * convert then reads the bean that matches the row's type. All three kinds follow one rule: a
 * progress counter until the completed count reaches the target, then a reward button whose text,
 * colour and selected state follow the completion flag.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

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
    /**
     * layoutResId is passed to the base class unchanged. The type numbers registered below are the
     * ones convert switches on, so adding a kind means registering it here and adding a case
     * there.
     */
    public MissionAdapter(int layoutResId, List<TaskSection> data) {
        super(layoutResId, data);
        addItemType(1, R.layout.item_daily);
        addItemType(2, R.layout.item_one);
        addItemType(3, R.layout.item_week);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskSection item) {
        AppCompatImageView imgLogo;
        AppCompatTextView tvReward;
        // Type 1 reads getDailyBean, type 2 reads getOneBean and type 3 reads getWeekBean; any
        // other type falls to the default case and is left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                helper.addOnClickListener2(R.id.layoutDaily, R.id.tvReward);

                imgLogo = helper.findViewById(R.id.imgLogo);
                tvReward = helper.findViewById(R.id.tvReward);

                helper.setText(R.id.tvTitle, item.getDailyBean().getName());
                helper.setText(R.id.tvContent, item.getDailyBean().getDescribe());
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item.getDailyBean().getIcon(), imgLogo, 0);

                // The counts are compared with ==, so the reward state applies only on an exact
                // match. With 3 of 3 the reward button shows; with 2 of 3 the text "2/3" appears
                // on the grey background.
                if (item.getDailyBean().getCompleteCount() == item.getDailyBean().getCount()) {
                    tvReward.setBackgroundResource(R.drawable.receive_reward);
                    // With isComplete 0 the button offers the reward in white text and is not
                    // selected. With any other value it reads as finished in red, and it is
                    // selected only when isComplete is exactly 1; a value of 2, for example, gives
                    // red finished text that is not selected.
                    tvReward.setText(item.getDailyBean().getIsComplete() == 0 ? "领取奖励" : "已完成");
                    tvReward.setTextColor(item.getDailyBean().getIsComplete() == 0 ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.red_fc4868));
                    tvReward.setSelected(item.getDailyBean().getIsComplete() == 1);
                } else {
                    tvReward.setTextColor(ResourceUtil.getColor(R.color.color_666666));
                    tvReward.setBackgroundResource(R.drawable.shape_bg_e8e8e8_s20);
                    tvReward.setText(item.getDailyBean().getCompleteCount() + "/" + item.getDailyBean().getCount());
                }
                break;
            case 2:
                helper.addOnClickListener2(R.id.layoutOne, R.id.tvTaskOneNum);

                imgLogo = helper.findViewById(R.id.imgLogo);
                tvReward = helper.findViewById(R.id.tvTaskOneNum);

                helper.setText(R.id.tvTitle, item.getOneBean().getName());
                helper.setText(R.id.tvContent, item.getOneBean().getDescribe());
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item.getOneBean().getIcon(), imgLogo, 0);

                // Same counter-or-reward rule as the first case, driven by getOneBean and written
                // into tvTaskOneNum instead of tvReward.
                if (item.getOneBean().getCompleteCount() == item.getOneBean().getCount()) {
                    tvReward.setBackgroundResource(R.drawable.receive_reward);
                    tvReward.setText(item.getOneBean().getIsComplete() == 0 ? "领取奖励" : "已完成");
                    tvReward.setTextColor(item.getOneBean().getIsComplete() == 0 ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.red_fc4868));
                    tvReward.setSelected(item.getOneBean().getIsComplete() == 1);
                } else {
                    tvReward.setTextColor(ResourceUtil.getColor(R.color.color_666666));
                    tvReward.setBackgroundResource(R.drawable.shape_bg_e8e8e8_s20);
                    tvReward.setText(item.getOneBean().getCompleteCount() + "/" + item.getOneBean().getCount());
                }
                break;
            case 3:
                helper.addOnClickListener2(R.id.layoutWeek, R.id.tvTaskWeekNum);

                imgLogo = helper.findViewById(R.id.imgLogo);
                tvReward = helper.findViewById(R.id.tvTaskWeekNum);

                helper.setText(R.id.tvTitle, item.getWeekBean().getName());
                helper.setText(R.id.tvContent, item.getWeekBean().getDescribe());
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item.getWeekBean().getIcon(), imgLogo, 0);

                // Same rule again for getWeekBean, written into tvTaskWeekNum.
                if (item.getWeekBean().getCompleteCount() == item.getWeekBean().getCount()) {
                    tvReward.setBackgroundResource(R.drawable.receive_reward);
                    tvReward.setText(item.getWeekBean().getIsComplete() == 0 ? "领取奖励" : "已完成");
                    tvReward.setTextColor(item.getWeekBean().getIsComplete() == 0 ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.red_fc4868));
                    tvReward.setSelected(item.getWeekBean().getIsComplete() == 1);
                } else {
                    tvReward.setTextColor(ResourceUtil.getColor(R.color.color_666666));
                    tvReward.setBackgroundResource(R.drawable.shape_bg_e8e8e8_s20);
                    tvReward.setText(item.getWeekBean().getCompleteCount() + "/" + item.getWeekBean().getCount());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TaskSection h) {
        // Header rows only put the section's header text into tvTitle.
        helper.setText(R.id.tvTitle, h.header);
    }
}
