/*
 * Shows a four-digit numeric code as four boxes, while the typing actually goes into one
 * transparent EditText laid over the row. Every text change in that field is copied character by
 * character into the boxes. If a listener is set, it then gets onSucess with the whole code when
 * exactly COUNT characters are present, or onInput for any shorter length, including deleting back
 * to empty. The length filter keeps the field from holding more than COUNT characters, so each
 * character has a box.
 */
package com.obrirex.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirex.R;

/**
 * Four boxes for an SMS code, typed into one hidden field; reports each change and the full code.
 */
public class PhoneCode extends FrameLayout {

    private static final int COUNT = 4;

    private final TextView[] tvCodes = new TextView[COUNT];
    private final EditText editCode;
    private OnInputListener onInputListener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Box height and side margin are dp values converted to pixels; at density 2.0 each box is
        // 96 px tall with 12 px on each side.
        int boxSize = (int) (48 * getResources().getDisplayMetrics().density);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < COUNT; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tv.setTextColor(Color.parseColor("#202020"));
            tv.setBackgroundResource(R.drawable.shape_phone_code);
            // Width 0 with weight 1 splits the row width equally among the four boxes, less their
            // margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, boxSize, 1);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(tv, lp);
            tvCodes[i] = tv;
        }
        // The row is added before the EditText, so the field sits on top and receives the taps.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 透明的输入框叠在四个格子上接收输入，格子只负责显示
        editCode = new EditText(context);
        editCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Capping input at COUNT characters is what lets afterTextChanged treat a length of
        // exactly COUNT as a complete code.
        editCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        editCode.setBackground(null);
        // Transparent text, no background and no cursor hide the real field, so only the boxes
        // show the digits.
        editCode.setTextColor(Color.TRANSPARENT);
        editCode.setCursorVisible(false);
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < COUNT; i++) {
                    // Box i shows the i-th typed character or is cleared; with "12" typed, boxes 0
                    // and 1 show 1 and 2 and boxes 2 and 3 are empty.
                    tvCodes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // The boxes are refreshed even with no listener set; only the callbacks are
                // skipped.
                if (onInputListener == null) {
                    return;
                }
                if (s.length() == COUNT) {
                    onInputListener.onSucess(s.toString());
                } else {
                    onInputListener.onInput();
                }
            }
        });
        // Its height matches boxSize, so the overlaid field covers the same area as the row of
        // boxes.
        addView(editCode, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }
}
