/*
 * Builds and shows a configurable alert dialog with a title, a message, and either an OK/Cancel
 * pair or up to three stacked action labels. The Builder gathers settings with defaults, copies
 * them into a new dialog through buildInner, and may hand that dialog to LifeDialogHelper. When
 * initViewsBeforeShow runs, it decides what is visible from those fields. setTextOrGone makes the
 * dialog the click listener of each view it shows. onClick maps the clicked id to notifyAlert or
 * notifyMultiActions, which dismiss the dialog, call the matching callback, or do both.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obrirex.R;
import com.obrirex.util.ExTextUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.view.dialog.holder.TextSizeHolder;

/**
 * Each instance is set up by Builder before it is shown, and the fields below are read only by the
 * view setup and click methods.
 */
public class AlertDialog extends AbstractDialog implements View.OnClickListener {
    /**
     * Index passed to MultiCallback.onMultiClicked: onClick maps tvFirst, tvSecond and tvThird to
     * 0, 1 and 2, which are also the positions of their labels in the multi-action text array.
     */
    public static final int MULTI_ACTION_INDEX_1 = 0;
    public static final int MULTI_ACTION_INDEX_2 = 1;
    public static final int MULTI_ACTION_INDEX_3 = 2;

    /**
     * Fallback labels used when the Cancel or OK text is empty; the Builder also starts with them
     * as its defaults.
     */
    private static final CharSequence DEFAULT_TEXT_CANCEL = "\u53d6\u6d88";
    private static final CharSequence DEFAULT_TEXT_OK = "\u786e\u5b9a";

    /**
     * 对话框标题
     */
    private CharSequence titleText;
    /**
     * 内容
     */
    private CharSequence messageText;
    /**
     * 点击确认按钮时显示的文本
     */
    private CharSequence okText;
    /**
     * 点击取消按钮时显示的文本
     */
    private CharSequence cancelText;
    /**
     * 是否显示多种点击情况，如此模式下，不显示确定和取消按钮
     */
    private boolean isMultiActionMode;
    /**
     * 确定按钮是否显示
     */
    private boolean isShowPositive;
    /**
     * 取消按钮是否显示
     */
    private boolean isShowNegative;
    /**
     * 多种点击情况时显示的文本
     */
    private CharSequence[] multiActionText;
    /**
     * 回调
     */
    private Callback alertCallback;
    /**
     * 回调
     */
    private MultiCallback multiCallback;
    /**
     * 是否为点击按钮的时候对话框就关闭
     */
    private boolean isDismissOnCallback;
    /**
     * 内容显示的位置
     */
    private int msgGravity = Gravity.CENTER;

    /**
     * Private, so a dialog can only be made through Builder, which fills every field before
     * returning it.
     */
    private AlertDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to hold the ids looked up later; tvMsg in particular is used directly
        // without a null check.
        setContentView(R.layout.layout_dialog_alert);
    }

    @Override
    protected void initViewsBeforeShow() {
        // A null or empty title or message hides its view, but the message view still gets its
        // gravity set either way.
        boolean isShowTitle = !TextUtils.isEmpty(titleText);
        boolean isShowMsg = !TextUtils.isEmpty(messageText);
        // Multi-action mode turns off the OK/Cancel row even when both show flags are true.
        boolean isShowActions = !isMultiActionMode && (isShowPositive || isShowNegative);

        // Text sizes are pixel values: the base constant (PX_FPT_17 for the title, PX_FPT_15
        // elsewhere) is multiplied by TextSizeHolder.getSize() and applied with COMPLEX_UNIT_PX.
        setTextOrGone(R.id.tvTitle, isShowTitle, titleText,
                (float) TextSizeHolder.PX_FPT_17 * TextSizeHolder.getSize());
        setTextOrGone(R.id.tvMsg, isShowMsg, messageText,
                (float) TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());
        TextView tvMsg = findViewById(R.id.tvMsg);
        tvMsg.setGravity(msgGravity);

        // There are three outcomes. A non-empty multi-action array shows stacked labels and hides
        // the button row. Failing that, a visible OK or Cancel shows the row and hides the labels.
        // Otherwise both are hidden. Example: withMultiActionText(null) turns multi mode on, so
        // isShowActions is false and the dialog ends up with no buttons at all.
        if (isMultiActionMode && multiActionText != null && multiActionText.length > 0) {
            showMultiActions(multiActionText);
            ExViewUtil.gone(getView(R.id.layoutAlertActions));
        } else if (isShowActions) {
            showAlertActions();
            ExViewUtil.gone(getView(R.id.tvFirst), getView(R.id.tvSecond), getView(R.id.tvThird));
        } else {
            ExViewUtil.gone(getView(R.id.layoutAlertActions));
            ExViewUtil.gone(getView(R.id.tvFirst), getView(R.id.tvSecond), getView(R.id.tvThird));
        }
    }

    /**
     * Hides all three labels first, then shows only as many as the array holds. Example: with two
     * entries, tvFirst and tvSecond are shown and tvThird stays gone. Entries past the third are
     * ignored.
     */
    private void showMultiActions(CharSequence[] multiActionText) {
        ExViewUtil.gone(getView(R.id.tvFirst), getView(R.id.tvSecond), getView(R.id.tvThird));
        if (multiActionText.length > 0) {
            setTextOrGone(R.id.tvFirst, true, multiActionText[0],
                    (float) TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());
        }
        if (multiActionText.length > 1) {
            setTextOrGone(R.id.tvSecond, true, multiActionText[1],
                    (float) TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());
        }
        if (multiActionText.length > 2) {
            setTextOrGone(R.id.tvThird, true, multiActionText[2],
                    (float) TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());
        }
    }

    /**
     * OK and Cancel fall back to their default labels when their text is empty, then get a gravity
     * inside their parent. With both visible, Cancel sits at START and OK at END; a single visible
     * button is centred.
     */
    private void showAlertActions() {
        ExViewUtil.show(getView(R.id.layoutAlertActions));
        setTextOrGone(R.id.tvOk, isShowPositive,
                ExTextUtil.defaultIfEmpty(okText, DEFAULT_TEXT_OK),
                (float) TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());
        setTextOrGone(R.id.tvCancel, isShowNegative,
                ExTextUtil.defaultIfEmpty(cancelText, DEFAULT_TEXT_CANCEL),
                (float) TextSizeHolder.PX_FPT_15 * TextSizeHolder.getSize());

        TextView tvOk = (TextView) getView(R.id.tvOk);
        TextView tvCancel = (TextView) getView(R.id.tvCancel);
        if (tvOk != null && tvCancel != null) {
            if (isShowPositive) {
                // The cast requires each button's parent to be a FrameLayout; any other parent
                // type throws ClassCastException here.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                        tvOk.getLayoutParams();
                layoutParams.gravity = isShowNegative ? Gravity.END : Gravity.CENTER;
                tvOk.setLayoutParams(layoutParams);
            }
            if (isShowNegative) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                        tvCancel.getLayoutParams();
                layoutParams.gravity = isShowPositive ? Gravity.START : Gravity.CENTER;
                tvCancel.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Hides the view and returns early when it is not wanted or the id is not found. A shown view
     * gets its text (an empty string for null), a pixel text size, this dialog as click listener,
     * and visibility, so listeners are set only on views that end up visible.
     */
    private void setTextOrGone(@IdRes int idRes, boolean isVisible,
                               CharSequence text, float textSize) {
        TextView textView = (TextView) getView(idRes);
        if (!isVisible || textView == null) {
            ExViewUtil.gone(textView);
            return;
        }

        textView.setText(ExTextUtil.defaultIfEmpty(text, ""));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setOnClickListener(this);
        ExViewUtil.show(textView);
    }

    @Override
    public void onClick(View v) {
        // Ids are checked in turn; a click on any other view does nothing.
        if (v.getId() == R.id.tvOk) {
            notifyAlert(true);
        } else if (v.getId() == R.id.tvCancel) {
            notifyAlert(false);
        } else if (v.getId() == R.id.tvFirst) {
            notifyMultiActions(MULTI_ACTION_INDEX_1);
        } else if (v.getId() == R.id.tvSecond) {
            notifyMultiActions(MULTI_ACTION_INDEX_2);
        } else if (v.getId() == R.id.tvThird) {
            notifyMultiActions(MULTI_ACTION_INDEX_3);
        }
    }

    /**
     * With a callback set, the dialog dismisses first only if isDismissOnCallback is true, then
     * reports which button was pressed. Without a callback, the click just dismisses.
     */
    private void notifyAlert(boolean isOkClick) {
        if (alertCallback != null) {
            if (isDismissOnCallback) {
                dismiss();
            }
            alertCallback.onAlertClicked(isOkClick);
        } else {
            dismiss();
        }
    }

    /**
     * Follows the same dismiss rule as notifyAlert, but for MultiCallback; index is one of the
     * MULTI_ACTION_INDEX constants.
     */
    private void notifyMultiActions(int index) {
        if (multiCallback != null) {
            if (isDismissOnCallback) {
                dismiss();
            }
            multiCallback.onMultiClicked(index);
        } else {
            dismiss();
        }
    }

    /**
     * Receives true for OK and false for Cancel.
     */
    public interface Callback {
        void onAlertClicked(boolean isOkClick);
    }

    public interface MultiCallback {
        void onMultiClicked(int index);
    }

    /**
     * 构建器模式
     */
    public static final class Builder {
        /**
         * Title and message start as null, which hides their views unless they are set.
         */
        private CharSequence titleText;
        private CharSequence messageText;

        /**
         * By default both buttons show with the built-in labels, back-press and outside-touch
         * cancel are allowed, the dialog dismisses before callbacks, and the message is centred.
         */
        private CharSequence okText = DEFAULT_TEXT_OK;
        private CharSequence cancelText = DEFAULT_TEXT_CANCEL;

        private boolean isMultiActionMode;
        private CharSequence[] multiActionText;

        private boolean isShowPositive = true;
        private boolean isShowNegative = true;

        private boolean isCancelable = true;
        private boolean isCancelableOnOutside = true;

        private boolean isDismissOnCallback = true;
        private int msgGravity = Gravity.CENTER;

        private Callback alertCallback;
        private MultiCallback multiCallback;

        private Builder() {
        }

        /**
         * buildInner only copies values, so one builder can produce several dialogs.
         */
        public static Builder create() {
            return new Builder();
        }

        /**
         * Passed to Dialog.setCancelable in buildInner, which controls back-press cancel;
         * withCancelableOnOutside feeds setCanceledOnTouchOutside the same way.
         */
        public Builder withCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder withCancelableOnOutside(boolean isCancelableOnOutside) {
            this.isCancelableOnOutside = isCancelableOnOutside;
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

        /**
         * An empty or null value still shows the default label, because showAlertActions falls
         * back to it.
         */
        public Builder withOkText(CharSequence okText) {
            this.okText = okText;
            return this;
        }

        public Builder withCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder withIsShowPositive(boolean isShowPositive) {
            this.isShowPositive = isShowPositive;
            return this;
        }

        public Builder withIsShowNegative(boolean isShowNegative) {
            this.isShowNegative = isShowNegative;
            return this;
        }

        /**
         * Also turns multi-action mode on, which hides OK and Cancel whatever the show flags say;
         * no builder method turns it back off.
         */
        public Builder withMultiActionText(CharSequence[] multiActionText) {
            this.multiActionText = multiActionText;
            this.isMultiActionMode = true;
            return this;
        }

        /**
         * When false, the dialog stays open after the callback runs. It has no effect when no
         * callback is set, since a click then dismisses.
         */
        public Builder withIsDismissOnCallback(boolean isDismissOnCallback) {
            this.isDismissOnCallback = isDismissOnCallback;
            return this;
        }

        public Builder withCallback(Callback alertCallback) {
            this.alertCallback = alertCallback;
            return this;
        }

        public Builder withMultiCallback(MultiCallback multiCallback) {
            this.multiCallback = multiCallback;
            return this;
        }

        /**
         * Applied to the message TextView with setGravity, so it takes Gravity constants.
         */
        public Builder withMsgGravity(int msgGravity) {
            this.msgGravity = msgGravity;
            return this;
        }

        /**
         * Copies each setting onto the dialog and applies the two cancel flags directly through
         * the Dialog setters.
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
         * 安全的方式构建显示对象（会监听activity生命周期）
         */
        public AlertDialog build(ComponentActivity componentActivity) {
            // The activity is also the dialog's context. The value returned is whatever attach
            // returns, cast back to AlertDialog.
            AlertDialog dialog = buildInner(new AlertDialog(componentActivity));
            LifeDialogHelper helper = LifeDialogHelper.on(dialog);
            return (AlertDialog) helper.attach(componentActivity);
        }

        /**
         * 安全方式显示，且默认监听{@link Fragment}的状态
         */
        public AlertDialog build(Fragment fragment, Context context) {
            // The separate context is used to create the dialog, while the fragment is what attach
            // is given.
            AlertDialog dialog = buildInner(new AlertDialog(context));
            LifeDialogHelper helper = LifeDialogHelper.on(dialog);
            return (AlertDialog) helper.attach(fragment);
        }

        /**
         * 直接构建显示对象，context为ComponentActivity时走安全方式
         */
        public AlertDialog buildUnsafe(Context context) {
            // Activities take the lifecycle-aware path; other contexts get a plain dialog with no
            // helper attached.
            if (context instanceof ComponentActivity) {
                return build((ComponentActivity) context);
            }
            return buildInner(new AlertDialog(context));
        }
    }
}
