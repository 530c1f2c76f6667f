/*
 * Binds grade filter tags. The tag at selPos gets a selected state, a tinted background and red
 * text, and every other tag gets a grey background and grey text.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.GradeListBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class AllCourseTagAdapter extends BaseQuickAdapter<GradeListBean.ListBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first grade tag is highlighted by default.
     */
    private int selPos = 0;

    public AllCourseTagAdapter(List<GradeListBean.ListBean> data) {
        super(R.layout.flowlayout_leve_list_tag, data);
    }

    public void setSelPos(int selPos) {
        this.selPos = selPos;
    }

    public int getSelPos() {
        return selPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeListBean.ListBean item) {
        helper.setText(R.id.tvTagName, item.getLevel());
        AppCompatTextView tvTagName = (AppCompatTextView) helper.findViewById(R.id.tvTagName);
        tvTagName.setSelected(selPos == helper.getAdapterPosition());
        // Background and text color are set in both branches, so a recycled view never keeps the
        // previous row's styling.
        if (selPos == helper.getAdapterPosition()) {
            tvTagName.setBackgroundResource(R.drawable.shape_bg_ffe2_s10);
            tvTagName.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
        } else {
            tvTagName.setBackgroundResource(R.drawable.shape_bg_e8e8e8_s10);
            tvTagName.setTextColor(ResourceUtil.getColor(R.color.color_9F9F9F));
        }
        // Uses addOnClickListener on the tag text itself.
        helper.addOnClickListener(R.id.tvTagName);
    }
}
