/*
 * Binds each castable card row, covering its cover image, star rating, title, score grade, frames
 * chosen by quality and a small horizontal strip of icons. selPos marks at most one row as
 * selected. Rows already in use show a label in place of the selection mark. layoutContent is
 * registered as the row's click target, and finger-lifts on the icon strip are passed on to it so
 * that the whole card acts as one target.
 */
package com.obrirex.view.dialog.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.R;
import com.obrirex.bean.CastingPreEjectBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.custom.RatingBar;

import java.util.List;

/**
 * 卡牌铸造列表
 */
public class CastingListAdapter extends BaseQuickAdapter<CastingPreEjectBean.ListBean, BaseViewHolder> {

    /**
     * A value of -1 means no row is selected, because no layout position equals -1. setSelPos does
     * not refresh any rows; the new value only appears when rows are bound again.
     */
    private int selPos=-1;

    public CastingListAdapter(@Nullable List<CastingPreEjectBean.ListBean> data) {
        super(R.layout.item_card_compose, data);
    }

    public void setSelPos(int selPos) {
        this.selPos = selPos;
    }

    public int getSelPos() {
        return selPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, CastingPreEjectBean.ListBean item) {
        AppCompatImageView imgCardCover=(AppCompatImageView)helper.findViewById(R.id.imgCardCover);
        AppCompatImageView imgSelected=(AppCompatImageView)helper.findViewById(R.id.imgSelected);
        RecyclerView rvYoke=(RecyclerView)helper.findViewById(R.id.rvYoke);
        RatingBar rtbLevel=(RatingBar)helper.findViewById(R.id.rtbLevel);
        AppCompatTextView tvTitle=(AppCompatTextView)helper.findViewById(R.id.tvTitle);
        AppCompatTextView tvUse=(AppCompatTextView)helper.findViewById(R.id.tvUse);
        AppCompatTextView tvLevel=(AppCompatTextView)helper.findViewById(R.id.tvLevel);
        RelativeLayout layoutCard=(RelativeLayout)helper.findViewById(R.id.layoutCard);

        // When is_use is 1, tvUse shows and the mark hides. Any other value shows the mark,
        // selected only when this row's layout position equals selPos; for example, selPos 2
        // lights only row 2.
        if (item.getIs_use()==1){
            //使用
            ExViewUtil.show(tvUse);
            ExViewUtil.gone(imgSelected);
        }else{
            ExViewUtil.gone(tvUse);
            ExViewUtil.show(imgSelected);
            imgSelected.setSelected(selPos==helper.getLayoutPosition());
        }

        // card_info and its work_score_info are read without null checks, so each item has to
        // carry both.
        GlideUtil.loadGrayscaleImage(mContext,item.getCard_info().getHead_image(),imgCardCover,0);
        rtbLevel.setStar(item.getCard_info().getStar());
        // Joins name and son_name with a hyphen; for example, "Knight" and "Blue" give
        // "Knight-Blue".
        tvTitle.setText(item.getCard_info().getName()+"-"+item.getCard_info().getSon_name());
        // An empty grade name hides tvLevel; otherwise levelColor picks the text colour from the
        // trimmed name.
        if (TextUtils.isEmpty(item.getCard_info().getWork_score_info().getName())){
            ExViewUtil.hide(tvLevel);
        }else{
            ExViewUtil.show(tvLevel);
            tvLevel.setText(item.getCard_info().getWork_score_info().getName());
            tvLevel.setTextColor(ResourceUtil.getColor(levelColor(item.getCard_info().getWork_score_info().getName())));
        }
        // Quality picks both the card frame and the icon strip background. Values outside 1 to 5
        // fall back to shape_white_stroke for both.
        layoutCard.setBackgroundResource(bgType(item.getCard_info().getQuality()));
        // Title colour and background are set again on every bind, because rows are recycled and
        // may still carry earlier state.
        tvTitle.setTextColor(ResourceUtil.getColor(R.color.black));
        tvTitle.setBackgroundResource(R.drawable.shape_bg_ffffff);
        rvYoke.setBackgroundResource(rvbgType(item.getCard_info().getQuality()));
        // Each bind creates a fresh one-span horizontal grid, but it is only attached when the
        // card has icons.
        GridLayoutManager layoutManager=new GridLayoutManager(mContext,1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvYoke.setHasFixedSize(true);
        if (item.getCard_info().getArr_fetters_icon()!=null&&item.getCard_info().getArr_fetters_icon().size()>0){
            YokeListMiniAdapter yokeListMiniAdapter=new YokeListMiniAdapter(item.getCard_info().getArr_fetters_icon());
            rvYoke.setLayoutManager(layoutManager);
            rvYoke.setAdapter(yokeListMiniAdapter);
        }else{
            // Clearing the adapter stops a recycled row from showing the icons of the card it
            // displayed before.
            rvYoke.setAdapter(null);
        }
        // Returning false leaves the touch to the strip so that it can still scroll. Any
        // finger-lift, including one after a drag, also clicks layoutContent, which raises the
        // same child click as tapping the card.
        rvYoke.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP)
                    helper.getView(R.id.layoutContent).performClick();
                return false;
            }
        });
        helper.addOnClickListener2(R.id.layoutContent);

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

    /**
     * Only called with a non-empty name. The trim makes " S+ " match "S+", and any grade not
     * listed comes out white.
     */
    private int levelColor(String level){
        switch (level.trim()){
            case "S":
            case "S+":
                return R.color.color_FF9E48;
            case "A":
            case "B":
                return R.color.color_41C98E;
            case "C":
            case "D":
            case "E":
                return R.color.color_6998E9;
            case "F":
                return R.color.red_fc4868;
            default:
                return R.color.white;
        }
    }
}
