/*
 * Binds each combinable card row, covering its selection mark, cover image, star rating, title,
 * frames chosen by quality and a small horizontal icon strip. The selection state is read from
 * each item's own checked flag, so any number of rows can show as selected at once. layoutCard is
 * the registered click target, and finger-lifts on the icon strip are passed on to it.
 */
package com.obrirex.view.dialog.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.R;
import com.obrirex.bean.CombinationCardPreBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.custom.RatingBar;

import java.util.List;

/**
 * 卡牌合成列表
 */
public class ComposeListAdapter extends BaseQuickAdapter<CombinationCardPreBean.UserCardListBean, BaseViewHolder> {

    public ComposeListAdapter(@Nullable List<CombinationCardPreBean.UserCardListBean> data) {
        super(R.layout.item_compose_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CombinationCardPreBean.UserCardListBean item) {
        AppCompatImageView imgCardCover=(AppCompatImageView)helper.findViewById(R.id.imgCardCover);
        AppCompatImageView imgSelected=(AppCompatImageView)helper.findViewById(R.id.imgSelected);
        RecyclerView rvYoke=(RecyclerView)helper.findViewById(R.id.rvYoke);
        RatingBar rtbLevel=(RatingBar)helper.findViewById(R.id.rtbLevel);
        AppCompatTextView tvTitle=(AppCompatTextView)helper.findViewById(R.id.tvTitle);
        RelativeLayout layoutCard=(RelativeLayout)helper.findViewById(R.id.layoutCard);

        // The mark only mirrors item.isChecked(); to toggle it, change the item and bind the row
        // again.
        imgSelected.setSelected(item.isChecked());

        GlideUtil.loadGrayscaleImage(mContext,item.getHead_image(),imgCardCover,0);
        rtbLevel.setStar(item.getStar());
        // Joins name and son_name with a hyphen; for example, "Knight" and "Blue" give
        // "Knight-Blue".
        tvTitle.setText(item.getName()+"-"+item.getSon_name());
        // Quality 1 to 5 picks the frame and the strip background, and any other value falls back
        // to shape_white_stroke for both.
        layoutCard.setBackgroundResource(bgType(item.getQuality()));
        // Set again on every bind, because recycled rows may keep styling from an earlier item.
        tvTitle.setTextColor(ResourceUtil.getColor(R.color.black));
        tvTitle.setBackgroundResource(R.drawable.shape_bg_ffffff);
        rvYoke.setBackgroundResource(rvbgType(item.getQuality()));
        // Each bind builds a fresh one-span horizontal grid, but it is only attached when there
        // are icons.
        GridLayoutManager layoutManager=new GridLayoutManager(mContext,1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvYoke.setHasFixedSize(true);
        if (item.getArr_fetters_icon()!=null&&item.getArr_fetters_icon().size()>0){
            YokeListMiniAdapter yokeListMiniAdapter=new YokeListMiniAdapter(item.getArr_fetters_icon());
            rvYoke.setLayoutManager(layoutManager);
            rvYoke.setAdapter(yokeListMiniAdapter);
        } else {
            // Clearing the adapter stops a recycled row from showing icons that belong to a
            // different card.
            rvYoke.setAdapter(null);
        }
        // Returning false lets the strip keep scrolling. Any finger-lift, even after a drag, also
        // clicks layoutCard, so lifting a finger on the icons selects the card as well.
        rvYoke.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP)
                    helper.getView(R.id.layoutCard).performClick();
                return false;
            }
        });
        helper.addOnClickListener2(R.id.layoutCard);

    }

    private int bgType(int type){
        switch (type){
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
            default:
                return R.drawable.shape_white_stroke;
        }
    }

    private int rvbgType(int type){
        switch (type){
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
            default:
                return R.drawable.shape_white_stroke;
        }
    }
}
