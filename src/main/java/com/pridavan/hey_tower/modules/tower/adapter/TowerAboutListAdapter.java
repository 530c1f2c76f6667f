/*
 * Fills each related-tower row from a TowerListBean: logo, name, intro, two counts, and a follow
 * button. Only an is_follow of 0 shows the unfollowed label and filled background; any other
 * value, such as 1 or -1, shows the followed style. Taps on the whole row and on the button are
 * registered as child clicks, so the screen that sets the child-click listener decides what each
 * does, telling them apart by view id.
 */
package com.pridavan.hey_tower.modules.tower.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.UserTowerAboutBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * Towers related to the current one: logo, name, intro and counts, with a follow button.
 */
public class TowerAboutListAdapter extends BaseQuickAdapter<UserTowerAboutBean.TowerListBean, BaseViewHolder> {

    public TowerAboutListAdapter(List<UserTowerAboutBean.TowerListBean> data) {
        super(R.layout.item_tower_about, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserTowerAboutBean.TowerListBean item) {
        AppCompatImageView imgTower = helper.findViewById(R.id.imgTower);
        AppCompatTextView tvFollow = helper.findViewById(R.id.tvFollow);
        GlideUtil.loadAvatarImage(item.getTower_logo(), imgTower);
        helper.setText(R.id.tvName, item.getTower_name());
        helper.setText(R.id.tvContent, item.getTower_intro());
        // The count is appended straight after the label with no separator, so a works_count of 12
        // shows as 内容数量12.
        helper.setText(R.id.tvContentNum, "内容数量" + item.getWorks_count());
        helper.setText(R.id.tvWatchNum, "关注人数" + item.getConcern_count());
        // is_follow 0 为未关注，其余都显示已关注
        if (item.getIs_follow() == 0) {
            // Both branches set the text and the background, because a recycled row keeps whatever
            // the previous item set.
            tvFollow.setText("关注");
            tvFollow.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
        } else {
            tvFollow.setText("已关注");
            tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
        }
        helper.addOnClickListener(R.id.layoutTower);
        helper.addOnClickListener(R.id.tvFollow);
    }
}
