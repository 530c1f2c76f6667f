/*
 * Binds each followed user to the item_more_author row shared with MyFansListAdapter, using the
 * same steps: nickname, intro, avatar, an optional title badge and a follow-state button. Taps on
 * the avatar and the button are registered as child clicks for the host screen to handle.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.bean.MyFollowBean;
import com.obrirex.glide.GlideApp;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.Utils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MyFollowListAdapter extends BaseQuickAdapter<MyFollowBean.UserFollowListBean, BaseViewHolder> {
    public MyFollowListAdapter(List<MyFollowBean.UserFollowListBean> mData) {
        super(R.layout.item_more_author, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFollowBean.UserFollowListBean item) {
        helper.setText(R.id.tvAuthorTitle, item.getNickname());
        helper.setText(R.id.tvContent, item.getIntro());
        AppCompatImageView imgRank = helper.findViewById(R.id.imgRank);
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        AppCompatTextView tvFollow = helper.findViewById(R.id.tvFollow);
        GlideUtil.loadAvatarImage(item.getHead_img(), imgHead);
        helper.addOnClickListener(R.id.imgHead);
        helper.addOnClickListener(R.id.tvFollow);
        // The badge is hidden when title_logo is null or empty. Otherwise it is made visible
        // before the load starts, which undoes a GONE left by an earlier item on this recycled
        // row.
        if(TextUtils.isEmpty(item.getTitle_logo())){
            imgRank.setVisibility(View.GONE);
        }else {
            imgRank.setVisibility(View.VISIBLE);
            // Loading goes through the application context, not mContext, so the request is not
            // tied to the current screen. DiskCacheStrategy.NONE keeps badges out of the disk
            // cache, while skipMemoryCache(false) still allows memory reuse. dontAnimate drops the
            // fade-in.
            GlideApp.with(Utils.getApp()).load(item.getTitle_logo())
                    .centerCrop()
                    .placeholder(R.drawable.shape_tag)
                    .error(R.drawable.picture_user_dynamic_loadingfailed)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(imgRank);
        }
        // is_follow picks a matching label and background: 0 gives 关注 on the shape_bg drawable, 1
        // gives 已关注 on the stroke drawable.
        switch (item.getIs_follow()){
            case 0:
                tvFollow.setText("关注");
                tvFollow.setBackgroundResource(R.drawable.shape_bg_ffc4868_s10);
                break;
            case 1:
                //0未关注 1已关注
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
                break;
        }
    }
}
