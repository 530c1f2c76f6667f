/*
 * Lists notices in item_news_detail rows grouped under date labels. The label appears on the first
 * row and wherever create_time differs from the previous item's. Each row also gets avatar, title,
 * content and an optional notice image, and the row layout is registered for child clicks.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.MyNoticeMsgBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class NewsDetailAdapter extends BaseQuickAdapter<MyNoticeMsgBean.NoticeListBean, BaseViewHolder> {

    public NewsDetailAdapter(List<MyNoticeMsgBean.NoticeListBean> mData) {
        super(R.layout.item_news_detail, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyNoticeMsgBean.NoticeListBean item) {

        AppCompatTextView tvDate = helper.findViewById(R.id.tvDate);
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        AppCompatImageView imgActive = helper.findViewById(R.id.imgActive);
        GlideUtil.loadAvatarImage(item.getHead_img(), imgHead);
        //与上一条日期相同时隐藏日期
        if(helper.getLayoutPosition()>0){
            if(item.getCreate_time().equals(mData.get(helper.getLayoutPosition()-1).getCreate_time())){
                tvDate.setVisibility(View.GONE);
            }else {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(item.getCreate_time());
            }
        }else {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(item.getCreate_time());
        }

        helper.setText(R.id.tvTitle,  item.getNotice_title());
        helper.setText(R.id.tvContent,  item.getNotice_content());
        helper.addOnClickListener(R.id.layoutMsg);
        // A null or empty notice_image hides imgActive. Otherwise the view is shown and the image
        // loaded into it.
        if(TextUtils.isEmpty(item.getNotice_image())){
            imgActive.setVisibility(View.GONE);
        }else {
            imgActive.setVisibility(View.VISIBLE);
            GlideUtil.loadGrayscaleImage(mContext,item.getNotice_image(),imgActive,8);
        }
    }
}
