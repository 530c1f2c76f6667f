/*
 * Binds follow and fan entries to item_fans_list rows. Each row shows an avatar, an official
 * badge, a name layout that depends on whether an intro exists, and a follow button whose label,
 * colour and selected state follow the follow flag. A flag set from outside decides whether
 * convert manages the follow button's visibility. Because the flag is read only while binding, a
 * change affects only rows bound afterwards unless the adapter is refreshed. Taps on the avatar,
 * the follow button and the row go through the base adapter's child-click mechanism.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.MyFollowFansBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MyFansFollowAdapter extends BaseQuickAdapter<MyFollowFansBean.ListBean, BaseViewHolder> {

    /**
     * When true, convert never changes the follow button's visibility, so the button keeps
     * whatever the layout or an earlier bind gave it.
     */
    private boolean isShowFollow;

    public boolean isShowFollow() {
        return isShowFollow;
    }

    public void setShowFollow(boolean showFollow) {
        isShowFollow = showFollow;
    }

    public MyFansFollowAdapter(@Nullable List<MyFollowFansBean.ListBean> data) {
        super(R.layout.item_fans_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFollowFansBean.ListBean item) {
        AppCompatTextView tvFollow = helper.findViewById(R.id.tvFollow);
        AppCompatTextView tvUserName = helper.findViewById(R.id.tvUserName);
        AppCompatTextView tvUserName2 = helper.findViewById(R.id.tvUserName2);
        AppCompatTextView tvIntro = helper.findViewById(R.id.tvIntro);
        AppCompatImageView imgUserHead = helper.findViewById(R.id.imgUserHead);
        AppCompatImageView imgOfficial = helper.findViewById(R.id.imgOfficial);

        // INVISIBLE, unlike GONE, keeps the badge's space, so the row layout does not shift
        // between official and ordinary users.
        imgOfficial.setVisibility(item.getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);
        GlideUtil.loadAvatarImage(mContext,item.getHead_img(), imgUserHead);
        if (!isShowFollow) {
            // The viewer's own entry gets no follow button. The stored uid string is compared with
            // the entry's numeric uid turned into text, for example "42" against 42.
            tvFollow.setVisibility(AccountHelper.getInstance().getUid().equals(String.valueOf(item.getUid())) ? View.GONE : View.VISIBLE);
        }
        // A null or empty intro uses the single name view tvUserName2; otherwise the name and
        // intro views are shown as a pair.
        if (TextUtils.isEmpty(item.getIntro())) {
            tvUserName.setVisibility(View.GONE);
            tvIntro.setVisibility(View.GONE);
            tvUserName2.setVisibility(View.VISIBLE);
            tvUserName2.setText(item.getNickname());
        } else {
            tvUserName.setVisibility(View.VISIBLE);
            tvIntro.setVisibility(View.VISIBLE);
            tvUserName2.setVisibility(View.GONE);
            tvUserName.setText(item.getNickname());
            tvIntro.setText(item.getIntro());
        }
        // is_follow 1 selects the button and shows red "已关注"; any other value leaves it unselected
        // and shows white "+ 关注".
        tvFollow.setSelected(item.getIs_follow() == 1);
        if (item.getIs_follow() == 1) {
            tvFollow.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
            tvFollow.setText("已关注");
        } else {
            tvFollow.setTextColor(ResourceUtil.getColor(R.color.white));
            tvFollow.setText("+ 关注");
        }
        helper.addOnClickListener2(R.id.imgUserHead, R.id.tvFollow, R.id.layoutUser);
    }
}
