/*
 * Helpers for the mine tests that lay screens out under Robolectric and then find what they show:
 * a list row by its text, the latest dialog, a fragment of a class, a store record by id, and the
 * next started screen. A lookup that finds nothing throws an AssertionError naming what was
 * sought, so the test fails at the lookup and not later on a null.
 */
package com.pridavan.hey_tower.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pridavan.hey_tower.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import server.Store;

/** Finds what the mine screens show: list rows by their text, dialogs, started screens. */
final class MineViews {
    private MineViews() {
    }

    /** The row of the list whose view textId reads text. */
    static View row(RecyclerView list, int textId, String text) {
        // Measuring at a fixed width of 1080 and at most 20000 high, then laying out, makes the
        // RecyclerView bind views for its rows. Only children laid out this way are searched, so a
        // row past that height is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row without the textId view gives null and is skipped. contentEquals compares the
            // CharSequence as shown, whether or not it carries spans.
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row reads " + text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Answers the latest PermissionDialog, after checking its question. */
    static void answer(String question, boolean ok) {
        // Only the dialog shown last is checked. Its title must read question before tvDefine (ok)
        // or tvCancel is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(ok ? R.id.tvDefine : R.id.tvCancel).performClick();
    }

    /** Lays the screen out at phone size, so pagers and lists create their pages and rows. */
    static void layout(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Idling the main looper runs work posted during layout, such as fragment transactions and
        // adapter updates, before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of that class the screen holds, the first one the test accepts. */
    static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> kind, Predicate<F> which) {
        layout(screen);
        // Only fragments added to the activity's own fragment manager are scanned, not their child
        // fragments. The first one of the class that passes which is returned.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && which.test(kind.cast(f))) {
                return kind.cast(f);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    static JsonObject byId(Store store, String key, int id) {
        for (JsonObject o : store.list(key)) {
            // A record without an "id" member fails here with a NullPointerException, not an
            // AssertionError.
            if (o.get("id").getAsInt() == id) {
                return o;
            }
        }
        throw new AssertionError("no " + key + " " + id);
    }

    static int type(Fragment f) {
        // A missing "type" key reads as 0.
        return f.getArguments().getInt("type");
    }

    /** The 我的 tab, in a plain host screen. */
    static MineFragment openMine() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow runs the add at once, so the fragment's view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine;
    }

    static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next screen started. With none it returns null, and the class check throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
