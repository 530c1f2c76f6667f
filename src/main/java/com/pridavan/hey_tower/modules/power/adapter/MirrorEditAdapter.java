/*
 * Renders a numbered list of stages, each bound with one of two layouts: view type 100 (left) or
 * 200 (right). Each row shows a 1-based sequence number, an abbreviation, a status label with a
 * matching icon, a grayscale cover and a connector line that is hidden on the last row. Both
 * branches apply the same status rule. Status 1 shows content_ic_unlock and an unselected name.
 * Status 2 selects the name and restores the icon the layout first held. Any other value shows
 * content_ci_complete. defaultIcon stores that first icon on the view itself, so it survives
 * recycling after a later bind has replaced the image.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.MirrorEditMultipleEntity;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseMultiItemQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MirrorEditAdapter extends BaseMultiItemQuickAdapter<MirrorEditMultipleEntity, BaseViewHolder> {
    public MirrorEditAdapter(List<MirrorEditMultipleEntity> data) {
        super(data);
        // An entity whose type is neither 100 nor 200 reaches the default branch in convert and
        // gets no binding.
        addItemType(100, R.layout.item_mirror_edit_left);
        addItemType(200, R.layout.item_mirror_edit_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, MirrorEditMultipleEntity item) {
        switch (helper.getItemViewType()) {
            case 100:
                helper.addOnClickListener( R.id.layoutMirrorLeft);
                // The number comes from the layout position, not from the item, so position 0
                // shows 1 and position 4 shows 5.
                helper.setText(R.id.tvNum, String.valueOf(helper.getLayoutPosition() + 1));
                AppCompatTextView tvName = helper.findViewById(R.id.tvName);
                AppCompatTextView tvStatus = helper.findViewById(R.id.tvStatus);
                AppCompatImageView imgUnlock = helper.findViewById(R.id.imgUnlock);
                AppCompatImageView imgCover = helper.findViewById(R.id.imgCover);
                AppCompatImageView imgLeftLine = helper.findViewById(R.id.imgLeftLine);
                // This must run before any setImage call in this bind, because the first call per
                // view records whatever drawable the view holds at that moment.
                Drawable defaultUnlock = defaultIcon(imgUnlock);
                tvName.setText(item.getListBean().getAbbreviation());
                if (item.getListBean().getStatus() == 1) {
                    tvStatus.setText("未解锁");
                    imgUnlock.setImageResource(R.drawable.content_ic_unlock);
                    tvName.setSelected(false);

                } else {
                    // Status 2 restores the icon the view held when it was first bound.
                    if(item.getListBean().getStatus() == 2){
                        tvStatus.setText("已解锁");
                        tvName.setSelected(true);
                        imgUnlock.setImageDrawable(defaultUnlock);
                    }else{
                        tvStatus.setText("已完成");
                        tvName.setSelected(false);
                      imgUnlock.setImageResource(R.drawable.content_ci_complete);
                    }

                }
                // Only the final row, where position equals mData.size() - 1, hides the connector;
                // with 5 items, row 4 hides it and rows 0 to 3 show it. The else branch restores
                // visibility on a recycled holder that was last before.
                if(helper.getLayoutPosition()==mData.size()-1){
                    imgLeftLine.setVisibility(View.GONE);
                }else  {
                    imgLeftLine.setVisibility(View.VISIBLE);
                }

               GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getListBean().getCover_foreground_image(), imgCover, 8);
                break;
            case 200:
                // This branch repeats the left layout's binding; only the click target and
                // connector view ids differ.
                helper.addOnClickListener( R.id.layoutMirrorRight);

                helper.setText(R.id.tvNum, String.valueOf(helper.getLayoutPosition() + 1));
                AppCompatTextView tvName1 = helper.findViewById(R.id.tvName);
                AppCompatTextView tvStatus1 = helper.findViewById(R.id.tvStatus);
                AppCompatImageView imgUnlock1 = helper.findViewById(R.id.imgUnlock);
                AppCompatImageView imgCover1 = helper.findViewById(R.id.imgCover);
                AppCompatImageView imgRightLine = helper.findViewById(R.id.imgRightLine);
                Drawable defaultUnlock1 = defaultIcon(imgUnlock1);
                tvName1.setText(item.getListBean().getAbbreviation());
                if (item.getListBean().getStatus() == 1) {
                    imgUnlock1.setImageResource(R.drawable.content_ic_unlock);
                      tvStatus1.setText("未解锁");
                    tvName1.setSelected(false);

                  } else{
                    if(item.getListBean().getStatus() == 2){
                        tvStatus1.setText("已解锁");
                        tvName1.setSelected(true);
                        imgUnlock1.setImageDrawable(defaultUnlock1);
                    }else{
                        tvStatus1.setText("已完成");
                        tvName1.setSelected(false);
                        imgUnlock1.setImageResource(R.drawable.content_ci_complete);
                    }

                }
                if(helper.getLayoutPosition()==mData.size()-1){
                    imgRightLine.setVisibility(View.GONE);
                }else  {
                    imgRightLine.setVisibility(View.VISIBLE);
                }
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item.getListBean().getCover_foreground_image(), imgCover1, 8);

                break;
            default:
                break;
        }

    }

    /**
     * Keeps the view's drawable in a one-element array under the tag key R.id.imgUnlock. The array
     * lets a null drawable be stored and still be told apart from no record, since only a null tag
     * means nothing is saved yet. The first call per view wins. Later calls return that saved
     * drawable even after the image has been replaced.
     */
    private static Drawable defaultIcon(AppCompatImageView view) {
        Object[] saved = (Object[]) view.getTag(R.id.imgUnlock);
        if (saved == null) {
            saved = new Object[]{view.getDrawable()};
            view.setTag(R.id.imgUnlock, saved);
        }
        return (Drawable) saved[0];
    }
}
