/*
 * Holds an item's view type and content id for a multi-type adapter, and supplies a shared
 * DiffUtil callback that compares items by them. The callback reads ids through getContentId,
 * which on its first call swaps a null, empty, "0" or "null" id for the instance's hashCode string
 * and caches the result. Two items are the same item only with equal view types and equal ids.
 */
package com.obrirex.view.recyclerview.adapter.model;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.obrirex.view.recyclerview.adapter.BaseAdapterViewModel;

import java.io.Serializable;

public class TypeViewModel implements BaseAdapterViewModel, Serializable {
    private boolean isVerified = false;
    private int viewType = 0;
    private String contentId = DATA_ID_NOT_CHANGE;

    public static final String DATA_ID_ALWAYS_CHANGE = "DATA_ID_ALWAYS_CHANGE";
    public static final String DATA_ID_NOT_CHANGE = "DATA_ID_NOT_CHANGE";
    public static final String INVALID_SERVER_ID = "0";                     // 表示不能区分内容走这个都走
    public static final String INVALID_SERVER_ID_NULL = "null";                     // 表示不能区分内容走这个都走

    /**
     * Both checks return false whenever either id is DATA_ID_ALWAYS_CHANGE, so such rows are
     * always rebound; two viewType 2 items with id "42" are the same item, "42" and "43" are not.
     */
    public static DiffUtil.ItemCallback<TypeViewModel> TYPE_VIEW_DIFFER = new DiffUtil.ItemCallback<TypeViewModel>() {
        @Override
        public boolean areItemsTheSame(TypeViewModel oldItem, TypeViewModel newItem) {
            // 类型不同可定不是一条(getItemViewType 不一样我直接返回false)
            if (oldItem.viewType != newItem.viewType) {
                return false;
            }
            String oldContentId = oldItem.getContentId();
            String newContentId = newItem.getContentId();
            // 只要有一边是一直更新的,那么都认为是不一样的
            if (((!oldContentId.equals(DATA_ID_ALWAYS_CHANGE)) && (!newContentId.equals(DATA_ID_ALWAYS_CHANGE)))) {
                return oldContentId.equals(newContentId);
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(TypeViewModel oldItem, TypeViewModel newItem) {
            // 对于内容都相同，对应其他的那些判断比如是否是button点击不同的ui是可以在这里处理
            String oldContentId = oldItem.getContentId();
            String newContentId = newItem.getContentId();
            // 只要有一边是一直更新的,那么都认为是不一样的
            if (((!oldContentId.equals(DATA_ID_ALWAYS_CHANGE)) && (!newContentId.equals(DATA_ID_ALWAYS_CHANGE)))) {
                // This class does not override equals, so unless a subclass does, only the same
                // instance counts as unchanged.
                return oldItem.equals(newItem);
            }
            return false;
        }
    };

    public TypeViewModel(int viewType) {
        this.viewType = viewType;
        this.contentId = DATA_ID_NOT_CHANGE;
    }

    public TypeViewModel(int viewType, String contentId) {
        this.viewType = viewType;
        this.contentId = contentId;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @NonNull
    @Override
    public String getContentId() {
        // Runs once per instance, so distinct instances with id "0" get different hashCode ids and
        // never match.
        if (!isVerified) {
            if (contentId == null || contentId.equals(INVALID_SERVER_ID) || contentId.equals(INVALID_SERVER_ID_NULL) || contentId.isEmpty()) {
                contentId = String.valueOf(hashCode());
            }
            isVerified = true;
        }
        return contentId;
    }
}
