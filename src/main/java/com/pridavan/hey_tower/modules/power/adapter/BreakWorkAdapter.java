/*
 * Binds the list of level rows in two layouts, type 100 and type 200. Both branches fill the same
 * fields from item.getListBean(): abbreviation, serial number, a pass icon and a horizontal nested
 * list of stardust entries. The nested list forwards taps to its row container, so tapping the
 * inner list acts like tapping the row. The branches differ only in their layout and the container
 * they register and click (rlRight or rlLeft).
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.bean.WorkMultipleEntity;
import com.obrirex.quickadaper.rvadapter.BaseMultiItemQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class BreakWorkAdapter extends BaseMultiItemQuickAdapter<WorkMultipleEntity, BaseViewHolder> {

    public BreakWorkAdapter(List<WorkMultipleEntity> data) {
        super(data);
        // 100: left item, 200: right item
        addItemType(100, R.layout.item_work_left);
        addItemType(200, R.layout.item_work_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkMultipleEntity item) {
        switch (helper.getItemViewType()) {
            case 200:
                // Registers rlRight as the child-click target; the touch listener below clicks
                // this same view.
                helper.addOnClickListener(R.id.rlRight);
                AppCompatImageView imgPass = helper.findViewById(R.id.imgPass);
                CommonRecyclerView rvLevel = helper.findViewById(R.id.rvLevel);
                helper.setText(R.id.tvPassTitle, item.getListBean().getAbbreviation());
                helper.setText(R.id.tvPassTag, String.valueOf(item.getListBean().getSerial_number()));
                // The icon is picked by checking is_default before eggplant. For example,
                // is_default 1 shows the unlock icon even with eggplant 5. is_default 0 with
                // eggplant 3 shows the eggplant icon, and is_default 0 with eggplant 0 shows the
                // star icon.
                if (item.getListBean().getIs_default() == 1) {
                    imgPass.setImageResource(R.drawable.conten_pass_unlock);
                } else {
                    if (item.getListBean().getEggplant() > 0) {
                        imgPass.setImageResource(R.drawable.conten_pass_eggplant);
                    } else {
                        imgPass.setImageResource(R.drawable.conten_pass_star);
                    }
                }
                // A new layout manager and a new StardustListAdapter are set each time the row is
                // bound, so a recycled row shows only the current item's stardust list.
                rvLevel.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rvLevel.setAdapter(new StardustListAdapter(item.getListBean().getStardust_list()));
                rvLevel.setHasFixedSize(true);
                // A new listener replaces the old one on each bind, so it always uses this
                // binding's helper.
                rvLevel.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Action 1 is MotionEvent.ACTION_UP. It forwards a tap on the inner list
                        // to the row so the row's click listener fires. A drag also ends with
                        // ACTION_UP, so the click is skipped while the list is scrolling.
                        if (event.getAction() == 1 && rvLevel.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            helper.getView(R.id.rlRight).performClick();
                        }
                        // Returning false lets the inner RecyclerView still handle the event, so
                        // it can scroll.
                        return false;
                    }
                });
                break;
            case 100:
                // Mirrors the type-200 branch, but registers and clicks rlLeft instead of rlRight.
                helper.addOnClickListener(R.id.rlLeft);
                AppCompatImageView imgLeftPass = helper.findViewById(R.id.imgPass);
                CommonRecyclerView rvLeftLevel = helper.findViewById(R.id.rvLevel);
                helper.setText(R.id.tvPassTitle, item.getListBean().getAbbreviation());
                helper.setText(R.id.tvPassTag, String.valueOf(item.getListBean().getSerial_number()));
                // Uses the same order as the other branch: is_default 1 shows the unlock icon;
                // otherwise eggplant above 0 shows the eggplant icon, and anything else shows the
                // star.
                if (item.getListBean().getIs_default() == 1) {
                    imgLeftPass.setImageResource(R.drawable.conten_pass_unlock);
                } else {
                    if (item.getListBean().getEggplant() > 0) {
                        imgLeftPass.setImageResource(R.drawable.conten_pass_eggplant);
                    } else {
                        imgLeftPass.setImageResource(R.drawable.conten_pass_star);
                    }
                }
                rvLeftLevel.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rvLeftLevel.setAdapter(new StardustListAdapter(item.getListBean().getStardust_list()));
                rvLeftLevel.setHasFixedSize(true);
                rvLeftLevel.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Uses the same up-while-idle test as the other branch, here clicking
                        // rlLeft.
                        if (event.getAction() == 1 && rvLeftLevel.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            helper.getView(R.id.rlLeft).performClick();
                        }
                        return false;
                    }
                });
                break;
        }
    }
}
