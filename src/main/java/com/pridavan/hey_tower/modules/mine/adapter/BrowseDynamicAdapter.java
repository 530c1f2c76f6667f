/*
 * Binds HomeFollowListBean.ListBean items into item_browse_dynamic rows. Each row shows either the
 * post's text or its first cover image, never both. convert picks one of three cases from whether
 * the text is empty and whether covers exist. Only the fallback case checks for a GIF URL. Taps on
 * layoutBrowse are reported through the adapter's child-click handling.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class BrowseDynamicAdapter extends BaseQuickAdapter<HomeFollowListBean.ListBean, BaseViewHolder> {
    public BrowseDynamicAdapter(List<HomeFollowListBean.ListBean> data) {
        super(R.layout.item_browse_dynamic, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeFollowListBean.ListBean listBean) {
        AppCompatTextView tvContent = baseViewHolder.findViewById(R.id.tvContent);
        AppCompatImageView imgDynamic = baseViewHolder.findViewById(R.id.imgDynamic);
        AppCompatTextView tvDay = baseViewHolder.findViewById(R.id.tvDay);
        // Image-only posts: the first cover is loaded with the grayscale loader, with no GIF check
        // in this branch.
        if (TextUtils.isEmpty(listBean.getUgc_content()) && listBean.getCover_data().size() > 0) {
            //展示图片
            tvContent.setVisibility(View.GONE);
            imgDynamic.setVisibility(View.VISIBLE);
            GlideUtil.loadGrayscaleImage(
                    GlideUtil.isContextNull(mContext),
                    listBean.getCover_data().get(0),
                    imgDynamic,
                    5);
        } else if (!TextUtils.isEmpty(listBean.getUgc_content()) && listBean.getCover_data().size() == 0) {
            //展示文本
            tvContent.setVisibility(View.VISIBLE);
            imgDynamic.setVisibility(View.GONE);
            tvContent.setText(listBean.getUgc_content());
        } else {
            //展示图片
            tvContent.setVisibility(View.GONE);
            imgDynamic.setVisibility(View.VISIBLE);
            // The fallback is reached when text and covers are both present, where the image wins
            // and the text is hidden, or both absent.
            if (listBean.getCover_data().size() > 0) {
                // The GIF test is a case-sensitive suffix match on the URL, so ".GIF" goes through
                // the grayscale loader.
                if (listBean.getCover_data().get(0).endsWith(".gif")) {
                    GlideUtil.loadGifImage(
                            GlideUtil.isContextNull(mContext),
                            listBean.getCover_data().get(0),
                            imgDynamic,
                            5);
                }else {
                    GlideUtil.loadGrayscaleImage(
                            GlideUtil.isContextNull(mContext),
                            listBean.getCover_data().get(0),
                            imgDynamic,
                            5);
                }

            } else {
                // Clearing the drawable keeps a recycled holder from showing the previous row's
                // image when this item has no cover.
                imgDynamic.setImageDrawable(null);
            }
        }
        baseViewHolder.addOnClickListener2(R.id.layoutBrowse);
    }
}
