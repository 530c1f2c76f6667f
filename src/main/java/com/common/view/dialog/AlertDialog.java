/*
 * Centered alert dialog that shows an optional title and message, plus either OK/Cancel buttons or
 * up to three stacked action texts. The nested Builder holds defaults and copies them into the
 * private fields in buildInner. initViewsBeforeShow chooses one of three button modes from those
 * fields. onClick maps each tapped view to notifyAlert or notifyMultiActions, which dismiss the
 * dialog and call the matching callback in the order set by isDismissOnCallback.
 */
package com.common.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.common.R;
import com.common.holder.TextSizeHolder;
import com.common.util.ExTextUtil;
import com.common.util.ExViewUtil;

/**
 * 警告/提示框
 *
 */

public class AlertDialog extends AbstractDialog implements View.OnClickListener {

    /**
     * These are the positions passed to MultiCallback.onMultiClicked: 0, 1 and 2 for tvFirst,
     * tvSecond and tvThird.
     */
    public static final int MULTI_ACTION_INDEX_1 = 0;
    public static final int MULTI_ACTION_INDEX_2 = 1;
    public static final int MULTI_ACTION_INDEX_3 = 2;

    /**
     * Labels used when the OK or Cancel text is empty.
     */
    private static final CharSequence DEFAULT_TEXT_CANCEL = "取消";
    private static final CharSequence DEFAULT_TEXT_OK = "确定";


    private CharSequence okText;
    private CharSequence titleText;
    private CharSequence messageText;
    private CharSequence cancelText;

    /**
     * Gravity applied to the message text view; it is centered unless withMsgGravity changes it.
     */
    private int msgGravity = Gravity.CENTER;

    private boolean isShowNegative;
    private boolean isShowPositive;
    private boolean isMultiActionMode;
    private boolean isDismissOnCallback;
    private CharSequence[] multiActionText;

    private Callback alertCallback;
    private MultiCallback multiCallback;

    private AlertDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }

    /**
     * Unlike ActionSheet, no dialog style is applied here; only the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_alert);
    }

    @Override
    protected void initViewsBeforeShow() {
        boolean hasTitle = !TextUtils.isEmpty(titleText);

        boolean hasMessage = !TextUtils.isEmpty(messageText);

        boolean multiAction = isMultiActionMode;

        // OK/Cancel mode applies only outside multi-action mode and when at least one of the two
        // buttons is enabled.
        boolean oldAction = !multiAction && (isShowPositive || isShowNegative);

        setTextOrGone(R.id.tvTitle, hasTitle, titleText, TextSizeHolder.PX_FPT_17 * TextSizeHolder.getSize());
        setTextOrGone(R.id.tvMsg, hasMessage, messageText, TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());
        TextView tvMsg = findViewById(R.id.tvMsg);
        // 设置消息文本的对齐方式
        tvMsg.setGravity(msgGravity);
        // Multi-action mode needs a non-empty array. With withMultiActionText(null) or an empty
        // array, multiAction is still true, so oldAction is false and the last branch hides every
        // button.
        if (multiAction && multiActionText != null && multiActionText.length > 0) {
            showMultiActions(multiActionText);

            ViewGroup layoutAlertActions = (ViewGroup) getView(R.id.layoutAlertActions);
            ExViewUtil.gone(layoutAlertActions);
        } else if (oldAction) {
            showAlertActions();

            ExViewUtil.gone(getView(R.id.tvFirst), getView(R.id.tvSecond), getView(R.id.tvThird));
        } else {
            ViewGroup layoutAlertActions = (ViewGroup) getView(R.id.layoutAlertActions);
            ExViewUtil.gone(layoutAlertActions);
            ExViewUtil.gone(getView(R.id.tvFirst), getView(R.id.tvSecond), getView(R.id.tvThird));
        }
    }

    /**
     * All three action views are hidden first, then one is shown per array entry, up to three. For
     * example, two texts show tvFirst and tvSecond and leave tvThird hidden; entries past index 2
     * are ignored.
     */
    private void showMultiActions(CharSequence[] multiActionText) {
        ExViewUtil.gone(getView(R.id.tvFirst), getView(R.id.tvSecond), getView(R.id.tvThird));

        if (multiActionText.length > 0) {
            setTextOrGone(R.id.tvFirst, true, multiActionText[0], TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());
        }

        if (multiActionText.length > 1) {
            setTextOrGone(R.id.tvSecond, true, multiActionText[1], TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());
        }

        if (multiActionText.length > 2) {
            setTextOrGone(R.id.tvThird, true, multiActionText[2], TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());
        }
    }

    private void showAlertActions() {
        ExViewUtil.show(getView(R.id.layoutAlertActions));

        // An empty label falls back to the built-in default text before setTextOrGone runs. That
        // method hides the button when its show flag is false.
        setTextOrGone(R.id.tvOk, isShowPositive, ExTextUtil.defaultIfEmpty(okText, DEFAULT_TEXT_OK), TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());

        setTextOrGone(R.id.tvCancel, isShowNegative, ExTextUtil.defaultIfEmpty(cancelText, DEFAULT_TEXT_CANCEL), TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());

        TextView tvOk = (TextView) getView(R.id.tvOk);
        TextView tvCancel = (TextView) getView(R.id.tvCancel);

        // The layout changes below need both views, so the method stops here if either one is
        // absent.
        if (tvOk == null || tvCancel == null) {
            return;
        }

        // The cast assumes both buttons sit in a FrameLayout. With both buttons, OK goes to the
        // end and Cancel to the start; a single button is centered.
        if (isShowPositive) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvOk.getLayoutParams();
            params.gravity = isShowNegative ? Gravity.END : Gravity.CENTER;
            tvOk.setLayoutParams(params);
        }

        if (isShowNegative) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvCancel.getLayoutParams();
            params.gravity = isShowPositive ? Gravity.START : Gravity.CENTER;
            tvCancel.setLayoutParams(params);
        }
    }

    /**
     * The text, the pixel size and the click listener are applied only when the view is shown. A
     * hidden view keeps no new listener, so it cannot trigger a callback.
     */
    private void setTextOrGone(int viewId, boolean show, CharSequence text, float textSize) {
        TextView tv = (TextView) getView(viewId);
        if (show && tv != null) {
            tv.setText(ExTextUtil.defaultIfEmpty(text, ""));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setOnClickListener(this);

            ExViewUtil.show(tv);
        } else {
            ExViewUtil.gone(tv);
        }
    }

    /**
     * Each button id maps to one callback path; the multi-action indexes match the
     * MULTI_ACTION_INDEX constants.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvOk) {
            notifyAlert(true);
        } else if (id == R.id.tvCancel) {
            notifyAlert(false);
        } else if (id == R.id.tvFirst) {
            notifyMultiActions(0);
        } else if (id == R.id.tvSecond) {
            notifyMultiActions(1);
        } else if (id == R.id.tvThird) {
            notifyMultiActions(2);
        }
    }

    /**
     * With a callback, the dialog is dismissed first when isDismissOnCallback is set, and then the
     * callback runs. Without a callback, the dialog always closes, whatever the flag says.
     */
    private void notifyAlert(boolean isPositive) {
        if (alertCallback != null) {
            if (isDismissOnCallback) {
                //先关闭对话框再回调
                dismiss();
            }
            alertCallback.onAlertClicked(isPositive);
        } else {
            dismiss();
        }
    }

    /**
     * This follows the same dismiss-then-call order as notifyAlert, with the tapped action's index
     * as pos.
     */
    private void notifyMultiActions(int pos) {
        if (multiCallback != null) {
            if (isDismissOnCallback) {
                //先关闭对话框再回调
                dismiss();
            }
            multiCallback.onMultiClicked(pos);
        } else {
            dismiss();
        }
    }

    public interface Callback {
        void onAlertClicked(boolean isPositive);
    }

    public interface MultiCallback {
        void onMultiClicked(int pos);
    }

    /**
     * Builder defaults: both buttons are shown with the default labels, the dialog dismisses on
     * callback, it is cancelable, including by an outside touch, and the message is centered.
     */
    public static final class Builder {

        private Builder() {

        }

        public static Builder create() {
            return new AlertDialog.Builder();
        }

        private CharSequence okText = DEFAULT_TEXT_OK;
        private CharSequence titleText;
        private CharSequence messageText;
        private CharSequence cancelText = DEFAULT_TEXT_CANCEL;

        private boolean isShowPositive = true;
        private boolean isShowNegative = true;
        private boolean isMultiActionMode;
        private CharSequence[] multiActionText;

        private Callback alertCallback;
        private MultiCallback multiCallback;

        private boolean isDismissOnCallback = true;
        private boolean isCancelable = true;
        private boolean isCancelableOnOutside = true;

        private int msgGravity = Gravity.CENTER;

        public Builder withCancelable(boolean withCancelable) {
            isCancelable = withCancelable;
            return this;
        }

        public Builder withCancelableOnOutside(boolean withCancelableOnOutside) {
            isCancelableOnOutside = withCancelableOnOutside;
            return this;
        }

        public Builder withTitleText(CharSequence titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder withMessageText(CharSequence messageText) {
            this.messageText = messageText;
            return this;
        }

        public Builder withOkText(CharSequence okText) {
            this.okText = okText;
            return this;
        }

        public Builder withCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder withIsShowPositive(boolean showPositive) {
            isShowPositive = showPositive;
            return this;
        }

        public Builder withIsShowNegative(boolean showNegative) {
            isShowNegative = showNegative;
            return this;
        }

        //设置multiActionText后启用多选项模式
        public Builder withMultiActionText(CharSequence[] multiActionText) {
            this.multiActionText = multiActionText;
            this.isMultiActionMode = true;
            return this;
        }


        /**
         * 当回调发生时是否自动dismiss，默认为true
         */
        public Builder withIsDismissOnCallback(boolean isDismissOnCallback) {
            this.isDismissOnCallback = isDismissOnCallback;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.alertCallback = callback;
            return this;
        }

        public Builder withMultiCallback(MultiCallback multiCallback) {
            this.multiCallback = multiCallback;
            return this;
        }

        public Builder withMsgGravity(int msgGravity) {
            this.msgGravity = msgGravity;
            return this;
        }

        /**
         * Copies every builder setting onto the dialog and applies the two cancel flags.
         * initViewsBeforeShow reads these fields later to decide what is visible.
         */
        private AlertDialog buildInner(AlertDialog dialog) {
            dialog.okText = okText;
            dialog.titleText = titleText;
            dialog.messageText = messageText;
            dialog.isMultiActionMode = isMultiActionMode;
            dialog.isShowNegative = isShowNegative;
            dialog.multiActionText = multiActionText;
            dialog.cancelText = cancelText;
            dialog.isShowPositive = isShowPositive;
            dialog.alertCallback = alertCallback;
            dialog.multiCallback = multiCallback;
            dialog.msgGravity = msgGravity;

            dialog.isDismissOnCallback = isDismissOnCallback;

            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelableOnOutside);
            return dialog;
        }

        /**
         * The dialog is passed through LifeDialogHelper, and what attach returns is cast back to
         * AlertDialog.
         */
        public AlertDialog build(ComponentActivity activity) {
            AlertDialog dialog = new AlertDialog(activity);
            LifeDialogHelper helper = LifeDialogHelper.on(buildInner(dialog));
            return (AlertDialog) helper.attach(activity);
        }

        /**
         * The context is used to construct the dialog, and the helper is attached to the fragment.
         */
        public AlertDialog build(Fragment fragment, Context context) {
            AlertDialog dialog = new AlertDialog(context);
            LifeDialogHelper helper = LifeDialogHelper.on(buildInner(dialog));
            return (AlertDialog) helper.attach(fragment);
        }

        // context为ComponentActivity时绑定其生命周期，否则直接构建
        public AlertDialog buildUnsafe(Context context) {
            if (context instanceof ComponentActivity) {
                return build((ComponentActivity) context);
            } else {
                return buildInner(new AlertDialog(context));
            }
        }
    }
}
