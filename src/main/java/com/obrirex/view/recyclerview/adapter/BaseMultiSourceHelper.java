/*
 * Builds the adapter's list either from one plain list or by merging several lists keyed by
 * integer sort weight. The TreeMap keeps weights in ascending order. Each weighted submission
 * replaces the list stored at that weight and submits a fresh concatenation of all of them. A
 * plain submission clears every weighted list first.
 */
package com.obrirex.view.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.view.recyclerview.adapter.internal.ISourceHelper;
import com.obrirex.view.recyclerview.adapter.internal.ISourceHelperDetachable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class BaseMultiSourceHelper<T extends BaseAdapterViewModel> implements ISourceHelper<T>, ISourceHelperDetachable {
    private static final int DEFAULT_SORTING_WEIGHT = 0;
    /**
     * Orders weights ascending, so a list at weight -1 comes before one at weight 1.
     */
    protected TreeMap<Integer, List<T>> sortedTree = new TreeMap<>(new Comparator<Integer>() {
        @Override
        public int compare(Integer o1, Integer o2) {
            return o1 - o2;
        }
    });

    protected AbstractMultiAdapter<T> adapter;

    public BaseMultiSourceHelper(AbstractMultiAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void submitList(List<T> list) {
        sortedTree.clear();

        if (adapter != null) {
            // The plain path submits a copy of the caller's list. The weighted path stores the
            // caller's list itself and reads it again on every later weighted submission.
            List<T> ps = list == null ? null : new ArrayList<>(list);
            adapter.submitListUnsafe(ps);
        }
    }

    @Override
    public void submitList(List<T> list, int sortWeight) {
        // A null list is stored as an empty list, so the weight stays in the map but adds nothing.
        // With A at weight 1 and B at weight -1, the merged list is B then A.
        sortedTree.put(sortWeight, list == null ? new ArrayList<T>(DEFAULT_SORTING_WEIGHT) : list);

        if (adapter != null) {
            // concatenate all lists in ascending weight order
            List<T> concatList = new ArrayList<>();
            for (List<T> listByWeight : sortedTree.values()) {
                if (listByWeight != null) {
                    concatList.addAll(listByWeight);
                }
            }

            // A new list is built on every call, so the adapter never receives an earlier
            // concatenation again.
            adapter.submitListUnsafe(concatList);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {

    }

}
