/*
 * Binds subscribed course collections to item_sub_course rows, showing each collection's name,
 * intro, course count and a grayscale thumbnail. The tower label comes from the logged-in account,
 * so it is the same across rows. Taps on layoutCourse are registered for the host.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.MySubscribeBean;
import com.common.data.helper.AccountHelper;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MineSubCourseAdapter extends BaseQuickAdapter<MySubscribeBean.CourseCollectionListBean, BaseViewHolder> {

    public MineSubCourseAdapter(List<MySubscribeBean.CourseCollectionListBean> data) {
        super(R.layout.item_sub_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySubscribeBean.CourseCollectionListBean item) {
        helper.setText(R.id.tvName, item.getCourse_collection_name());
        helper.setText(R.id.tvIntro, item.getCollection_intro());
        // Only the bare number is shown; a count of 5 becomes "5".
        helper.setText(R.id.tvNum, String.valueOf(item.getCourse_count()));

        AppCompatImageView imgCourse = helper.findViewById(R.id.imgCourse);
        GlideUtil.loadGrayscaleImage(mContext, item.getThumb_image(), imgCourse, 8);

        AppCompatTextView tvTower = helper.findViewById(R.id.tvTower);
        // No background is set here, unlike the collected-course rows, so the layout's own
        // background applies.
        tvTower.setText(AccountHelper.getInstance().getTower());

        helper.addOnClickListener(R.id.layoutCourse);
    }
}
