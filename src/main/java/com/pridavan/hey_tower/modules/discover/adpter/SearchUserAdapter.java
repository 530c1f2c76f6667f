/*
 * Binds each user search result to item_search_user with nickname, upper-cased unique id, avatar,
 * official badge and a follow button. The button's visibility, selection, label and colour all
 * come from is_self and is_follow. Taps on the row and on the follow button are registered for the
 * owner.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.SearchUserBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * 搜索用户列表
 */
public class SearchUserAdapter extends BaseQuickAdapter<SearchUserBean.ListBean, BaseViewHolder> {
    public SearchUserAdapter(List<SearchUserBean.ListBean> data) {
        super(R.layout.item_search_user, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserBean.ListBean item) {

        AppCompatImageView imgUserHead = (AppCompatImageView) helper.findViewById(R.id.imgUserHead);
        AppCompatImageView imgOfficial = (AppCompatImageView) helper.findViewById(R.id.imgOfficial);


        helper.setText(R.id.tvUserName, item.getNickname());

        // The unique id is upper-cased and prefixed, so ab12 shows as ID:AB12.
        helper.setText(R.id.tvUserId, "ID:" + item.getUnique_id().toUpperCase());
        GlideUtil.loadAvatarImage(mContext,item.getHead_img(),imgUserHead);
        AppCompatTextView tvFollow = (AppCompatTextView) helper.findViewById(R.id.tvFollow);
        // Only 1 shows the badge. INVISIBLE keeps its space, so the name's position does not
        // change between users.
        imgOfficial.setVisibility(item.getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);
        // The follow button shows only when is_self is 0, so it is hidden on the viewer's own
        // entry.
        tvFollow.setVisibility(item.getIs_self() == 0 ? View.VISIBLE : View.GONE);
        // Selection and label depend on is_follow equal to 1, while the colour depends on it equal
        // to 0. So 1 gives selected, 已关注 and red text, 0 gives + 关注 in white, and a value such as
        // 2 gives + 关注 in red.
        tvFollow.setSelected(item.getIs_follow() == 1);
        tvFollow.setText(item.getIs_follow() == 1 ? "已关注" : "+ 关注");
        tvFollow.setTextColor(ResourceUtil.getColor(item.getIs_follow() == 0 ? R.color.white : R.color.red_fc4868));

        // Taps on the row and on the follow button go to the owner, which can use the clicked id
        // to tell them apart.
        helper.addOnClickListener2(R.id.layoutUser, R.id.tvFollow);

    }
}
