/*
 * WebView whose two-argument constructor, the one used for XML inflation, overlays scroll bars
 * inside the content, disables over-scroll and fading edges, enables JavaScript, allows network
 * images and sets mixed-content compatibility mode from Lollipop on. Each other constructor passes
 * straight to WebView and applies none of these settings.
 */
package com.obrirex.view.common;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 描述: 公用WebView
 */
public class CommonWebView extends WebView {
    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setFadingEdgeLength(0);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        // False means images fetched over the network are loaded rather than held back.
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from Lollipop; compatibility mode lets some insecure
        // content load inside secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public CommonWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public CommonWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public CommonWebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
    }
}
