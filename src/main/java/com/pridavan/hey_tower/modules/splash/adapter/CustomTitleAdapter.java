/*
 * Lists the guide's question groups; each row shows a title and a nested grid of that group's
 * options, built with CustomPlanAdapter. convert builds a fresh option adapter and a 12-span grid
 * on every bind, and sizes each cell by the option type. It forwards option clicks to the CallBack
 * together with the group's is_option value and title.
 */
package com.pridavan.hey_tower.modules.splash.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.bean.UserBootBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CustomTitleAdapter extends BaseQuickAdapter<UserBootBean.ListBean, BaseViewHolder> {

    /**
     * Option clicks call this without a null check, so setCallBack must run before the user can
     * tap an option.
     */
    private CallBack callBack;

    public CustomTitleAdapter(List<UserBootBean.ListBean> data) {
        super(R.layout.item_task_head, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBootBean.ListBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        CommonRecyclerView rvOptionsList = (CommonRecyclerView) helper.findViewById(R.id.rvOptionsList);

        // A new adapter is made on each bind and carries this group's type and is_option; any
        // single-select index held by the previous adapter on a reused row is dropped with it.
        final CustomPlanAdapter customPlanAdapter = new CustomPlanAdapter(mContext, item.getOption(), item.getType(), item.getIs_option());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 12);
        // convert runs again whenever the row is reused, so the count check stops the spacing
        // decoration from being added a second time.
        if (rvOptionsList.getItemDecorationCount() == 0) {
            rvOptionsList.addItemDecoration(new HeyTowerItemDecoration(12, SizeUtils.dp2px(10f), true));
        }
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Spans are out of 12: TYPE_ONE takes 4, so three cards fit in a row; TYPE_TWO
                // takes 3, so four fit; TYPE_THREE takes all 12, so one fits. getItemViewType
                // returns only these three types.
                switch (customPlanAdapter.getItemViewType(position)) {
                    case CustomPlanAdapter.TYPE_ONE:
                        return 4;
                    case CustomPlanAdapter.TYPE_TWO:
                        return 3;
                    case CustomPlanAdapter.TYPE_THREE:
                        return 12;
                    default:
                        return 0;
                }
            }
        });
        rvOptionsList.setLayoutManager(gridLayoutManager);
        rvOptionsList.setAdapter(customPlanAdapter);
        customPlanAdapter.setOnItemClick(new CustomPlanAdapter.OnItemClick() {
            @Override
            public void onClick(List<UserBootBean.ListBean.OptionBean> beanList, RecyclerView.ViewHolder holder, int position) {
                // The group title is passed as key, so the receiver can tell which question the
                // chosen option belongs to.
                callBack.returnPosition(beanList.get(position), holder.itemView, position, item.getIs_option(), item.getTitle());
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void returnPosition(UserBootBean.ListBean.OptionBean bean, View itemView, int position, int is_option, String key);
    }
}
