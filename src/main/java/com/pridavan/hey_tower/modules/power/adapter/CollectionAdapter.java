/*
 * Binds course collection cards with the collection name, author nickname, popularity, lesson
 * count, author avatar and grayscale background and foreground covers. It also registers the card
 * container layouCollection for child clicks.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.CollectionListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<CollectionListBean.ListBean, BaseViewHolder> {
    public CollectionAdapter(List<CollectionListBean.ListBean> data) {
        super(R.layout.item_course_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionListBean.ListBean item) {
        helper.setText(R.id.tvTitle, item.getCollection_name());
        // Reads user_info without a null check, so each item is expected to carry it.
        helper.setText(R.id.tvName, item.getUser_info().getNickname());
        AppCompatTextView tvHot = helper.findViewById(R.id.tvHot);
        // The hot score is formatted as a string by getNumberWan, followed by "热度".
        tvHot.setText(BigDecimalUtil.getNumberWan(String.valueOf(item.getHot_score())) + "热度");
        // The course count is shown with "课时" appended.
        helper.setText(R.id.tvChapter, item.getCourse_count() + "课时");
        AppCompatImageView imgUserImg = helper.findViewById(R.id.imgUserImg);
        AppCompatImageView imgBackground = helper.findViewById(R.id.imgBackground);
        AppCompatImageView imgForeground = helper.findViewById(R.id.imgForeground);
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserImg);
        // Both cover images are loaded in grayscale with the same extra argument, 5.
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getBackground_image(), imgBackground, 5);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getForeground_image(), imgForeground, 5);
        helper.addOnClickListener2(R.id.layouCollection);
    }
}
