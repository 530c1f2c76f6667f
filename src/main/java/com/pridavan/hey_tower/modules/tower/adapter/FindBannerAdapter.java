/*
 * Binds banner entries to banner pages by loading each entry's image through GlideUtil into the
 * page holder's image view.
 */
package com.pridavan.hey_tower.modules.tower.adapter;

import android.content.Context;

import com.common.bean.FindBannerBean;
import com.common.glide.GlideUtil;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner pages, each showing the image of one banner entry.
 */
public class FindBannerAdapter extends BannerImageAdapter<FindBannerBean.BannerListBean> {

    Context context;

    public FindBannerAdapter(List<FindBannerBean.BannerListBean> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, FindBannerBean.BannerListBean data, int position, int size) {
        // A null entry is skipped, so no image load starts for that page.
        if (data != null) {
            GlideUtil.loadBannerImage(data.getImage(), holder.imageView, 5);
        }
    }
}
