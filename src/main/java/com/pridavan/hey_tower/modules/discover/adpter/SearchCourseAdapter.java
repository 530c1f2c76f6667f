/*
 * Binds course search results to item_search_course: course name, level, author name and avatar,
 * heat score and two cover layers. When is_unlock is 1, the lock icon is hidden and the covers
 * load through GlideUtil.loadGrayscaleImage. Any other value shows the lock icon, masks both
 * MaskImageView layers and loads each cover with Gauss blur options taken from its own view.
 * SearchExerciseAdapter follows the same flow with a different bean.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.SearchCourseBean;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.view.img.MaskImageView;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * 搜索关卡列表
 */
public class SearchCourseAdapter extends BaseQuickAdapter<SearchCourseBean.ListBean, BaseViewHolder> {
    public SearchCourseAdapter(List<SearchCourseBean.ListBean> data) {
        super(R.layout.item_search_course, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCourseBean.ListBean item) {
        helper.setText(R.id.tvCourseName, item.getCourse_name());
        // tvLevel's text is set here through the helper. The same view is fetched again below only
        // so its background can change with the lock state.
        helper.setText(R.id.tvLevel, item.getCourse_grade_info().getLevel());
        helper.setText(R.id.tvUserName, item.getUser_info().getNickname());

        AppCompatImageView imgUserHead = (AppCompatImageView) helper.findViewById(R.id.imgUserHead);
        AppCompatImageView imgUnlock = (AppCompatImageView) helper.findViewById(R.id.imgUnlock);

        MaskImageView imgBackground = (MaskImageView) helper.findViewById(R.id.imgBackground);
        MaskImageView imgForeground = (MaskImageView) helper.findViewById(R.id.imgForeground);


        AppCompatTextView tvHotNum = (AppCompatTextView) helper.findViewById(R.id.tvHotNum);

        GlideUtil.loadAvatarImage(mContext,item.getUser_info().getHead_img(),imgUserHead);
        AppCompatTextView tvLevel = (AppCompatTextView) helper.findViewById(R.id.tvLevel);
        // The heat score is formatted by getNumberWan and then has its suffix appended.
        tvHotNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(item.getHot_score())) + "热度");
        // Only 1 counts as unlocked. Both branches set the lock icon's visibility and tvLevel's
        // background, so a reused row takes on the current item's state.
        if (item.getIs_unlock() == 1) {

            imgUnlock.setVisibility(View.GONE);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_foreground_image(), imgForeground,5);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_background_image(), imgBackground,5);
            tvLevel.setBackgroundResource(R.drawable.shape_bg_ffffff_s10);


        } else {

            ///添加遮罩层
            imgUnlock.setVisibility(View.VISIBLE);
            // The masks are applied before any check or load, so they appear even when the return
            // below skips the image requests.
            imgBackground.showMask();
            imgForeground.showMask();
            // With no context, no images are requested. The method also returns before the locked
            // background is set and before layoutCourse is registered.
            if (mContext == null) {
                return;
            }
            // The request options come from imgBackground.setGaussBlur(). If loading fails, the
            // shape_error drawable is shown.
            GlideApp
                    .with(GlideUtil.isContextNull(mContext))
                    .load(item.getCover_background_image())
                    .apply(imgBackground.setGaussBlur())
                    .error(R.drawable.shape_error)
                    .into(imgBackground);

            // Same request for the foreground layer, with options taken from imgForeground.
            GlideApp
                    .with(GlideUtil.isContextNull(mContext))
                    .load(item.getCover_foreground_image())
                    .apply(imgForeground.setGaussBlur())
                    .error(R.drawable.shape_error)
                    .into(imgForeground);
            tvLevel.setBackgroundResource(R.drawable.shape_bg_ffffff_a30);
        }


        // Taps on layoutCourse reach the owner through the base adapter. This is skipped when the
        // context check above returned early.
        helper.addOnClickListener2(R.id.layoutCourse);

    }
}
