/*
 * Renders each course of a collection as an item_collection_detail row with its name, a popularity
 * label, a level label and two layered cover images. The item's unlock flag picks one of two
 * rendering paths. Unlocked courses hide the lock icon and load both covers through GlideUtil.
 * Locked courses show the lock icon, mask both MaskImageViews and load blurred covers through
 * GlideApp. The row's root layout is registered for clicks on every bind, so the hosting screen
 * reacts to taps through the adapter rather than through the views.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.CourseListByCollectionIdBean;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.view.img.MaskImageView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CollectionCourseListAdapter extends BaseQuickAdapter<CourseListByCollectionIdBean.ListBean, BaseViewHolder> {
    /**
     * The list is passed to the base adapter, which calls convert for each row it binds.
     */
    public CollectionCourseListAdapter(List<CourseListByCollectionIdBean.ListBean> data) {
        super(R.layout.item_collection_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseListByCollectionIdBean.ListBean item) {
        helper.setText(R.id.tvCourseName, item.getCourse_name());
        AppCompatTextView tvHotNum = helper.findViewById(R.id.tvHotNum);
        // The hot score is turned into a string and formatted by getNumberWan, and the literal
        // suffix is then appended to the result.
        tvHotNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(item.getHot_score())) + "热度");
        // getCourse_grade_info() is dereferenced without a check, so each item must carry grade
        // info.
        helper.setText(R.id.tvLevel, item.getCourse_grade_info().getLevel());
        AppCompatTextView tvLevel = helper.findViewById(R.id.tvLevel);
        AppCompatImageView imgUnlock = helper.findViewById(R.id.imgUnlock);
        MaskImageView imgBackground = helper.findViewById(R.id.imgBackground);
        MaskImageView imgForeground  = helper.findViewById(R.id.imgForeground);


        helper.addOnClickListener2(R.id.layoutCollectionDetail);
        // Only the value 1 counts as unlocked; 0 or any other value, such as 2, takes the locked
        // path. Both paths set the lock icon's visibility and the level background, so a reused
        // row is restyled for the current item.
        if (item.getIs_unlock() == 1) {
            imgUnlock.setVisibility(View.GONE);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_foreground_image(),
                    imgForeground, 5);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_background_image(),
                    imgBackground, 5);
            tvLevel.setBackgroundResource(R.drawable.shape_bg_ffffff_s10);
        } else {
            // Locked course: masked and blurred cover
            imgUnlock.setVisibility(View.VISIBLE);
            imgBackground.showMask();
            imgForeground.showMask();
            // Without a context the method returns here, after the masks are shown, and neither
            // the blurred loads nor the locked level background are applied to this row.
            if (mContext == null) {
                return;
            }
            // The blur options come from the target view's setGaussBlur and are applied to the
            // request; a failed load shows shape_error instead.
            GlideApp.with(GlideUtil.isContextNull(mContext)).load(item.getCover_background_image())
                    .apply(imgBackground.setGaussBlur())
                    .error(R.drawable.shape_error)
                    .into(imgBackground);
            GlideApp.with(GlideUtil.isContextNull(mContext)).load(item.getCover_foreground_image())
                    .apply(imgForeground.setGaussBlur())
                    .error(R.drawable.shape_error)
                    .into(imgForeground);
            // The locked row gets shape_bg_ffffff_a30, where the unlocked branch sets
            // shape_bg_ffffff_s10.
            tvLevel.setBackgroundResource(R.drawable.shape_bg_ffffff_a30);
        }


    }
}
