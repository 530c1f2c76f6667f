/*
 * Shows practice exercises with a title, the author's avatar and nickname, a hot score, and front
 * and back covers whose look depends on unlock state. Unlocked items hide the lock icon and load
 * both covers in grayscale. Locked items show the lock, turn on each cover's mask, and load the
 * covers through Glide using the blur options that each MaskImageView supplies.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.PracticeListBean;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.view.img.MaskImageView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MissionExerciseAdapter extends BaseQuickAdapter<PracticeListBean.ListBean, BaseViewHolder> {

    public MissionExerciseAdapter(@Nullable List<PracticeListBean.ListBean> data) {
        super(R.layout.item_exercise, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PracticeListBean.ListBean item) {
        helper.setText(R.id.tvTitle, item.getName());
        MaskImageView  imgBackground=helper.findViewById(R.id.imgBackground);
        MaskImageView  imgForeground=helper.findViewById(R.id.imgForeground);
        AppCompatImageView imgUserImg = helper.findViewById(R.id.imgUserImg);
        AppCompatImageView imgUnlock = helper.findViewById(R.id.imgUnlock);
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserImg);
        helper.setText(R.id.tvName, item.getUser_info().getNickname());
        AppCompatTextView tvHot = helper.findViewById(R.id.tvHot);
        // The score is compacted by getNumberWan, then a fixed suffix is appended.
        tvHot.setText(BigDecimalUtil.getNumberWan(String.valueOf(item.getHot_score())) + "热度");
        helper.addOnClickListener2( R.id.layoutExercise);
        // Only 1 counts as unlocked; any other value takes the locked branch.
        if(item.getIs_unlock()==1){
            imgUnlock.setVisibility(View.GONE);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_foreground_image(), imgForeground, 5);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_background_image(), imgBackground, 5);
        }else{
            imgUnlock.setVisibility(View.VISIBLE);
            imgBackground.showMask();
            imgForeground.showMask();
            // With a null context the bind stops after the lock icon and masks are set, so no
            // cover image is requested.
            if(mContext==null){
                return;
            }
          // error() puts shape_error in place if the load fails, so a locked card never stays
          // blank on a bad URL.
          GlideApp.with(GlideUtil.isContextNull(mContext)).load(item.getCover_background_image()).apply(imgBackground.setGaussBlur()).error(R.drawable.shape_error).into(imgBackground);
            GlideApp.with(GlideUtil.isContextNull(mContext)).load(item.getCover_foreground_image()).apply(imgForeground.setGaussBlur()).error(R.drawable.shape_error).into(imgForeground);

        }
    }
}
