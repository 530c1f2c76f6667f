/*
 * Binds PraiseListBean.ListBean items into item_msg_comment rows. Each row shows the commenter's
 * avatar, official badge, trimmed nickname, comment text and relative time, plus a preview of the
 * commented post. The preview uses the same three-way choice as BrowseDynamicAdapter: text only,
 * first cover image, or a fallback that favours the image. Unlike that adapter, it has no GIF
 * branch. Three child views are registered for click handling.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.PraiseListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<PraiseListBean.ListBean, BaseViewHolder> {

    public CommentListAdapter(List<PraiseListBean.ListBean> data) {
        super(R.layout.item_msg_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PraiseListBean.ListBean listBean) {
        AppCompatImageView imgUserHead = baseViewHolder.findViewById(R.id.imgUserHead);
        AppCompatImageView imgCover = baseViewHolder.findViewById(R.id.imgCover);
        AppCompatImageView imgOfficial = baseViewHolder.findViewById(R.id.imgOfficial);

        GlideUtil.loadAvatarImage(mContext, listBean.getUser_info().getHead_img(), imgUserHead);
        // GONE removes the badge's space when the commenter is not official.
        imgOfficial.setVisibility(listBean.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.GONE);
        // The nickname must be non-null. trim drops leading and trailing whitespace before
        // display.
        baseViewHolder.setText(R.id.tvUserName, listBean.getUser_info().getNickname().trim());
        baseViewHolder.setText(R.id.tvComment, listBean.getContent());
        // created_at is treated as seconds and multiplied by 1000, so 120 becomes 120000 before
        // the relative span is formatted.
        baseViewHolder.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, listBean.getCreated_at(), 0)));

        AppCompatTextView tvContent = baseViewHolder.findViewById(R.id.tvContent);
        // Image-only posts: the first cover is loaded with the grayscale loader and the text view
        // is hidden.
        if (TextUtils.isEmpty(listBean.getUgc_content()) && listBean.getCover_data().size() > 0) {
            //展示图片
            tvContent.setVisibility(View.GONE);
            imgCover.setVisibility(View.VISIBLE);
            GlideUtil.loadGrayscaleImage(
                    GlideUtil.isContextNull(mContext),
                    listBean.getCover_data().get(0),
                    imgCover,
                    5);
        } else if (!TextUtils.isEmpty(listBean.getUgc_content()) && listBean.getCover_data().size() == 0) {
            //展示文本
            tvContent.setVisibility(View.VISIBLE);
            imgCover.setVisibility(View.GONE);
            tvContent.setText(listBean.getUgc_content());
        } else {
            //展示图片
            tvContent.setVisibility(View.GONE);
            imgCover.setVisibility(View.VISIBLE);
            // With no covers the image view stays visible and is cleared.
            if (listBean.getCover_data().size() > 0) {
                // This branch also runs when a post has both text and covers. The text is then
                // hidden and only the first cover is shown.
                GlideUtil.loadGrayscaleImage(
                        GlideUtil.isContextNull(mContext),
                        listBean.getCover_data().get(0),
                        imgCover,
                        5);
            } else {
                // Clearing is needed because a recycled holder would otherwise keep the previous
                // row's cover.
                imgCover.setImageDrawable(null);
            }
        }

        // The content area, avatar and comment area are each registered for clicks.
        baseViewHolder.addOnClickListener2(R.id.layoutContent, R.id.imgUserHead, R.id.layoutComment);
    }
}
