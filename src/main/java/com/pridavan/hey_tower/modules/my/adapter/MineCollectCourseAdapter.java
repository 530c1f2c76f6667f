/*
 * Binds the user's collected courses to item_collect_course rows, showing each course's name,
 * intro, challenger count and a grayscale thumbnail. The tower label is read from the logged-in
 * account rather than from the item, so every row shows the same text. Taps on layoutCourse are
 * registered for the host to handle.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.MyCollectCourseBean;
import com.common.data.helper.AccountHelper;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MineCollectCourseAdapter extends BaseQuickAdapter<MyCollectCourseBean.CollectListBean, BaseViewHolder> {

    public MineCollectCourseAdapter(List<MyCollectCourseBean.CollectListBean> data) {
        super(R.layout.item_collect_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectCourseBean.CollectListBean item) {
        helper.setText(R.id.tvName, item.getCourse_name());
        helper.setText(R.id.tvIntro, item.getCourse_intro());
        // A count of 12 shows 挑战人数12, since the label and the number are joined with no separator.
        helper.setText(R.id.tvNum, "挑战人数" + item.getChallenge_count());

        AppCompatImageView imgCourse = helper.findViewById(R.id.imgCourse);
        GlideUtil.loadGrayscaleImage(mContext, item.getThumb_image(), imgCourse, 8);

        AppCompatTextView tvTower = helper.findViewById(R.id.tvTower);
        // This text comes from AccountHelper at bind time, so it is identical for every row and
        // changes only if the account value does.
        tvTower.setText(AccountHelper.getInstance().getTower());
        tvTower.setBackgroundResource(R.drawable.shape_bg_fffc4868);

        helper.addOnClickListener(R.id.layoutCourse);
    }

}
