/*
 * Renders each NewListBean as one of two row kinds, and each row hosts its own nested list. Item
 * type 1 shows a sideways, single-row grid of tags from getTagListBean. Item type 2 shows a
 * two-column vertical staggered grid from getDiscoverListBean. getItemViewType maps the bean's
 * item type to a view type, which onCreateViewHolder uses to pick a layout and onBindViewHolder
 * uses to pick the holder cast and nested adapter.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obrirex.bean.NewListBean;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class TowerNewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Each of these holds the nested adapter built by the most recent bind of that row kind,
     * replaced on every bind, so the getters return the last one built rather than one tied to a
     * given row, and null before any bind of that kind.
     */
    private DiscoverDynamicListAdapter listAdapter;
    private NewTagListAdapter newTagListAdapter;

    /**
     * Keeps the caller's list reference, so getItemCount and binding read whatever that list holds
     * at the time.
     */
    public TowerNewListAdapter(List<NewListBean> newListBean, Context context) {

        this.newListBean = newListBean;
        this.mContext = context;
    }

    private List<NewListBean> newListBean;

    public NewTagListAdapter getNewTagListAdapter() {
        return  newTagListAdapter;
    }

    public DiscoverDynamicListAdapter getListAdapter() {
        return listAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types other than 1, including the 0 that getItemViewType returns for unknown item
        // types, get the second layout.
        if (viewType == 1) {
            View view1 = View.inflate(mContext, R.layout.item_newlist1, null);
            return new ViewHolderOne(view1);
        } else {
            View view2 = View.inflate(mContext, R.layout.item_newlist2, null);
            return new ViewHolderTwo(view2);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Recomputed from the bean rather than read from the holder, so the cast below matches the
        // layout chosen in onCreateViewHolder for the same position.
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            // A fresh nested adapter and layout manager are attached on every bind, so a recycled
            // row drops the previous row's list.
            newTagListAdapter  = new NewTagListAdapter(newListBean.get(position).getTagListBean().getList());
            // One span with horizontal orientation gives a single row that scrolls sideways.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
            gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            ((ViewHolderOne) holder).rvList1.setLayoutManager(gridLayoutManager);
            ((ViewHolderOne) holder).rvList1.setAdapter(newTagListAdapter);
        } else if (viewType == 2) {
            listAdapter =new DiscoverDynamicListAdapter(newListBean.get(position).getDiscoverListBean().getList());
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            ((ViewHolderTwo) holder).rvList2.setLayoutManager(staggeredGridLayoutManager);
            ((ViewHolderTwo) holder).rvList2.setAdapter(listAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the constructor was given a null list.
        return newListBean.size();
    }


    public static class ViewHolderOne extends RecyclerView.ViewHolder {

        private CommonRecyclerView rvList1;

        public ViewHolderOne(View view) {
            super(view);
            rvList1 = view.findViewById(R.id.rvList1);

        }


    }


    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private CommonRecyclerView rvList2;

        public ViewHolderTwo(View view) {
            super(view);
            rvList2 = view.findViewById(R.id.rvList2);
        }


    }


    @Override
    public int getItemViewType(int position) {
        // Only item types 1 and 2 pass through; any other value maps to 0, which onBindViewHolder
        // leaves unbound.
        if (newListBean.get(position).getItemType() == 1) {
            return 1;
        }
        if (newListBean.get(position).getItemType() == 2) {
            return 2;
        }
        return 0;
    }
}
