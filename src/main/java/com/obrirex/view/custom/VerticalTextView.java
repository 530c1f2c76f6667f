/*
 * A TextSwitcher that shows one string of its list at a time. Once started, it moves to the next
 * string every stillTime milliseconds and wraps to the first after the last. Each change slides
 * the new line in from below while the old one slides out upward. Scrolling runs as a
 * self-reposting task on a main-thread Handler, so startAutoScroll begins it and clearAutoScroll
 * stops it; setTextList only resets the content.
 */
package com.obrirex.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text at a time, scrolling up to the next line of its list in a loop.
 */
public class VerticalTextView extends TextSwitcher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> textList = new ArrayList<>();
    /**
     * Delay in milliseconds between line changes, and also before the first change after
     * startAutoScroll.
     */
    private long stillTime = 1000;
    private int index;
    private float textSizePx;
    private int textColor = Color.BLACK;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (textList.isEmpty()) {
                return;
            }
            // Wraps around: with three lines, index goes 0, 1, 2, 0.
            index = (index + 1) % textList.size();
            setText(textList.get(index));
            // The task reposts itself, so the loop runs until clearAutoScroll removes it; an empty
            // list ends the loop because the task returns before reposting.
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads textSize and textColor from the layout attributes; indexes 0 and 1 in the calls
        // below follow the order of this array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // The default is 16 sp converted to pixels, because the factory applies the size with
        // COMPLEX_UNIT_PX.
        textSizePx = a.getDimension(0, 16 * getResources().getDisplayMetrics().scaledDensity);
        textColor = a.getColor(1, textColor);
        a.recycle();
        // The factory builds the child TextViews that the switcher alternates between, so size and
        // colour have to be read before this call.
        setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tv.setTextColor(textColor);
            return tv;
        });
        setAnimTime(300);
    }

    /**
     * 回到第一行，不会启动滚动（见 startAutoScroll）
     */
    public void setTextList(List<String> list) {
        textList.clear();
        if (list != null) {
            textList.addAll(list);
        }
        index = 0;
        // setCurrentText changes the text without running the in and out animations.
        setCurrentText(textList.isEmpty() ? "" : textList.get(0));
    }

    public void setAnimTime(long animTime) {
        // The in-animation moves the view from one view height below into its place.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animTime);
        // The out-animation moves the view from its place to one view height above.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long stillTime) {
        this.stillTime = stillTime;
    }

    public void startAutoScroll() {
        // Removing the task first means repeated calls never leave two copies of it running.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, stillTime);
    }

    public void clearAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }
}
