/*
 * Renders the courses attached to a practice item, reusing the item_course_detail layout that the
 * course detail list also binds. The item's unlock flag selects one of two paths. Unlocked rows
 * hide the lock icon and load grayscale covers through GlideUtil. Locked rows show the icon, mask
 * both MaskImageViews and load blurred covers through GlideApp with shape_error on failure. Each
 * bind registers the root layout for clicks, so the host screen handles taps.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.PracticeEditBean;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.view.img.MaskImageView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class ExerciseByCourseListAdapter extends BaseQuickAdapter<PracticeEditBean.CourseInfoBean.CourseListBean, BaseViewHolder> {

    public ExerciseByCourseListAdapter(List<PracticeEditBean.CourseInfoBean.CourseListBean> data) {
        super(R.layout.item_course_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PracticeEditBean.CourseInfoBean.CourseListBean item) {
        helper.setText(R.id.tvCourseName, item.getCourse_name());
        // getCourse_grade_info() is dereferenced without a check, so each course must carry grade
        // info.
        helper.setText(R.id.tvLevel, item.getCourse_grade_info().getLevel());
        AppCompatImageView imgUnlock = helper.findViewById(R.id.imgUnlock);
        MaskImageView imgBackground = helper.findViewById(R.id.imgBackground);
        MaskImageView imgForeground = helper.findViewById(R.id.imgForeground);

        helper.addOnClickListener2(R.id.layoutCollection);
        AppCompatTextView tvLevel = helper.findViewById(R.id.tvLevel);
        // Only 1 is unlocked; any other value, for example 0, goes to the locked path. Each branch
        // sets both the lock icon's visibility and the level background, so a reused row does not
        // keep the previous item's look.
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
            // A missing context ends the bind after masking, so this row gets no blurred covers
            // and no locked level background.
            if (mContext == null) {
                return;
            }
            // The blur comes from each view's own setGaussBlur options, and shape_error replaces a
            // cover that fails to load.
            GlideApp.with(GlideUtil.isContextNull(mContext)).load(item.getCover_background_image())
                    .apply(imgBackground.setGaussBlur())
                    .error(R.drawable.shape_error)
                    .into(imgBackground);
            GlideApp.with(GlideUtil.isContextNull(mContext)).load(item.getCover_foreground_image())
                    .apply(imgForeground.setGaussBlur())
                    .error(R.drawable.shape_error)
                    .into(imgForeground);
            // The locked level background is shape_bg_ffffff_a30, where the unlocked branch uses
            // shape_bg_ffffff_s10.
            tvLevel.setBackgroundResource(R.drawable.shape_bg_ffffff_a30);
        }

    }
}
