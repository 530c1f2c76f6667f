/*
 * Shows each tag string in a recycler row, writing it into the tag name text and registering the
 * surrounding tag layout through addOnClickListener2 for click handling.
 */
package com.pridavan.hey_tower.modules.publish.adapter;

import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class AddTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AddTagAdapter(List<String> data) {
        super(R.layout.item_seletor_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvTagName, item);
        helper.addOnClickListener2(R.id.layoutTag);
    }
}
