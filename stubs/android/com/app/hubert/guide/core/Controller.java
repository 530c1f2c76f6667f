// Replacement for the NewbieGuide library (com.app.hubert.guide), written from the app's call sites.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/** Shows the guide pages one after another in a full-screen layer over the activity's decor view. */
public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private GuideLayout layer;
    private int index;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        alwaysShow = builder.alwaysShow;
        pages = builder.pages;
    }

    public void show() {
        if (layer != null || pages.isEmpty() || activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shown = prefs.getInt(label, 0);
        if (!alwaysShow && shown > 0) {
            return;
        }
        prefs.edit().putInt(label, shown + 1).apply();
        index = 0;
        showPage();
    }

    private void showPage() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (layer != null) {
            decor.removeView(layer);
        }
        layer = new GuideLayout(activity, pages.get(index), this);
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Moves to the next page, or takes the guide away after the last one. */
    void showNext() {
        if (index < pages.size() - 1) {
            index++;
            showPage();
        } else {
            remove();
        }
    }

    public void remove() {
        if (layer != null) {
            ViewGroup parent = (ViewGroup) layer.getParent();
            if (parent != null) {
                parent.removeView(layer);
            }
            layer = null;
        }
    }

    static void bindClicks(View pageView, int[] clickIds, final Controller controller) {
        for (int id : clickIds) {
            View target = pageView.findViewById(id);
            if (target != null) {
                target.setOnClickListener(v -> controller.showNext());
            }
        }
    }
}
