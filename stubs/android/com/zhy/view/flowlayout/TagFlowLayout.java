// Replacement for the FlowLayout library (com.zhy.view.flowlayout), written from the app's call sites.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout filled from a TagAdapter. A tap toggles the tag's selection and reports the tag to the
 * click listener. The layout attribute max_select limits the selection (-1, the default, means no
 * limit; 1 makes a new tap replace the selected tag).
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private int maxSelect = -1;
    /**
     * Selected positions live only in this set, whereas the library's TagFlowLayout also saves
     * them in its instance state and restores them afterwards.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("max_select".equals(attrs.getAttributeName(i))) {
                    maxSelect = attrs.getAttributeIntValue(i, -1);
                }
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        selected.clear();
        changeAdapter();
    }

    @Override
    public void onChanged() {
        selected.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView holder = new TagView(getContext());
            ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
            holder.setLayoutParams(tagParams instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) tagParams)
                    : tagParams != null ? new MarginLayoutParams(tagParams) : generateDefaultLayoutParams());
            tag.setDuplicateParentStateEnabled(true);
            holder.addView(tag, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(holder);
            if (preChecked.contains(i)) {
                holder.setChecked(true);
                selected.add(i);
                tagAdapter.onSelected(i, tag);
            }
            final int position = i;
            holder.setOnClickListener(v -> {
                doSelect(holder, position);
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(holder, position, TagFlowLayout.this);
                }
            });
        }
    }

    private void doSelect(TagView holder, int position) {
        if (maxSelect == 0) {
            return;
        }
        if (holder.isChecked()) {
            holder.setChecked(false);
            selected.remove(position);
            tagAdapter.unSelected(position, holder.getTagView());
            return;
        }
        if (maxSelect == 1 && selected.size() == 1) {
            int previous = selected.iterator().next();
            TagView previousHolder = (TagView) getChildAt(previous);
            previousHolder.setChecked(false);
            selected.clear();
            tagAdapter.unSelected(previous, previousHolder.getTagView());
        } else if (maxSelect > 0 && selected.size() >= maxSelect) {
            return;
        }
        holder.setChecked(true);
        selected.add(position);
        tagAdapter.onSelected(position, holder.getTagView());
    }
}
