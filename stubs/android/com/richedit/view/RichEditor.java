// Replacement for the rich editor module (com.richedit), written from the app's call sites.
package com.richedit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView that edits HTML in a contenteditable element. Commands run as JavaScript in the page; the
 * page reports the new HTML, the decoration state at the caret and image taps back through a bridge.
 */
public class RichEditor extends WebView {
    public enum Type {
        BOLD, UNDERLINE, ORDEREDLIST, UNORDEREDLIST
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    public interface ImageClickListener {
        void onImageClick(String imageUrl);
    }

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
            + "<style>html,body{margin:0;padding:0;background:transparent;}"
            + "#editor{min-height:100vh;box-sizing:border-box;outline:0;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#9E9E9E;}img{max-width:100%;}</style>"
            + "</head><body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var editor=document.getElementById('editor');"
            + "function notifyState(){var t=[];"
            + "if(document.queryCommandState('bold'))t.push('BOLD');"
            + "if(document.queryCommandState('underline'))t.push('UNDERLINE');"
            + "if(document.queryCommandState('insertOrderedList'))t.push('ORDEREDLIST');"
            + "if(document.queryCommandState('insertUnorderedList'))t.push('UNORDEREDLIST');"
            + "RichBridge.onStateChange(t.join(','));}"
            + "function notifyText(){RichBridge.onTextChange(editor.innerHTML);notifyState();}"
            + "editor.addEventListener('input',notifyText);"
            + "editor.addEventListener('keyup',notifyState);"
            + "editor.addEventListener('click',function(e){"
            + "if(e.target.tagName=='IMG'){RichBridge.onImageClick(e.target.getAttribute('src'));}notifyState();});"
            + "function run(command){editor.focus();document.execCommand(command,false,null);notifyText();}"
            + "function setHtml(html){editor.innerHTML=html;notifyText();}"
            + "function insertImage(url){editor.focus();document.execCommand('insertHTML',false,"
            + "'<img src=\"'+url.replace(/\"/g,'&quot;')+'\" alt=\"tjs\" width=\"100%\"><br>');notifyText();}"
            + "function focusEnd(){editor.focus();var r=document.createRange();r.selectNodeContents(editor);"
            + "r.collapse(false);var s=window.getSelection();s.removeAllRanges();s.addRange(r);}"
            + "</script></body></html>";

    private final List<String> pending = new ArrayList<>();
    private boolean ready;
    private String contents = "";
    private OnTextChangeListener onTextChangeListener;
    private OnDecorationStateListener onDecorationStateListener;
    private ImageClickListener imageClickListener;

    public RichEditor(Context context) {
        super(context);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        setVerticalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ready = true;
                for (String script : pending) {
                    evaluateJavascript(script, null);
                }
                pending.clear();
            }
        });
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }

    private void exec(String script) {
        if (ready) {
            evaluateJavascript(script, null);
        } else if (pending != null) {
            pending.add(script);
        }
    }

    public String getHtml() {
        return contents;
    }

    public void setHtml(String html) {
        contents = html == null ? "" : html;
        exec("setHtml(" + JSONObject.quote(contents) + ");");
    }

    public void setEditorFontSize(int px) {
        exec("editor.style.fontSize='" + px + "px';");
    }

    public void setEditorFontColor(int color) {
        exec("editor.style.color='" + cssColor(color) + "';");
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        exec("editor.style.padding='" + top + "px " + right + "px " + bottom + "px " + left + "px';");
    }

    public void setPlaceholder(String placeholder) {
        exec("editor.setAttribute('placeholder'," + JSONObject.quote(placeholder) + ");");
    }

    public void setInputEnabled(Boolean inputEnabled) {
        exec("editor.contentEditable='" + inputEnabled + "';");
    }

    public void focusEditor() {
        requestFocus();
        exec("focusEnd();");
    }

    public void insertImage(String url) {
        exec("insertImage(" + JSONObject.quote(url) + ");");
    }

    public void setBold() {
        exec("run('bold');");
    }

    public void setUnderline() {
        exec("run('underline');");
    }

    public void setBullets() {
        exec("run('insertUnorderedList');");
    }

    public void setNumbers() {
        exec("run('insertOrderedList');");
    }

    public void undo() {
        exec("run('undo');");
    }

    public void redo() {
        exec("run('redo');");
    }

    public void scrollToBottom() {
        exec("window.scrollTo(0,document.body.scrollHeight);");
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        onDecorationStateListener = listener;
    }

    public void setImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    private static String cssColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /** Called by the page on the bridge thread; each call is handed to the main thread. */
    private final class Bridge {
        @JavascriptInterface
        public void onTextChange(final String html) {
            post(() -> {
                contents = html;
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChange(html);
                }
            });
        }

        @JavascriptInterface
        public void onStateChange(final String state) {
            post(() -> {
                List<Type> types = new ArrayList<>();
                for (String name : state.split(",")) {
                    for (Type type : Type.values()) {
                        if (type.name().equals(name)) {
                            types.add(type);
                        }
                    }
                }
                if (onDecorationStateListener != null) {
                    onDecorationStateListener.onStateChangeListener(state, types);
                }
            });
        }

        @JavascriptInterface
        public void onImageClick(final String url) {
            post(() -> {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(url);
                }
            });
        }
    }
}
