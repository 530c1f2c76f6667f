/*
 * Base class for loading and status views. The constructor first inflates the subclass layout into
 * this frame, then reads the styled attributes into the protected fields, which the abstract show
 * and hide methods are left to use.
 */
package com.obrirex.view.common_layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obrirex.R;

/**
 * Base of the loading / status views: inflates getLayoutId() and reads the texts, colours and image from the layout.
 */
public abstract class AbstractStatusLayout extends FrameLayout {

    /**
     * The two texts stay null when the layout does not set them.
     */
    protected CharSequence msgText;
    /**
     * -1 marks an unset color, and it has the same value as opaque white, so the two cannot be
     * told apart.
     */
    protected int msgColor = -1;
    protected CharSequence loadingText;
    protected int loadingTextColor = -1;
    protected Drawable statusDrawable;

    public AbstractStatusLayout(Context context) {
        this(context, null);
    }

    public AbstractStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs inside the base constructor, before subclass field initializers run, so
        // it must return its id without reading subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        // defStyleAttr lets a theme supply default values. recycle returns the TypedArray for
        // reuse, so it has to come after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractStatusLayout, defStyleAttr, 0);
        msgText = a.getText(R.styleable.AbstractStatusLayout_msgText);
        msgColor = a.getColor(R.styleable.AbstractStatusLayout_msgColor, -1);
        loadingText = a.getText(R.styleable.AbstractStatusLayout_loadingText);
        loadingTextColor = a.getColor(R.styleable.AbstractStatusLayout_loadingTextColor, -1);
        statusDrawable = a.getDrawable(R.styleable.AbstractStatusLayout_statusDrawable);
        a.recycle();
    }

    protected abstract int getLayoutId();

    public abstract void showStatus(int imageRes, CharSequence msg);

    public abstract void showStatus(CharSequence msg);

    public abstract void showStatus();

    public abstract void showLoading(CharSequence msg);

    public abstract void showLoading();

    public abstract void hideAll();
}
