/*
 * Lists recommended tags from the release pre-data bean in a recycler, showing each tag's name and
 * registering the name text view through addOnClickListener2 for click handling.
 */
package com.pridavan.hey_tower.modules.publish.adapter;

import com.obrirex.bean.DynamicsReleasePreBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class RecommendTagAdapter extends BaseQuickAdapter<DynamicsReleasePreBean.TagListBean, BaseViewHolder> {

    public RecommendTagAdapter(List<DynamicsReleasePreBean.TagListBean> data) {
        super(R.layout.flowlayout_pulish_tag_textview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicsReleasePreBean.TagListBean item) {
        helper.setText(R.id.tvTagName, item.getTag_name());
        helper.addOnClickListener2(R.id.tvTagName);
    }
}
