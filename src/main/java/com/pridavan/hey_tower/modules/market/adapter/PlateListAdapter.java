/*
 * Shows each string of the list as the text of one plate row, with no other styling or state.
 */
package com.pridavan.hey_tower.modules.market.adapter;

import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class PlateListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PlateListAdapter(List<String> data) {
        super(R.layout.item_plate_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null item is passed straight to setText.
        helper.setText(R.id.tvPlate,item);
    }
}
