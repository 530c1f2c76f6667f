/*
 * Binds each review-edit entry to one row of the list. convert fills the title, intro, grade image
 * and grayscale cover, and shows the resubmit view only when the entry is not yet submitted.
 * setLevelImg turns the grade name from the nested score info into a drawable. convert registers
 * the content area and the resubmit view through addOnClickListener2.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.ToExamineEditBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ExViewUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class YokeExamineEditAdapter extends BaseQuickAdapter<ToExamineEditBean.ListBean, BaseViewHolder> {
    public YokeExamineEditAdapter(List<ToExamineEditBean.ListBean> data) {
        super(R.layout.item_examine_edit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToExamineEditBean.ListBean item) {
        AppCompatImageView imgCover = (AppCompatImageView) helper.findViewById(R.id.imgCover);
        AppCompatImageView imgLevel = (AppCompatImageView) helper.findViewById(R.id.imgLevel);
        AppCompatTextView tvReSub = (AppCompatTextView) helper.findViewById(R.id.tvReSub);
        // Joins the two names with a hyphen: name "X" and son_name "Y" give "X-Y". A null part
        // prints as "null" by string concatenation.
        helper.setText(R.id.tvName, item.getName() + "-" + item.getSon_name());

        // getWorkInfo() and getWork_score_info() are dereferenced without checks, so each entry
        // must carry both.
        helper.setText(R.id.tvIntro, item.getWorkInfo().getComment_content());
        setLevelImg(imgLevel, item.getWorkInfo().getWork_score_info().getName());
        GlideUtil.loadGrayscaleImage(mContext, item.getHead_image(), imgCover, 5);

        // Only is_submited == 1 hides the resubmit view; 0 or any other value shows it.
        if (item.getIs_submited() == 1) {
            ExViewUtil.gone(tvReSub);
        } else {
            ExViewUtil.show(tvReSub);
        }
        helper.addOnClickListener2(R.id.layoutContent, R.id.tvReSub);
    }


    /**
     * Empty text or a grade other than S+ through F leaves the view with no image; a null view
     * returns without doing anything.
     */
    private void setLevelImg(AppCompatImageView imageView, String str) {
        if (imageView == null)
            return;
        // Clearing first matters because views are recycled: an empty or unknown grade would
        // otherwise keep the previous row's image.
        imageView.setImageDrawable(null);
        if (TextUtils.isEmpty(str))
            return;

        // Matching is exact and case-sensitive, so "s" or "S " hit no case and the view stays
        // empty; "S+" maps to the _ss drawable.
        switch (str) {
            case "S+":
                imageView.setImageResource(R.drawable.content_icon_rate_ss);
                break;
            case "S":
                imageView.setImageResource(R.drawable.content_icon_rate_s);
                break;
            case "A":
                imageView.setImageResource(R.drawable.content_icon_rate_a);
                break;
            case "B":
                imageView.setImageResource(R.drawable.content_icon_rate_b);
                break;
            case "C":
                imageView.setImageResource(R.drawable.content_icon_rate_c);
                break;
            case "D":
                imageView.setImageResource(R.drawable.content_icon_rate_d);
                break;
            case "E":
                imageView.setImageResource(R.drawable.content_icon_rate_e);
                break;

            case "F":
                imageView.setImageResource(R.drawable.content_icon_rate_f);
                break;

        }
    }


}
