/*
 * Fills item_stardust rows with each entry's score name, coloured by grade. Entries without a
 * score get blank text.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.NodeListBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class StardustListAdapter extends BaseQuickAdapter<NodeListBean.ListBean.StardustListBean, BaseViewHolder> {
    public StardustListAdapter(List<NodeListBean.ListBean.StardustListBean> roomTypeBeanList) {
        super(R.layout.item_stardust, roomTypeBeanList);
    }

    @Override
    protected void convert(BaseViewHolder helper, NodeListBean.ListBean.StardustListBean item) {
        AppCompatTextView tvStardust = helper.findViewById(R.id.tvStardust);

        // A work_score_id of 0 clears the text and skips setColor, so that row's colour stays as
        // it was from an earlier bind.
        if (item.getWork_score_id() == 0){
            tvStardust.setText("");
        }else{
            tvStardust.setText(item.getWork_score_name());
            setColor(tvStardust,item.getWork_score_name());
        }
    }

    /**
     * Sets the colour for six exact grade strings. A null or empty score returns early, and any
     * other string matches no case and changes nothing. For example, "S+" turns the text
     * color_FF9E48, while "s+" leaves it as it was.
     */
    private void setColor(AppCompatTextView view, String score){
        if (TextUtils.isEmpty(score)) {
            return;
        }
        switch (score) {
            case "S+":
                // Each case checks the view for null before setting the colour, so a null view
                // only skips the colour.
                if (view != null) {
                    view.setTextColor(ResourceUtil.getColor(R.color.color_FF9E48));
                }

                break;
            case "S":
                if (view != null) {
                    view.setTextColor(ResourceUtil.getColor(R.color.color_FFD484));
                }
                break;
            case "A":
                if (view != null) {
                    view.setTextColor(ResourceUtil.getColor(R.color.color_FB7AFF));
                }
                break;
            case "B":
                if (view != null) {
                    view.setTextColor(ResourceUtil.getColor(R.color.color_BBD6FF));
                }
                break;
            case "C":
                if (view != null) {
                    view.setTextColor(ResourceUtil.getColor(R.color.color_A7FFAF));
                }
                break;
            case "F":
                if (view != null) {
                    view.setTextColor(ResourceUtil.getColor(R.color.color_B6CCBC));
                }
                break;
        }
    }
}
