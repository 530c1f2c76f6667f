/*
 * Binds each activity in the "more activities" list. It loads a grayscale thumbnail, sets the name
 * and intro, fills a tag label, and sets a status button whose text, background and clickability
 * come from activity_status. The thumbnail and the status button are child-click targets for the
 * host.
 */
package com.pridavan.hey_tower.modules.tower.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.MoreActivitiesListBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class TowerMoreActivitiesAdapter extends BaseQuickAdapter<MoreActivitiesListBean.ListBean, BaseViewHolder> {

    public TowerMoreActivitiesAdapter(List<MoreActivitiesListBean.ListBean> data) {
        super(R.layout.item_more_activities, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreActivitiesListBean.ListBean item) {
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        GlideUtil.loadGrayscaleImage(mContext, item.getThumb_image(), imgHead, 8);
        helper.setText(R.id.tvActivitiesTitle, item.getActivity_name());
        helper.setText(R.id.tvContent, item.getActivity_intro());
        // Each pass overwrites tvType, so for tags [A, B] the label ends as B. With no tags the
        // loop does not run and the label is left as it was.
        for (int i = 0; i < item.getActivity_tag().size(); i++) {
            helper.setText(R.id.tvType, item.getActivity_tag().get(i).getActivity_tag_name());
        }
        AppCompatTextView tvStatus = helper.findViewById(R.id.tvStatus);
        helper.addOnClickListener(R.id.tvStatus, R.id.imgHead);
        //0=未开始 1=进行中 2=已结束
        switch (item.getActivity_status()) {
            case 0:
                tvStatus.setText("未开始");
                tvStatus.setBackgroundResource(R.drawable.shape_bg_9f9f9f_s10);
                tvStatus.setClickable(false);
                break;
            case 1:
                tvStatus.setClickable(true);
                tvStatus.setText("进行中");
                tvStatus.setBackgroundResource(R.drawable.shape_bg_ffc4868_s10);
                break;
            case 2:
                tvStatus.setText("已结束");
                tvStatus.setBackgroundResource(R.drawable.shape_bg_9f9f9f_s10);
                tvStatus.setClickable(false);
                break;
        }

    }
}
