/*
 * A status overlay that switches between a loading group (a GIF spinner and its message) and a
 * status group (an image and a message), plus a separate login-error text. The constructor applies
 * the inherited msgText, loadingText, msgColor, loadingTextColor and statusDrawable to the views
 * it finds. Setting a status message also picks the status image by comparing the message with
 * fixed string resources. Clicks on the message or the login text go to the registered callbacks,
 * but they are ignored while the loading message is visible.
 */
package com.obrirex.view.common_layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrirex.R;
import com.obrirex.util.ExTextUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;

/**
 * 通用加载中 / 出错 显示
 */
public class HeyTowerStatusLayout extends AbstractStatusLayout implements
        View.OnClickListener {

    private TextView tvMsg;
    private ImageView ivStatus;

    private View[] statusViews; // status views

    private TextView tvLoadingMsg;
    private View[] loadingViews;

    private Callback callback;

    private TextView tvLoginError;
    private LoginCallback loginCallback;

    public HeyTowerStatusLayout(Context context) {
        this(context, null);
    }

    public HeyTowerStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyTowerStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ivStatus = (ImageView) findViewById(R.id.ivStatus);
        tvMsg = (TextView) findViewById(R.id.tvMsg);

        ImageView ivSpin = (ImageView) findViewById(R.id.vSpin);
        // Glide plays the loading GIF in the spinner view, so no frame animation has to be managed
        // here.
        Glide.with(getContext()).asGif().load(R.drawable.loading).into(ivSpin);

        tvLoadingMsg = (TextView) findViewById(R.id.tvLoadingMsg);

        // Grouping the views lets showStatus and showLoading toggle each set in one call.
        statusViews = new View[]{ivStatus, tvMsg};
        loadingViews = new View[]{ivSpin, tvLoadingMsg};

        // The main color is set only when no background came from XML or a style.
        if (getBackground() == null) {
            setBackgroundColor(ResourceUtil.getColor(R.color.colorMain));
        }

        setStatusMsg(msgText);
        // A color of -1 means none was set, and the text keeps its layout color.
        if (tvMsg != null && msgColor != -1) {
            tvMsg.setTextColor(msgColor);
        }

        setLoadingMsg(loadingText);
        if (tvLoadingMsg != null && loadingTextColor != -1) {
            tvLoadingMsg.setTextColor(loadingTextColor);
        }

        if (ivStatus != null && statusDrawable != null) {
            ivStatus.setImageDrawable(statusDrawable);
        }
        tvMsg.setOnClickListener(this);
        tvLoginError = (TextView) findViewById(R.id.tvLoginError);
        tvLoginError.setOnClickListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void showLoginError(CharSequence msg) {
        // A null or empty message shows as an empty string and hides the view. For example,
        // passing null sets the text to "" and makes the view GONE.
        tvLoginError.setText(ExTextUtil.defaultIfEmpty(msg, ""));
        tvLoginError.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    public void setLoadingMsg(CharSequence msg) {
        // The text is stored even when the view is missing, so the field always holds the last
        // message requested.
        loadingText = msg;
        if (tvLoadingMsg != null) {
            tvLoadingMsg.setText(ExTextUtil.defaultIfEmpty(msg, ""));
        }
    }

    public void setStatusMsg(CharSequence msg) {
        msgText = msg;
        // An empty message updates msgText, but the previous text and image stay on screen.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        setIvStatusImg(msgText);
        if (tvMsg != null) {
            tvMsg.setText(ExTextUtil.defaultIfEmpty(msg, ""));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.core_status;
    }

    @Override
    public void showStatus(int imageRes, CharSequence msg) {
        // The given image is set first. When msg is not empty, setStatusMsg then replaces it
        // through setIvStatusImg, so imageRes stays visible only when msg is empty.
        if (ivStatus != null) {
            ivStatus.setImageResource(imageRes);
        }
        showStatus(msg);
    }

    @Override
    public void showStatus(CharSequence msg) {
        setStatusMsg(msg);
        showStatus();
    }

    @Override
    public void showStatus() {
        ExViewUtil.show(statusViews);
        ExViewUtil.gone(loadingViews);
        // The login error is hidden each time either group is shown. Only showLoginError makes it
        // visible again.
        ExViewUtil.gone(tvLoginError);
    }

    @Override
    public void showLoading(CharSequence msg) {
        setLoadingMsg(msg);
        showLoading();
    }

    @Override
    public void showLoading() {
        ExViewUtil.show(loadingViews);
        ExViewUtil.gone(statusViews);
        ExViewUtil.gone(tvLoginError);
    }

    @Override
    public void hideAll() {
        ExViewUtil.gone(loadingViews);
        ExViewUtil.gone(statusViews);
        // hideAll also hides this layout itself, while the show methods only toggle the inner
        // views.
        ExViewUtil.gone(this);
    }

    private void setIvStatusImg(CharSequence msg) {

        // The match is exact text equality. For example, a message equal to the empty_comment
        // string shows page_nocomments, and any other text falls through to page_nonetwork.
        if (msg.toString().equals(ResourceUtil.getString(R.string.empty_message))) {
            ivStatus.setImageResource(R.drawable.page_nocontent);
        } else if (msg.toString().equals(ResourceUtil.getString(R.string.empty_comment))) {
            ivStatus.setImageResource(R.drawable.page_nocomments);
        } else if (msg.toString().equals(ResourceUtil.getString(R.string.empty_collection))) {
            ivStatus.setImageResource(R.drawable.page_nocollection);
        } else {
            ivStatus.setImageResource(R.drawable.page_nonetwork);
        }
    }

    @Override
    public void onClick(View v) {

        // While loading is in progress, taps on either text do nothing, so a callback cannot start
        // a second load.
        if ((tvLoadingMsg != null) && (tvLoadingMsg.getVisibility() == View.VISIBLE)) {
            return;
        }
        if (v.getId() == R.id.tvMsg) {
            if (callback != null) {
                callback.onStatusLayoutClicked();
            }
        } else if (v.getId() == R.id.tvLoginError && loginCallback != null) {
            loginCallback.onLoginClicked();
        }
    }

    /**
     * Receives taps on the status message, usually so the caller can retry.
     */
    public interface Callback {

        /**
         * 当点击提示字眼时回调
         */
        void onStatusLayoutClicked();
    }

    public interface LoginCallback {
        void onLoginClicked();
    }
}
