/*
 * Item decoration for staggered grids that gives every cell a share of the spacing on each side by
 * its span index. This is the same split as an edge-including grid, with top spacing on the first
 * items and bottom spacing on all. Outside a StaggeredGridLayoutManager it falls back to one span,
 * which gives full spacing on both sides.
 */
package com.obrirex.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gap of the given dp between and around the cells of a staggered grid.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public StaggeredDividerItemDecoration(Context context, int dp) {
        // dp converted to whole pixels; 8 dp at density 2.75 gives 22.
        spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = 1;
        int spanIndex = 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (manager instanceof StaggeredGridLayoutManager && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
        }
        // The span index, not the adapter position, picks the column, because in a staggered grid
        // a cell's column does not follow from its position.
        outRect.left = spacing - spanIndex * spacing / spanCount;
        outRect.right = (spanIndex + 1) * spacing / spanCount;
        // The first spanCount adapter positions count as the first row for the top gap.
        if (parent.getChildAdapterPosition(view) < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
