/*
 * Binds each hot activity to item_hot_active: background and foreground images, tag and title
 * text, an optional intro, browse and post counts, and a status label chosen by activity_status.
 * Taps on layoutActiveList are registered with the base adapter so the owner can handle them.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.ActivityListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * 发现热门活动列表
 */
public class HotActiveListAdapter extends BaseQuickAdapter<ActivityListBean.ListBean, BaseViewHolder> {
    public HotActiveListAdapter(List<ActivityListBean.ListBean> data) {
        super(R.layout.item_hot_active, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityListBean.ListBean item) {


        AppCompatImageView imgBackground = (AppCompatImageView) helper.findViewById(R.id.imgBackground);
        AppCompatImageView imgForeground = (AppCompatImageView) helper.findViewById(R.id.imgForeground);

        // Both image layers are loaded by GlideUtil.loadGrayscaleImage with the same trailing
        // arguments. GlideUtil.isContextNull(mContext) supplies the context given to the loader.
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getBackground_image(), imgBackground, 5,true);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getForeground_image(), imgForeground, 5,true);

        helper.setText(R.id.tvType, item.getTag_name());
        helper.setText(R.id.tvTitle, item.getActivity_name());

        AppCompatTextView tvContent = (AppCompatTextView) helper.findViewById(R.id.tvContent);

        // A null or empty intro hides the text view. The text is set anyway, so a reused row never
        // keeps the previous intro.
        tvContent.setVisibility(TextUtils.isEmpty(item.getActivity_intro()) ? View.GONE : View.VISIBLE);
        tvContent.setText(item.getActivity_intro());

        // Each count has its suffix appended directly, so a browse count of 12 shows as 12浏览.
        helper.setText(R.id.tvEyesNum, item.getBrowse_count() + "浏览");
        helper.setText(R.id.tvPostNume, item.getDynamic_count() + "帖子");

        AppCompatTextView tvStatus = (AppCompatTextView) helper.findViewById(R.id.tvStatus);
        // Status 0, 1 and 2 map to 未开始, 进行中 and 已结束. Any other value leaves the text that this
        // row's previous binding set.
        switch (item.getActivity_status()) {

            case 0:
                tvStatus.setText("未开始");
                break;
                case 1:
                tvStatus.setText("进行中");
                break;
                case 2:
                tvStatus.setText("已结束");
                break;

        }
        helper.addOnClickListener2(R.id.layoutActiveList);
    }
}
