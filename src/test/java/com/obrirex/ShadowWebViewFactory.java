package com.obrirex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host shadow: under Robolectric the process id is 0, so App reads no process name from /proc and
 * hands WebView a null data-directory suffix; the host keeps no WebView data, so the call is ignored.
 */
@Implements(className = "android.webkit.WebViewFactory", isInAndroidSdk = false)
public class ShadowWebViewFactory {
    @Implementation
    protected static void setDataDirectorySuffix(String suffix) {
    }
}
