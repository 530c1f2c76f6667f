/*
 * Binds each review-submission entry to an item_verify_introduction row. The row shows a relative
 * time, a task name chosen by source type, the title, and a status label. The label's text and
 * colour and the name view's background all follow the review status. Taps on the check button and
 * the row container go through the base adapter's child-click mechanism.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MineIntroductionAdapter extends BaseQuickAdapter<MySecretMirrorTaskIntroductionList.ListBean, BaseViewHolder> {
    public MineIntroductionAdapter(@Nullable List<MySecretMirrorTaskIntroductionList.ListBean> data) {
        super(R.layout.item_verify_introduction, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySecretMirrorTaskIntroductionList.ListBean item) {
        helper.setText(R.id.tvTime, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, item.getTime(), 0)));
        // The source type must be non-null because it is trimmed. Surrounding spaces are ignored,
        // so " secret_mirror_task " still selects the name, and every other value selects the son
        // name.
        if(item.getSource_type().trim().equals("secret_mirror_task")){
            helper.setText(R.id.tvMirrorTaskName,item.getName());
        }else {
            helper.setText(R.id.tvMirrorTaskName,item.getSon_name());
        }
        helper.setText(R.id.tvContent, item.getTitle());

        AppCompatTextView tvStatus = helper.findViewById(R.id.tvStatus);
        AppCompatTextView tvMirrorName = helper.findViewById(R.id.tvMirrorTaskName);
        // 审核状态：0 审核中，1 通过，其余不通过
        if(item.getComment_status() == 0){
            tvMirrorName.setBackground(ResourceUtil.getDrawable(R.drawable.shape_t8_b0_6998e9));
            ExViewUtil.safeSetText(tvStatus, "审核中");
            tvStatus.setTextColor(ResourceUtil.getColor(R.color.color_6998E9));
        }else if(item.getComment_status() == 1){
            tvMirrorName.setBackground(ResourceUtil.getDrawable(R.drawable.shape_t8_b0_41c98e));
            ExViewUtil.safeSetText(tvStatus, "通过");
            tvStatus.setTextColor(ResourceUtil.getColor(R.color.color_41C98E));
        }else {
            tvMirrorName.setBackground(ResourceUtil.getDrawable(R.drawable.shape_t8_b0_878787));
            ExViewUtil.safeSetText(tvStatus, "不通过");
            tvStatus.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
        }
        helper.addOnClickListener2(R.id.tvCheck, R.id.layoutCollection);
    }
}
