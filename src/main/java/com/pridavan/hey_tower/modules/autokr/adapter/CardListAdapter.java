/*
 * Shows a user's card pool as a grid padded with empty slots. getItemCount reports at least six
 * rows while the data may be shorter, and convert draws rlEmpty for a null item or one whose id is
 * 0. Real cards show a grayscale cover, a star rating, a "name-son_name" label and a horizontal
 * strip of fetter icons from PooYokeListAdapter. Quality picks the borders and colors through the
 * helper switches, and recommended cards get their own stroke and a quality-colored name. Taps on
 * the icon strip are forwarded to layoutBackground.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.bean.UserPoolListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.custom.RatingBar;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CardListAdapter extends BaseQuickAdapter<UserPoolListBean.ListBean, BaseViewHolder> {
    /**
     * TYPE_ADD marks the position just after the last data item, and TYPE_ALL marks every other
     * position.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_ALL = 2;
    public CardListAdapter(List<UserPoolListBean.ListBean> data) {
        super(R.layout.item_pool_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPoolListBean.ListBean item) {

        AppCompatImageView imgCardCover = helper.findViewById(R.id.imgCardCover);
        RecyclerView rvYoke = helper.findViewById(R.id.rvYoke);
        RatingBar rtbLevel = helper.findViewById(R.id.rtbLevel);
        AppCompatTextView tvName = helper.findViewById(R.id.tvName);
        RelativeLayout layoutContent = helper.findViewById(R.id.layoutContent);
        RelativeLayout rlEmpty = helper.findViewById(R.id.rlEmpty);


        // A null item shows the empty slot, and the click targets are registered.
        if(item != null){
            // An id of 0 is treated as a placeholder, so only the empty slot is shown.
            if( item.getId()==0 ){
                ExViewUtil.gone(layoutContent);
                ExViewUtil.show(rlEmpty);
            }else{
                ExViewUtil.gone(rlEmpty);
                ExViewUtil.show(layoutContent);

                // 加载卡牌封面
                GlideUtil.loadGrayscaleImage(mContext, item.getHead_image(), imgCardCover, 0);
                rtbLevel.setStar(item.getStar());
                tvName.setText(item.getName() + "-" + item.getSon_name());
                // is_recommend 0 uses the quality border from bgType with a black-on-white name.
                // Any other value uses the shape_stroke_gl border and the quality colors from
                // nameColor and nameBgColor.
                if (item.getIs_recommend() == 0) {
                    layoutContent.setBackgroundResource(bgType(item.getQuality()));
                    tvName.setTextColor(ResourceUtil.getColor(R.color.black));
                    tvName.setBackgroundColor(ResourceUtil.getColor(R.color.white));
                } else {
                    layoutContent.setBackgroundResource(R.drawable.shape_stroke_gl);
                    tvName.setTextColor(ResourceUtil.getColor(nameColor(item.getQuality())));
                    tvName.setBackgroundColor(nameBgColor(item.getQuality()));
                }

                // rcv
                rvYoke.setBackgroundResource(rvbgType(item.getQuality()));
                // A one-row horizontal grid keeps the icons on a single line, and a new manager is
                // made on each bind.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
                layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                rvYoke.setHasFixedSize(true);

                // A null or empty icon list clears the adapter, so a recycled row does not keep
                // the previous card's icons.
                if(item.getArr_fetters_icon()!=null && item.getArr_fetters_icon().size()>0 ){
                    PooYokeListAdapter pooYokeListAdapter = new PooYokeListAdapter(item.getArr_fetters_icon());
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
                            helper.getView(R.id.layoutBackground).performClick();
                        }
                        // Returning false leaves the event with the inner list. Only an ACTION_UP that
                        // ends no scroll is also forwarded, so a tap on the icons counts as a tap on the card.
                        return false;
                    }
                });
            }
        } else {
            ExViewUtil.gone(layoutContent);
            ExViewUtil.show(rlEmpty);
        }

        // Both targets are registered on every bind, for real and empty rows alike, so the
        // listener gets taps on either the card background or the empty slot.
        helper.addOnClickListener2(R.id.layoutBackground,R.id.rlEmpty);
    }

    /**
     * Returns a color int directly, while nameColor returns a resource id. Qualities outside 1 to
     * 5 fall back to white.
     */
    private int nameBgColor(int quality) {
        switch (quality) {
            case 1:
                return Color.parseColor("#E1E1E1");
            case 2:
                return Color.parseColor("#BFEBDD");
            case 3:
                return Color.parseColor("#B7D3F8");
            case 4:
                return Color.parseColor("#F8C2F6");
            case 5:
                return Color.parseColor("#F8C49C");
        }
        return ResourceUtil.getColor(R.color.white);
    }

    @Override
    public int getItemCount() {
        // Pads the count to six whenever there are fewer than six items. For example, 2 items give
        // 2+4 = 6 and 0 items give 6, while six or more items are returned unchanged.
        switch ( mData.size() ){
            case 0:
                return mData.size()+6;
            case 1:
                return mData.size()+5;
            case 2:
                return mData.size()+4;
            case 3:
                return mData.size()+3;
            case 4:
                return mData.size()+2;
            case 5:
                return mData.size()+1;
        }
        return mData.size();
    }

    /**
     * 是否展示 "加号"item
     *
     * @param position
     * @return
     */
    private boolean isShowAddItem(int position) {
        // With 3 items, position 3 is the first padded slot and gets TYPE_ADD. With six or more
        // items this position lies past getItemCount, so no row gets TYPE_ADD.
        return position == mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_ADD;
        }
        return TYPE_ALL;
    }

    /**
     * 按品质返回卡片边框背景
     * @param quality
     * @return
     */
    private int bgType(int quality) {
        // Qualities 1 to 5 each map to their own stroke, and anything else, 0 included, gets
        // shape_white_stroke.
        switch (quality) {
            case 1:
                return R.drawable.shape_stroke_pt;
            case 2:
                return R.drawable.shape_stroke_yx;
            case 3:
                return R.drawable.shape_stroke_lh;
            case 4:
                return R.drawable.shape_stroke_ss;
            case 5:
                return R.drawable.shape_stroke_cs;
        }
        return R.drawable.shape_white_stroke;
    }

    /**按品质返回名称文字颜色资源
     * @param quality
     * @return
     */
    private int nameColor(int quality) {
        // Returns a color resource id that the caller resolves with ResourceUtil.getColor, and
        // unknown qualities give white.
        switch (quality) {
            case 1:
                return R.color.color_7A7A7A;
            case 2:
                return R.color.color_4DAF98;
            case 3:
                return R.color.color_518BEE;
            case 4:
                return R.color.color_D649D1;
            case 5:
                return R.color.color_E26F17;
        }
        return R.color.white;
    }

    /**按品质返回羁绊列表背景
     * @param quality
     * @return
     */
    private int rvbgType(int quality) {
        // Uses the same quality scale as bgType, applied to the icon strip's background. Unknown
        // qualities fall back to shape_white_stroke.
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
}
