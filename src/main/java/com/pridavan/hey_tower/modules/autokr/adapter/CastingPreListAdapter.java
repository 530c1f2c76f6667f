/*
 * Shows a casting preview in which each row pairs a fetter icon with the card chosen for it, held
 * in card_info. A card_info id of 0 shows the empty slot and hides the extra counter. Otherwise
 * the row shows the cover, stars, "name-son_name", a more_count badge and a horizontal strip of
 * the card's fetter icons from PooYokeListMiniAdapter, with border and strip backgrounds chosen by
 * quality. Taps on the strip are forwarded to layoutContent, and layoutContent and imgYoke are the
 * child click targets.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.bean.CastingPreEjectBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.custom.RatingBar;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CastingPreListAdapter extends BaseQuickAdapter<CastingPreEjectBean.ListBean, BaseViewHolder> {
    public CastingPreListAdapter(List<CastingPreEjectBean.ListBean> data) {
        super(R.layout.item_casting_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CastingPreEjectBean.ListBean item) {

        AppCompatImageView imgCardCover = helper.findViewById(R.id.imgCardCover);
        RecyclerView rvYoke = helper.findViewById(R.id.rvYoke);
        RatingBar rtbLevel = helper.findViewById(R.id.rtbLevel);
        AppCompatTextView tvName = helper.findViewById(R.id.tvName);
        AppCompatTextView tvMore = helper.findViewById(R.id.tvMore);
        RelativeLayout layoutContent = helper.findViewById(R.id.layoutContent);
        RelativeLayout rlEmpty = helper.findViewById(R.id.rlEmpty);
        AppCompatImageView imgYoke = helper.findViewById(R.id.imgYoke);
        // The fetter icon is loaded before the empty check, so it shows even when no card is
        // assigned.
        GlideUtil.loadAvatarImage(mContext, item.getFetters_icon(), imgYoke);

        // An id of 0 marks a fetter with no card yet. card_info is read directly, so every item
        // needs a non-null one.
        if (item.getCard_info().getId() == 0) {
            ExViewUtil.gone(layoutContent);
            ExViewUtil.gone(tvMore);
            ExViewUtil.show(rlEmpty);
        } else {
            ExViewUtil.gone(rlEmpty);
            ExViewUtil.show(layoutContent);

            // more_count 0 hides the badge, and any other value shows its number: 2 shows "2".
            if(item.getMore_count()==0){
                ExViewUtil.gone(tvMore);
            }else{
                ExViewUtil.show(tvMore);
                tvMore.setText(String.valueOf(item.getMore_count()));
            }

            // 加载卡牌封面
            GlideUtil.loadGrayscaleImage(mContext, item.getCard_info().getHead_image(), imgCardCover, 0);

            rtbLevel.setStar(item.getCard_info().getStar());
            tvName.setText(item.getCard_info().getName() + "-" + item.getCard_info().getSon_name());

            // There is no recommended styling here, so the name is always black on
            // shape_bg_ffffff.
            layoutContent.setBackgroundResource(bgType(item.getCard_info().getQuality()));
            tvName.setTextColor(ResourceUtil.getColor(R.color.black));
            tvName.setBackgroundResource(R.drawable.shape_bg_ffffff);

            rvYoke.setBackgroundResource( rvbgType(item.getCard_info().getQuality()) );
            // rcv
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
            layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            rvYoke.setHasFixedSize(true);
            // A null or empty icon list clears the strip's adapter, so a reused row drops stale
            // icons.
            if(item.getCard_info().getArr_fetters_icon()!=null && item.getCard_info().getArr_fetters_icon().size()>0 ){
                PooYokeListMiniAdapter pooYokeListAdapter = new PooYokeListMiniAdapter(item.getCard_info().getArr_fetters_icon());
                rvYoke.setLayoutManager(layoutManager);
                rvYoke.setAdapter(pooYokeListAdapter);
            } else {
                rvYoke.setAdapter(null);
            }


            // 列表上的抬起动作转发为整个卡片的点击
            rvYoke.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && ((RecyclerView) v).getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        helper.getView(R.id.layoutContent).performClick();
                    }
                    // Returning false keeps scrolling in the inner list. An ACTION_UP that ends no
                    // scroll is forwarded as a click on layoutContent.
                    return false;
                }
            });
        }


        // Both are registered even for empty rows, so the listener can tell a tap on the card from
        // a tap on the fetter icon.
        helper.addOnClickListener2(R.id.layoutContent,R.id.imgYoke);
    }

    /**按品质返回羁绊列表背景
     * @param quality
     * @return
     */
    private int rvbgType(int quality) {
        // Qualities 1 to 5 get their own strip background, and unknown qualities fall back to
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
        return R.drawable.shape_white_stroke;
    }


    /**
     * 按品质返回卡片边框背景
     *
     * @param quality
     * @return
     */
    private int bgType(int quality) {
        // Uses the "_4" stroke drawables, not the ones CardListAdapter uses. Unknown qualities get
        // shape_white_stroke.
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
}
