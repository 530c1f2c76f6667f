/*
 * Binds the left category column of the course screen: each row shows a group name and its course
 * count. The row at position selPos is drawn selected.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.widget.LinearLayout;

import com.obrirex.bean.GroupingListBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class AllCourseLeftAdapter extends BaseQuickAdapter<GroupingListBean.ListBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int selPos = 0;

    public AllCourseLeftAdapter(List<GroupingListBean.ListBean> data) {
        super(R.layout.item_left, data);
    }

    public void setSelPos(int selPos) {
        // Only stores the index; callers must refresh the rows so the highlight moves.
        this.selPos = selPos;
    }

    public int getSelPos() {
        return selPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupingListBean.ListBean item) {
        helper.setText(R.id.tvCourseTypeName, item.getName());
        helper.setText(R.id.tvNum, String.valueOf(item.getCourse_count()));
        LinearLayout linearLayout = (LinearLayout) helper.findViewById(R.id.layoutLeft);
        linearLayout.setSelected(selPos == helper.getAdapterPosition());
        // Registers layoutLeft for the adapter's child-click handling.
        helper.addOnClickListener2(R.id.layoutLeft);
    }
}
