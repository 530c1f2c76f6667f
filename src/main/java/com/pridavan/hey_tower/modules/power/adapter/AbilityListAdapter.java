/*
 * Binds ability list rows: each row shows its name, and its title is marked selected when its
 * position equals selPos.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.AbilityListBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class AbilityListAdapter extends BaseQuickAdapter<AbilityListBean.ListBean, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row starts selected.
     */
    private int selPos = -1;

    public AbilityListAdapter(List<AbilityListBean.ListBean> data) {
        super(R.layout.item_ability, data);
    }

    public void setSelPos(int selPos) {
        // Only stores the value; rows show the new selection when they are next bound.
        this.selPos = selPos;
    }

    public int getSelPos() {
        return selPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, AbilityListBean.ListBean item) {
        // Registers layoutType for the adapter's child-click handling.
        helper.addOnClickListener2(R.id.layoutType);
        ((AppCompatTextView) helper.findViewById(R.id.tvTitle)).setSelected(selPos == helper.getAdapterPosition());
        helper.setText(R.id.tvTitle, item.getName());
    }
}
