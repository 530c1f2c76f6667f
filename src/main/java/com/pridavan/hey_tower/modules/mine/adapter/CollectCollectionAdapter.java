/*
 * Binds CollectionListBean.ListBean items into item_collect_collection rows: the collection name,
 * the owner's nickname and avatar, and separate foreground and background images loaded with the
 * grayscale loader. Taps on layoutCollection are reported through the adapter's child-click
 * handling.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.CollectionListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CollectCollectionAdapter extends BaseQuickAdapter<CollectionListBean.ListBean, BaseViewHolder> {
    public CollectCollectionAdapter(List<CollectionListBean.ListBean> list) {
        super(R.layout.item_collect_collection, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectionListBean.ListBean listBean) {
        AppCompatImageView imgBackground = baseViewHolder.findViewById(R.id.imgBackground);
        AppCompatImageView imgForeground = baseViewHolder.findViewById(R.id.imgForeground);
        AppCompatImageView imgUserHead = baseViewHolder.findViewById(R.id.imgUserHead);
        baseViewHolder.setText(R.id.tvCollectionName, listBean.getCollection_name());
        // user_info must be present, since both the nickname here and the avatar below read from
        // it.
        baseViewHolder.setText(R.id.tvUserName, listBean.getUser_info().getNickname());
        // Foreground and background come from two separate URL fields and are loaded into two
        // separate image views.
        GlideUtil.loadGrayscaleImage(
                GlideUtil.isContextNull(mContext),
                listBean.getForeground_image(),
                imgForeground,
                5);
        GlideUtil.loadGrayscaleImage(
                GlideUtil.isContextNull(mContext),
                listBean.getBackground_image(),
                imgBackground,
                5);
        GlideUtil.loadAvatarImage(mContext, listBean.getUser_info().getHead_img(), imgUserHead);
        baseViewHolder.addOnClickListener2(R.id.layoutCollection);
    }
}
