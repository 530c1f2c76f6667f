/*
 * Feeds the banner widget with BannerBean.ListBean entries, each shown as a background image with
 * a foreground image layered from item_banner_img. The stored context is used for image loading,
 * while inflation takes the parent's context. updateData swaps the contents of the base adapter's
 * mDatas in place and asks for a full redraw.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.bean.BannerBean;
import com.obrirex.glide.GlideUtil;
import com.pridavan.hey_tower.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class TrendBannerAdapter extends BannerAdapter<BannerBean.ListBean, TrendBannerAdapter.BannerViewHolder> {

    /**
     * Used only by onBindView for GlideUtil.loadBannerImage.
     */
    Context context;


    public TrendBannerAdapter(List<BannerBean.ListBean> mDatas, Context context) {

        super(mDatas);

        this.context = context;

    }

    /**
     * Clears and refills mDatas in place instead of replacing the reference; a null argument
     * throws at addAll after the list has already been cleared.
     */
    public void updateData(List<BannerBean.ListBean> data) {

        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();

    }


    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching gives the item the parent's layout
        // params; the banner attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_img, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean.ListBean data, int position, int size) {
        // A null entry leaves the holder's images as a previous bind left them.
        if (data != null) {


            GlideUtil.loadBannerImage(context, data.getBackground_image(), holder.imgBackground, 5);

            GlideUtil.loadBannerImage(context, data.getForeground_image(), holder.imgForeground, 5);

        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imgForeground;
        ImageView imgBackground;

        public BannerViewHolder(@NonNull View view) {
            super(view);

            imgForeground = view.findViewById(R.id.imgForeground);
            imgBackground = view.findViewById(R.id.imgBackground);

        }

    }
}
