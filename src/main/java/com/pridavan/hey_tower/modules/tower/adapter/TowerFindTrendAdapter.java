/*
 * Fills a sectioned list that mixes header rows with three item types, and each item type has its
 * own layout. convertHead writes a header's title and shows its "more" link when the section asks
 * for one. convert switches on the view type and reads the bean that matches it from the
 * TrendSection: an activity for 1, a new creator for 2, a hot creator for 3. No clicks are handled
 * here. Each branch registers its clickable child ids, and the host's child-click listener tells
 * them apart by id. Types 2 and 3 share the same avatar and optional frame logic.
 */
package com.pridavan.hey_tower.modules.tower.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.bean.TrendSection;
import com.obrirex.glide.GlideApp;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseSectionMultiItemQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.Utils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class TowerFindTrendAdapter extends BaseSectionMultiItemQuickAdapter<TrendSection, BaseViewHolder> {
    /**
     * The base class receives layoutResId. The three addItemType calls map codes 1, 2 and 3 to
     * layouts, and the switch in convert must use the same codes.
     */
    public TowerFindTrendAdapter(int layoutResId, List<TrendSection> data) {
        super(layoutResId, data);
        addItemType(1, R.layout.item_activies_list);
        addItemType(2, R.layout.item_new_create_list);
        addItemType(3, R.layout.item_hot_create_list);
    }


    @Override
    protected void convertHead(BaseViewHolder helper, TrendSection item) {
        helper.setText(R.id.tvHead, item.header);
        // The tvMore click is registered on every header, including headers whose link is hidden.
        helper.setVisible(R.id.tvMore, item.isMore());
        helper.addOnClickListener(R.id.tvMore);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendSection item) {
        // The view type here is the code given to addItemType. There is no default case, so a code
        // other than 1, 2 or 3 leaves the row's views unchanged.
        switch (helper.getItemViewType()) {
            case 1:
                // The card and its follow button each report a child click, so the host can act on
                // either one.
                helper.addOnClickListener(R.id.layoutActivity, R.id.tvFollow);
                AppCompatImageView imgActivies = helper.findViewById(R.id.imgActivies);
                AppCompatTextView tvCourseType = helper.findViewById(R.id.tvCourseType);
                GlideUtil.loadTagImage(item.getActivityBean().getThumb_image(), imgActivies, 8);
                helper.setText(R.id.tvTitle, item.getActivityBean().getActivity_name());
                helper.setText(R.id.tvContent, item.getActivityBean().getActivity_intro());
                // Each pass overwrites the text, so only the last tag's name stays shown. With no
                // tags, the badge is hidden.
                if (item.getActivityBean().getActivity_tag().size() > 0) {
                    tvCourseType.setVisibility(View.VISIBLE);
                    tvCourseType.setBackgroundResource(R.drawable.shape_bg_a5a5a5_s20);
                    for (int i = 0; i < item.getActivityBean().getActivity_tag().size(); i++) {
                        tvCourseType.setText(item.getActivityBean().getActivity_tag().get(i).getActivity_tag_name());
                    }
                } else {
                    tvCourseType.setVisibility(View.GONE);
                }
                break;
            case 2:
                helper.addOnClickListener(R.id.layoutCreate);
                AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
                AppCompatImageView imgHeadFrame = helper.findViewById(R.id.imgHeadFrame);
                GlideUtil.loadAvatarImage(item.getNewCreatorBean().getHead_img(), imgHead);
                // Visibility is set in both branches because rows are recycled. Without the GONE
                // branch, a frame from a creator shown earlier would stay on this row. The frame
                // is kept in memory cache but never written to disk.
                if (!TextUtils.isEmpty(item.getNewCreatorBean().getFrame_logo())) {
                    //有头像框
                    imgHeadFrame.setVisibility(View.VISIBLE);
                    GlideApp.with(Utils.getApp()).load(item.getNewCreatorBean().getFrame_logo())
                            .centerCrop()
                            //允许内存缓存
                            .skipMemoryCache(false)
                            //不使用磁盘缓存
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            //不使用加载动画
                            .dontAnimate()
                            .into(imgHeadFrame);
                } else {
                    imgHeadFrame.setVisibility(View.GONE);
                }
                helper.setText(R.id.tvName, item.getNewCreatorBean().getNickname());
                helper.setText(R.id.tvTag, item.getNewCreatorBean().getName());
                break;
            // This case follows case 2 but reads the hot-creator bean. The frame is loaded before
            // the avatar, and the order has no effect because the two loads target different
            // views.
            case 3:
                helper.addOnClickListener(R.id.layoutMan);
                AppCompatImageView imgHot = helper.findViewById(R.id.imgHead);
                AppCompatImageView imgHeadFrameHot = helper.findViewById(R.id.imgHeadFrame);
                if (!TextUtils.isEmpty(item.getHotCreatorBean().getFrame_logo())) {
                    //有头像框
                    imgHeadFrameHot.setVisibility(View.VISIBLE);
                    GlideApp.with(Utils.getApp()).load(item.getHotCreatorBean().getFrame_logo())
                            .centerCrop()
                            //允许内存缓存
                            .skipMemoryCache(false)
                            //不使用磁盘缓存
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            //不使用加载动画
                            .dontAnimate()
                            .into(imgHeadFrameHot);
                } else {
                    imgHeadFrameHot.setVisibility(View.GONE);
                }
                GlideUtil.loadAvatarImage(item.getHotCreatorBean().getHead_img(), imgHot);
                helper.setText(R.id.tvName, item.getHotCreatorBean().getNickname());
                helper.setText(R.id.tvTag, item.getHotCreatorBean().getName());
                break;
        }
    }
}
