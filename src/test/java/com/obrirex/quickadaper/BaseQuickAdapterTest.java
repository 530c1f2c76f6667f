/*
 * Exercises the shared BaseQuickAdapter through two app adapters inside real RecyclerViews on a
 * Robolectric activity. One test covers list edits and child clicks with TaskDetailYelpAdapter;
 * the other covers per-row cleanup when ComposeListAdapter rebinds a row.
 */
package com.obrirex.quickadaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrirex.R;
import com.obrirex.bean.CombinationCardPreBean;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.view.dialog.adapter.ComposeListAdapter;
import com.obrirex.view.dialog.adapter.TaskDetailYelpAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    @Test
    public void dataOperationsAndChildClicks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TaskDetailYelpAdapter adapter = new TaskDetailYelpAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        list.setAdapter(adapter);
        activity.setContentView(list);

        adapter.addData(Arrays.asList("c", "d"));
        adapter.addData(0, "z");
        adapter.remove(1);
        // Trace: [a,b] plus c and d gives [a,b,c,d]. Inserting z at 0 gives [z,a,b,c,d], and
        // removing index 1 drops a, leaving [z,b,c,d].
        assertEquals(Arrays.asList("z", "b", "c", "d"), adapter.getData());

        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemChildClickListener((a, view, position) -> clicked.add(position));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Measuring, laying out and idling make the list create and bind its rows; without this,
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 now holds c. The listener receives that adapter position, which shows that
        // imgYelp is registered as a child click.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgYelp).performClick();
        assertEquals(Arrays.asList(2), clicked);

        // A null list leaves the adapter empty instead of failing, and cleanRV empties an adapter
        // that holds data.
        adapter.setNewData(null);
        assertEquals(0, adapter.getItemCount());
        adapter.setNewData(new ArrayList<>(Arrays.asList("x")));
        adapter.cleanRV();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void aRowReboundToACardWithoutFettersDropsThePreviousIcons() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ComposeListAdapter adapter = new ComposeListAdapter(new Gson().fromJson(
                "[{\"name\":\"A\",\"arr_fetters_icon\":[\"a.png\"]},{\"name\":\"B\"}]",
                new TypeToken<List<CombinationCardPreBean.UserCardListBean>>() {
                }.getType()));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The row is created and bound by hand, with no layout pass, so the same holder can be
        // bound to two cards in turn.
        BaseViewHolder row = adapter.onCreateViewHolder(list, 0);
        RecyclerView icons = row.itemView.findViewById(R.id.rvYoke);
        adapter.onBindViewHolder(row, 0);
        assertNotNull(icons.getAdapter());
        adapter.onBindViewHolder(row, 1);
        // Card B has no arr_fetters_icon, so rebinding the same holder must remove the inner
        // list's adapter rather than keep card A's icons.
        assertNull(icons.getAdapter());
    }
}
