/*
 * Pairs a view type with a content id so list items can be diffed: TYPE_VIEW_DIFFER matches items
 * by view type plus id, and compares contents with equals. getContentId checks the id once and
 * replaces a null, empty, "0" or "null" id with the object's hash code string, which later calls
 * reuse.
 */
package com.common.view.recyclerview.adapter.model;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.common.view.recyclerview.adapter.BaseAdapterViewModel;

import java.io.Serializable;

/*TypeViewModel是面向多type的封装类
 * viewType -> 视图类型
 * contentId -> 返回的唯一id
 * */
public class TypeViewModel implements BaseAdapterViewModel, Serializable {
    public static final String INVALID_SERVER_ID      = "0";
    public static final String INVALID_SERVER_ID_NULL = "null";
    public static final String DATA_ID_NOT_CHANGE = "DATA_ID_NOT_CHANGE";
    public static final String DATA_ID_ALWAYS_CHANGE = "DATA_ID_ALWAYS_CHANGE";
    /**
     * Set after the first getContentId call so the id check and replacement run only once.
     */
    private boolean isVerified = false;

    public static DiffUtil.ItemCallback<TypeViewModel> TYPE_VIEW_DIFFER = new DiffUtil.ItemCallback<TypeViewModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull TypeViewModel oldItem, @NonNull TypeViewModel newItem) {
            if (oldItem.viewType != newItem.viewType) {
                return false;
            }
            String oldId = oldItem.getContentId();
            String newId = newItem.getContentId();

            // If either side is marked DATA_ID_ALWAYS_CHANGE, the items differ, so DiffUtil treats
            // the change as a removal plus an insertion. Two default ids (DATA_ID_NOT_CHANGE) with
            // equal view types count as the same item.
            return (!oldId.equals(DATA_ID_ALWAYS_CHANGE) && !newId.equals(DATA_ID_ALWAYS_CHANGE)) && oldId.equals(newId);
        }

        @Override
        public boolean areContentsTheSame(@NonNull TypeViewModel oldItem, @NonNull TypeViewModel newItem) {
            String oldId = oldItem.getContentId();
            String newId = newItem.getContentId();
            // Content equality rests on equals, which falls back to identity in a subclass that
            // does not override it.
            return (!oldId.equals(DATA_ID_ALWAYS_CHANGE) && !newId.equals(DATA_ID_ALWAYS_CHANGE)) && (oldItem.equals(newItem));
        }
    };

    private int    viewType  = 0;
    private String contentId = DATA_ID_NOT_CHANGE;

    public TypeViewModel(int viewType) {
        this.viewType = viewType;
        this.contentId = DATA_ID_NOT_CHANGE;
    }

    public TypeViewModel(int viewType, String contentId) {
        this.viewType = viewType;
        this.contentId = contentId;
    }

    /**
     * 无效或为空的id以hashCode代替
     */
    @Override
    public String getContentId() {
        if (!isVerified) {
            if (contentId == null || contentId.equals(INVALID_SERVER_ID) || contentId.equals(INVALID_SERVER_ID_NULL) || contentId.isEmpty()) {
                // Example: an id of "0" on an object whose hashCode is 12345 becomes "12345".
                contentId = String.valueOf(this.hashCode());
            }
            isVerified = true;
        }

        return contentId;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
