/*
 * Renders the collections linked to a course as item_course_and_collection rows. Each row shows
 * the collection name, the owner's nickname and avatar, and two cover layers loaded through
 * GlideUtil. There is no lock state in this list, and the level label is always hidden. Each bind
 * registers the root layout for clicks.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.CollectionListByCourseIdBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CourseAndCollectionAdapter extends BaseQuickAdapter<CollectionListByCourseIdBean.ListBean, BaseViewHolder> {
    public CourseAndCollectionAdapter(List<CollectionListByCourseIdBean.ListBean> data) {
        super(R.layout.item_course_and_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionListByCourseIdBean.ListBean item) {
        AppCompatImageView imgBackground = helper.findViewById(R.id.imgBackground);
        AppCompatImageView imgForeground = helper.findViewById(R.id.imgForeground);
        AppCompatImageView imgUserHead = helper.findViewById(R.id.imgUserHead);
        AppCompatTextView tvLevel = helper.findViewById(R.id.tvLevel);
        // The view is hidden on every bind, so this list never shows a level even though the
        // layout contains the view.
        tvLevel.setVisibility(View.GONE);
        helper.setText(R.id.tvCollectionName,item.getCollection_name());
        // getUser_info() is dereferenced here and again for the avatar without a null check, so
        // each item must carry user info.
        helper.setText(R.id.tvName,item.getUser_info().getNickname());
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getForeground_image(), imgForeground, 5);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getBackground_image(), imgBackground, 5);
        GlideUtil.loadAvatarImage(GlideUtil.isContextNull(mContext), item.getUser_info().getHead_img(), imgUserHead);
        // Only layoutCollection is registered, so a tap anywhere else in the row is not reported
        // to the host.
        helper.addOnClickListener2(R.id.layoutCollection);

    }
}
