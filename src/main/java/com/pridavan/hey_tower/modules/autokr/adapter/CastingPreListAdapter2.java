/*
 * Lists the learning cards of a fetters group under examination. Each shows a grayscale cover, a
 * star rating, a "name-son_name" label in black on white, a quality-colored border and a
 * horizontal strip of fetter icons from PooYokeListMiniAdapter. There is no empty-slot handling,
 * no child click target and no touch forwarding.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.bean.FettersGroupToExamineListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.custom.RatingBar;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CastingPreListAdapter2 extends BaseQuickAdapter<FettersGroupToExamineListBean.ListBean.LearningCardListBean, BaseViewHolder> {
    public CastingPreListAdapter2(List<FettersGroupToExamineListBean.ListBean.LearningCardListBean> data) {
        super(R.layout.item_casting_list2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FettersGroupToExamineListBean.ListBean.LearningCardListBean item) {

        AppCompatImageView imgCardCover = helper.findViewById(R.id.imgCardCover);
        RecyclerView rvYoke = helper.findViewById(R.id.rvYoke);
        RatingBar rtbLevel = helper.findViewById(R.id.rtbLevel);
        AppCompatTextView tvName = helper.findViewById(R.id.tvName);
        RelativeLayout layoutContent = helper.findViewById(R.id.layoutContent);

        // 加载卡牌封面
        GlideUtil.loadGrayscaleImage(mContext, item.getHead_image(), imgCardCover, 0);
        rtbLevel.setStar(item.getStar());
        // For example, name "A" and son_name "B" show "A-B".
        tvName.setText(item.getName() + "-" + item.getSon_name());


            layoutContent.setBackgroundResource(bgType(item.getQuality()));
            tvName.setTextColor(ResourceUtil.getColor(R.color.black));
            tvName.setBackgroundColor(ResourceUtil.getColor(R.color.white));

        // rcv
        rvYoke.setBackgroundResource(rvbgType(item.getQuality()));
        // A one-row horizontal grid keeps the icons on one line, and it is created on each bind.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvYoke.setHasFixedSize(true);

        // A null or empty icon list clears the adapter, so a recycled row shows no leftover icons.
        if(item.getArr_fetters_icon()!=null && item.getArr_fetters_icon().size()>0 ){
            PooYokeListMiniAdapter pooYokeListAdapter = new PooYokeListMiniAdapter(item.getArr_fetters_icon());
            rvYoke.setLayoutManager(layoutManager);
            rvYoke.setAdapter(pooYokeListAdapter);
        } else {
            rvYoke.setAdapter(null);
        }
    }



    /**按品质返回卡片边框背景
     * @param quality
     * @return
     */
    private int bgType(int quality) {
        // Qualities 1 to 5 give their "_4" stroke, and all other values give shape_white_stroke.
        switch (quality) {
            case 1:
                return R.drawable.shape_stroke_pt_4;
            case 2:
                return R.drawable.shape_stroke_yx_4;
            case 3:
                return R.drawable.shape_stroke_lh_4;
            case 4:
                return R.drawable.shape_stroke_ss_4;
            case 5:
                return R.drawable.shape_stroke_cs_4;
        }
        return R.drawable.shape_white_stroke;
    }

    /**按品质返回羁绊列表背景
     * @param quality
     * @return
     */
    private int rvbgType(int quality) {
        // In this adapter, unknown qualities fall back to shape_bg_ffffff rather than
        // shape_white_stroke.
        switch (quality) {
            case 1:
                return R.drawable.shape_bg_pt;
            case 2:
                return R.drawable.shape_bg_yx;
            case 3:
                return R.drawable.shape_bg_lh;
            case 4:
                return R.drawable.shape_bg_ss;
            case 5:
                return R.drawable.shape_bg_cs;
        }
        return R.drawable.shape_bg_ffffff;
    }
}
