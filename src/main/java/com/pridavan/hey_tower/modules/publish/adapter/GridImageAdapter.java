/*
 * Drives a picture grid of up to selectMax media items, with one extra "add" cell after the last
 * picture while the list holds fewer than selectMax items. getItemCount and isShowAddItem both
 * read list.size(), so the add cell is always at index size: it shows the add drawable and calls
 * the add-picture listener. Every other cell loads its media's compressed path and shows a delete
 * icon. The constructor keeps the caller's list instance, so delete and remove change the caller's
 * data directly. Click and long-click listeners are set from outside through the setters.
 */
package com.pridavan.hey_tower.modules.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.glide.GlideUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.publish.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {


    private List<LocalMedia> list = new ArrayList<>();
    public static final String TAG = "PictureSelector";
    private onAddPicClickListener mOnAddPicClickListener;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;//条目点击事件
    private OnItemLongClickListener mItemLongClickListener;//条目长点击事件

    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_PICTURE = 2;

    /**
     * Cap on picture count; once list.size() reaches it, getItemCount drops the add cell. Defaults
     * to nine.
     */
    private int selectMax = 9;



    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, List<LocalMedia> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.list=list;
    }
    /**
     * Ignores NO_POSITION (-1) and indexes past the end. After the removal it also notifies the
     * range from position to the new size, so the cells that shifted down rebind and their click
     * lambdas capture their new indexes.
     */
    public void delete(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with three pictures and a max of 3, getItemCount returns 3 and the add cell is no
     * longer counted.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Returns the adapter's live list, not a copy, so edits to it change the grid's data; a new
     * empty list is returned only when the field is null.
     */
    public List<LocalMedia> getData() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * sub item
     */
    public void remove(int position) {
        // Unlike delete, this sends no change notification, so the grid reflects the removal only
        // once the adapter is notified elsewhere.
        if (list != null && position < list.size()) {
            list.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 pictures with a max of 9 gives 5 cells, the last being the add cell; 9
        // pictures gives 9 cells and no add cell.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_CAMERA marks the add cell; all picture cells are TYPE_PICTURE.
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; onBindViewHolder decides by type what the image and
        // delete icon show.
        View view = mInflater.inflate(R.layout.item_mult_img, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 创建ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg, mIvDel;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.pic_iv);
            mIvDel = (ImageView) view.findViewById(R.id.img_del);

        }
    }
    private boolean isShowAddItem(int position) {
        int size = list.size();
        // Only the index just past the last picture matches, and that index exists only when
        // getItemCount counted the extra cell.
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_CAMERA) {
            //设置图片
            holder.mImg.setImageResource(R.drawable.content_ic_select);
            //点击事件
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            // The add cell has nothing to remove, so its delete icon is hidden.
            holder.mIvDel.setVisibility(View.GONE);
        } else {
            holder.mIvDel.setVisibility(View.VISIBLE);
            holder.mIvDel.setOnClickListener(v -> {
                mItemClickListener.onItemClick(v, position);
            });
            holder.mImg.setOnClickListener(v -> {
                mItemClickListener.onItemClick(v, position);
            });
            // This branch runs only for positions below list.size(), so get is in range.
            LocalMedia media = list.get(position);
            // GIF paths go through loadGifImage; every other path goes through loadGrayscaleImage.
            // Both get the same last argument of 8.
            if(media.getCompressPath().endsWith(".gif"))
            {
                GlideUtil.loadGifImage(holder.itemView.getContext(),media.getCompressPath(), holder.mImg,8);
            }else{
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(holder.itemView.getContext()),media.getCompressPath(), holder.mImg,8);
            }

            // This listener reads getLayoutPosition at click time instead of the bound position,
            // so it still reports the right index after deletions have shifted cells.
            if (mItemClickListener != null) {
                //给ItemView设置监听器
                holder.itemView.setOnClickListener(v -> {
                    //先获取点击位置下标
                    int layoutPosition = holder.getLayoutPosition();
                    //回调点击事件
                    mItemClickListener.onItemClick(v, layoutPosition);
                });
            }
            if (mItemLongClickListener != null) {
                //给ItemView设置监听器
                holder.itemView.setOnLongClickListener(v -> {
                    //先获取点击位置下标
                    int layoutPosition = holder.getLayoutPosition();
                    //回调点击事件
                    mItemLongClickListener.onItemLongClick(holder, layoutPosition, v);
                    return true;
                });
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;

    }

    /**
     * Callback for taps on the add cell; it is passed in through the constructor rather than a
     * setter.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }
    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        mItemLongClickListener = itemLongClickListener;
    }

}
