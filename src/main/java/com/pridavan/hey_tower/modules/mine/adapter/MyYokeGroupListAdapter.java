/*
 * Binds yoke group entries to item_my_yoke_group rows. Each row shows the creation time as a
 * relative span, the group name, a cover image and a coloured review-status label. Taps on the
 * content area are forwarded through the base adapter.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.ToExamineListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MyYokeGroupListAdapter extends BaseQuickAdapter<ToExamineListBean.ListBean, BaseViewHolder> {
    public MyYokeGroupListAdapter(@Nullable List<ToExamineListBean.ListBean> data) {
        super(R.layout.item_my_yoke_group, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToExamineListBean.ListBean item) {
        // The creation time is multiplied by 1000 with zero decimals, so 120 becomes 120000.
        helper.setText(R.id.tvTime, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, item.getCreated_at(), 0)));
        helper.setText(R.id.tvYokeName, item.getName());

        AppCompatImageView imgWork = helper.findViewById(R.id.imgCover);
        AppCompatTextView tvStatus = helper.findViewById(R.id.tvStatus);
        GlideUtil.loadGrayscaleImage(mContext, item.getHead_image(), imgWork, 5);

        // These status codes differ from MineIntroductionAdapter's: here 1 means under review and
        // 2 means passed. 0 and every other value fall into the rejected branch with red text.
        if (item.getComment_status() == 1) {
            tvStatus.setTextColor(ResourceUtil.getColor(R.color.color_6998E9));
            tvStatus.setText("审核中");
        } else if (item.getComment_status() == 2) {
            tvStatus.setTextColor(ResourceUtil.getColor(R.color.color_41C98E));
            tvStatus.setText("通过");
        } else {
            tvStatus.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
            tvStatus.setText("不通过");
        }
        
        helper.addOnClickListener2(R.id.layoutContent);
    }
}
