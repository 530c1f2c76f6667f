/*
 * Binds each group review submission to a row with its review status, a horizontal strip of its
 * learning cards and a relative-time header. comment_status 1 and 2 each get their own icon, text
 * and colour, and every other value falls into the third style; only status 2 shows the earned
 * points. The header shows only when this row's friendly time label differs from the previous
 * row's, read from mData, so consecutive rows that share a label appear as one group under the
 * first.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.bean.FettersGroupToExamineListBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class YokeGroupMySubAdapter extends BaseQuickAdapter<FettersGroupToExamineListBean.ListBean, BaseViewHolder> {
    public YokeGroupMySubAdapter(List<FettersGroupToExamineListBean.ListBean> data) {
        super(R.layout.item_yoke_group_sub, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FettersGroupToExamineListBean.ListBean item) {
        AppCompatTextView tvTime = (AppCompatTextView) helper.findViewById(R.id.tvTime);
        AppCompatTextView tvPractice = (AppCompatTextView) helper.findViewById(R.id.tvPractice);
        AppCompatTextView tvStatus = (AppCompatTextView) helper.findViewById(R.id.tvStatus);
        AppCompatImageView imgStatus = (AppCompatImageView) helper.findViewById(R.id.imgStatus);
        CommonRecyclerView rvCard = (CommonRecyclerView) helper.findViewById(R.id.rvCard);

        // Each branch sets the icon, the text, the colour and the points view, so a recycled row
        // carries nothing over from the status it showed before.
        if (item.getComment_status() == 1) {
            ExViewUtil.gone(tvPractice);
            imgStatus.setImageResource(R.drawable.content_ic_eye_blue);
            tvStatus.setText("审核中 >>");
            tvStatus.setTextColor(ResourceUtil.getColor(R.color.color_6998E9));
        } else if (item.getComment_status() == 2) {
            ExViewUtil.show(tvPractice);
            // A profit of 5 shows as "+5积分".
            tvPractice.setText("+" + item.getProfit() + "积分");
            tvStatus.setText("已通过 >>");
            tvStatus.setTextColor(ResourceUtil.getColor(R.color.color_41C98E));
            imgStatus.setImageResource(R.drawable.content_ic_eye_green);
        } else {
            ExViewUtil.gone(tvPractice);
            tvStatus.setText("不通过 >>");
            imgStatus.setImageResource(R.drawable.content_ic_eye_red);
            tvStatus.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
        }

        // A span count of 1 with horizontal orientation lays the cards out in a single row; a
        // fresh manager and adapter are attached on every bind.
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvCard.setLayoutManager(manager);
        rvCard.setHasFixedSize(true);
        // A null or empty card list clears the adapter, so the strip shows no cards.
        if (item.getLearningCardList() != null && item.getLearningCardList().size() > 0) {
            rvCard.setAdapter(new CastingPreListAdapter2(item.getLearningCardList()));
        } else {
            rvCard.setAdapter(null);
        }
        helper.addOnClickListener2(R.id.layoutContent, R.id.tvPractice);
        // created_at is multiplied by 1000 with scale 0, which treats it as seconds and yields the
        // long time passed to TimeUtils.
        long time = BigDecimalUtil.mul(1000, item.getCreated_at(), 0);
        tvTime.setText(TimeUtils.getFriendlyTimeSpanByNow(time));
        // The first row has no predecessor to compare with, so its header always shows.
        if (helper.getLayoutPosition() == 0) {
            ExViewUtil.show(tvTime);
        } else {
            // Reads the previous row through getLayoutPosition, so the comparison relies on that
            // position matching the item's index in mData.
            long time2 = BigDecimalUtil.mul(1000, mData.get(helper.getLayoutPosition() - 1).getCreated_at(), 0);
            String str1 = TimeUtils.getFriendlyTimeSpanByNow(time);
            String str2 = TimeUtils.getFriendlyTimeSpanByNow(time2);
            // Example: rows 3 and 4 with the same label hide row 4's header; row 5 with a
            // different label shows its own.
            if (str1.equals(str2)) {
                ExViewUtil.gone(tvTime);
            } else {
                ExViewUtil.show(tvTime);
            }
        }
    }
}
