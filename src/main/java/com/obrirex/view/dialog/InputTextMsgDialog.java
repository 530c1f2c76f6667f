/*
 * Bottom-anchored dialog with a text field and a send button. Before each show, the hint becomes
 * either a generic prompt or a reply prompt with the set name, and the field takes focus. Tapping
 * send passes the trimmed text to the listener. Non-empty text also clears the field and dismisses
 * the dialog, and every dismissal, however it happens, notifies the listener through dismiss().
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.obrirex.R;

/**
 * Bottom input bar for a comment or a reply; hands the typed text to OnTextSendListener.
 */
public class InputTextMsgDialog extends AbstractDialog implements View.OnClickListener {

    private EditText editMsg;
    private TextView tvSend;
    private String name;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Registered in the constructor so that back presses and outside taps also reach the
        // listener, not only a send.
        setOnDismissListener(dialog -> {
            if (mOnTextSendListener != null) {
                mOnTextSendListener.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text_msg);
        Window window = getWindow();
        if (window != null) {
            // Full width, height of its content, pinned to the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // ADJUST_RESIZE lifts the bar above the keyboard, and ALWAYS_VISIBLE opens the
            // keyboard together with the dialog.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        editMsg = findViewById(R.id.editMsg);
        tvSend = findViewById(R.id.tvSend);
        tvSend.setOnClickListener(this);
    }

    @Override
    protected void initViewsBeforeShow() {
        // A null or empty name keeps the generic hint.
        if (TextUtils.isEmpty(name)) {
            editMsg.setHint(R.string.input_msg_hint);
        } else {
            editMsg.setHint(getContext().getString(R.string.input_msg_reply, name));
        }
        editMsg.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSend) {
            // Trimmed, so a message made only of spaces counts as empty.
            String msg = editMsg.getText().toString().trim();
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg);
            }
            // 空内容也会回调，但弹窗保持打开
            if (!TextUtils.isEmpty(msg)) {
                // Cleared before dismiss, so the next show starts with an empty field.
                editMsg.setText("");
                dismiss();
            }
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    public interface OnTextSendListener {

        void onTextSend(String msg);

        void dismiss();
    }
}
