/*
 * Shows one group of options in a RecyclerView, with every row using the same layout, chosen by
 * typePos: an icon card, a text-only card, or a wide card with a background image.
 * onBindViewHolder fills each row's title and image from its OptionBean and marks the row
 * selected. A click updates the selection, then passes the whole list, the holder and the position
 * to the OnItemClick given through setOnItemClick. isOptions picks the selection mode: 0 keeps one
 * selected index inside the adapter, while any other value toggles each bean's own checked flag,
 * so several rows can be checked at once.
 */
package com.pridavan.hey_tower.modules.splash.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.bean.UserBootBean;
import com.obrirex.glide.GlideUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CustomPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing list of option beans; in multi-select mode clicks change these beans in place, so
     * whoever holds the same list sees the new checked flags.
     */
    private List<UserBootBean.ListBean.OptionBean> listBeans;
    /**
     * 1 gives every row TYPE_ONE, 2 gives every row TYPE_TWO, and any other value gives
     * TYPE_THREE.
     */
    private int typePos;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    OnItemClick onItemClick;
    /**
     * Selected row in single-select mode; -1 means nothing is selected yet, so index == position
     * is false for every row.
     */
    int index = -1;
    /**
     * 0 means single select through index; any other value means each bean keeps its own checked
     * state.
     */
    private int isOptions;

    public CustomPlanAdapter(Context context, List<UserBootBean.ListBean.OptionBean> listBeans, int typePos, int isOptions) {
        this.context = context;
        this.listBeans = listBeans;
        this.typePos = typePos;
        this.isOptions = isOptions;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 为每个item创建一个ViewHolder时，通过viewType来加载不同的布局，形成不同的ViewHolder
        View view;
        // viewType comes only from getItemViewType, so the final else branch serves TYPE_THREE,
        // which covers every typePos other than 1 or 2.
        if (viewType == TYPE_ONE) {
            view = View.inflate(context, R.layout.item_guide_one, null);
            return new MyViewHolder1(view);
        } else if (viewType == TYPE_TWO) {
            view = View.inflate(context, R.layout.item_guide_two, null);
            return new MyViewHolder2(view);
        } else {
            view = View.inflate(context, R.layout.item_guide_three, null);
            return new MyViewHolder3(view);
        }
    }

    //用来获取每个item Type类型，虚拟函数，会在adpater中被调用
    @Override
    public int getItemViewType(int position) {
        // 按我们自己的定义，我们会让同一种类的item具备同一种viewType
        // 这里由typePos决定所有item的viewType
        // 注意这个viewType是int型的，并不是TextView那么类型的布局
        if (typePos == 1) {
            return TYPE_ONE;
        } else if (typePos == 2) {
            return TYPE_TWO;
        }
        return TYPE_THREE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The three holder branches repeat the same steps for their own views; they differ in
        // which views are filled and in the text-only card loading no image.
        if (holder instanceof MyViewHolder1) {
            MyViewHolder1 viewHolder = (MyViewHolder1) holder;
            viewHolder.tvTitle.setText(listBeans.get(position).getText());
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(context), listBeans.get(position).getImg(), viewHolder.imgIcon, 0);
            // The selected state of the clickable layout comes from the shared index in
            // single-select mode, or from the bean's checked flag in multi-select mode.
            if (isOptions == 0) {
                viewHolder.layoutOne.setSelected(index == position);
            } else {
                viewHolder.layoutOne.setSelected(listBeans.get(position).isChecked());
            }
            // Clicks do nothing until an OnItemClick is set, so the selection cannot change before
            // setOnItemClick has been called.
            viewHolder.layoutOne.setOnClickListener(view -> {
                if (onItemClick != null) {
                    if (isOptions == 0) {
                        // Single select rebinds both the old and the new row: with index 2 and a
                        // click on row 5, row 2 redraws unselected and row 5 redraws selected.
                        notifyItemChanged(index);
                        index = position;
                    } else {
                        boolean isCh = listBeans.get(position).isChecked();
                        // Multi select flips only this bean's flag: one click checks it and a
                        // second click clears it again.
                        listBeans.get(position).setChecked(!isCh);
                    }
                    notifyItemChanged(position);
                    // The listener runs after the state change, so in multi-select mode the beans
                    // it receives already carry the new checked flag.
                    onItemClick.onClick(listBeans, holder, position);
                }
            });
        }
        if (holder instanceof MyViewHolder2) {
            MyViewHolder2 viewHolder = (MyViewHolder2) holder;
            viewHolder.tvTitle.setText(listBeans.get(position).getText());
            if (isOptions == 0) {
                viewHolder.layoutTwo.setSelected(index == position);
            } else {
                viewHolder.layoutTwo.setSelected(listBeans.get(position).isChecked());
            }
            viewHolder.layoutTwo.setOnClickListener(view -> {
                if (onItemClick != null) {
                    if (isOptions == 0) {
                        notifyItemChanged(index);
                        index = position;
                    } else {
                        boolean isCh = listBeans.get(position).isChecked();
                        listBeans.get(position).setChecked(!isCh);
                    }
                    notifyItemChanged(position);
                    onItemClick.onClick(listBeans, holder, position);
                }
            });
        }
        if (holder instanceof MyViewHolder3) {
            MyViewHolder3 viewHolder = (MyViewHolder3) holder;
            viewHolder.tvTitle.setText(listBeans.get(position).getText());
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(context), listBeans.get(position).getImg(), viewHolder.imgBackgroundCover, 5);
            if (isOptions == 0) {
                viewHolder.layoutThree.setSelected(index == position);
            } else {
                viewHolder.layoutThree.setSelected(listBeans.get(position).isChecked());
            }
            viewHolder.layoutThree.setOnClickListener(view -> {
                if (onItemClick != null) {
                    if (isOptions == 0) {
                        notifyItemChanged(index);
                        index = position;
                    } else {
                        boolean isCh = listBeans.get(position).isChecked();
                        listBeans.get(position).setChecked(!isCh);
                    }
                    notifyItemChanged(position);
                    onItemClick.onClick(listBeans, holder, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return listBeans == null ? 0 : listBeans.size();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Receives the full option list plus the clicked holder and position, so the receiver reads
     * the clicked bean itself from the list.
     */
    public interface OnItemClick {
        void onClick(List<UserBootBean.ListBean.OptionBean> list, RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Holder for TYPE_ONE rows: the title, the icon and the clickable LinearLayout whose selected
     * state is set on bind.
     */
    static class MyViewHolder1 extends RecyclerView.ViewHolder {
        AppCompatTextView tvTitle;
        AppCompatImageView imgIcon;
        LinearLayout layoutOne;

        public MyViewHolder1(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            layoutOne = itemView.findViewById(R.id.layoutOne);
        }
    }

    /**
     * Holder for TYPE_TWO rows: the title and the clickable RelativeLayout, with no image.
     */
    static class MyViewHolder2 extends RecyclerView.ViewHolder {
        AppCompatTextView tvTitle;
        RelativeLayout layoutTwo;

        public MyViewHolder2(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            layoutTwo = itemView.findViewById(R.id.layoutTwo);
        }
    }

    /**
     * Holder for TYPE_THREE rows: the title, the background cover image and the clickable
     * RelativeLayout.
     */
    static class MyViewHolder3 extends RecyclerView.ViewHolder {
        AppCompatTextView tvTitle;
        AppCompatImageView imgBackgroundCover;
        RelativeLayout layoutThree;

        public MyViewHolder3(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            imgBackgroundCover = itemView.findViewById(R.id.imgBackgroundCover);
            layoutThree = itemView.findViewById(R.id.layoutThree);
        }
    }
}
