/*
 * Edit text whose end compound drawable is a clear icon, shown only while the field has focus and
 * holds text. The TextWatcher and onFocusChanged both call updateDelIcon, which rebuilds the
 * compound drawables and keeps the other three. onTouchEvent clears the text when a release lands
 * over the end drawable; the watcher then fires and hides the icon.
 */
package com.obrirex.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.obrirex.R;

/**
 * Edit text with a clear icon at its end while it holds text and has focus.
 */
public class EditTextWithDel extends AppCompatEditText {

    /**
     * Loaded once in the constructor; the same instance is attached again each time the icon
     * shows.
     */
    private Drawable delDrawable;
    private OnTextChangedListener onTextChangedListener;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform edit text look for a field created with only
        // attributes.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delDrawable = ContextCompat.getDrawable(context, R.drawable.shape_edit_del);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText from code, before the change is passed to
                // the external listener.
                updateDelIcon();
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * Both focus modes switch together, so the field can be locked and unlocked; focus is
     * requested only when enabling.
     */
    public void setMyTextFocusable(boolean focusable) {
        setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        if (focusable) {
            requestFocus();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs after super, so hasFocus already reflects the new state.
        updateDelIcon();
    }

    private void updateDelIcon() {
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The relative setter keeps start and end correct in right-to-left layouts.
        // WithIntrinsicBounds sizes the icon, so no separate setBounds is needed.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], show ? delDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起点落在末尾的清除图标上时清空文本
        Drawable end = getCompoundDrawablesRelative()[2];
        // Any end drawable counts. The hit zone is a strip as wide as the icon, left of the right
        // padding; e.g. width 600, padding 20 and icon 40 accept x from 540.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getIntrinsicWidth()) {
            // Returning true skips super, so this release is not passed to the normal text
            // handling.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * Declares no methods beyond TextView.OnEditorActionListener.
     */
    public interface OnEditorActionListener extends TextView.OnEditorActionListener {
    }
}
