/*
 * Shows one of two server-provided text documents, the user agreement or the privacy policy,
 * inside a WebView. Callers start it through open with an id and an optional title. initFrom reads
 * these extras, and initData picks the toolbar title and asks AgreementPresenter for the matching
 * document. The presenter answers through onCaseResult or onCaseError. The page loads as wrapped
 * HTML while the WebView stays hidden behind a progress bar, and a Handler swaps the two one
 * second after loading reaches 100.
 */
package com.pridavan.hey_tower.modules.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.SystemConfigBean;
import com.common.contants.DataConstants;
import com.obrirex.util.HtmlUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.webview.presenter.AgreementPresenter;

public class WebViewActivity extends BaseMvpActivity<AgreementPresenter> implements ICaseView {
    WebView webView;
    ProgressBar psb_webview;
    private int id ;
    private String title;
    private CommonToolbar toolbar;
    @Override
    public void initViewIds() {
        webView = (WebView) findViewById(R.id.webView);
        psb_webview = (ProgressBar) findViewById(R.id.psb_webview);
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
    }
    @Override
    protected void initFrom(Intent bundle) {
        super.initFrom(bundle);
        // The current field value, 0 on a fresh instance, is the default, so a missing extra
        // leaves id at 0 and initData then treats it as the privacy policy.
        id = bundle.getIntExtra("id", id);
        title = bundle.getStringExtra("title");
    }
    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this,R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this,false,false);
    }

    @Override
    public void initView() {
        mPresenter=new AgreementPresenter();
        mPresenter.attachView(this);

        // The view is kept hidden until the WebChromeClient reports full progress, so partly
        // rendered content is never shown, and a background of 0 makes it transparent.
        webView.setVisibility(View.GONE);
        webView.setBackgroundColor(0);// 设置背景色
        handler = new Handler();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the swap is delayed one second through runnable rather than done at once.
                // Below 100 the bar is shown again if an earlier completion had hidden it.
                if (newProgress == 100) {
                    handler.postDelayed(runnable, 1000);
                } else {
                    if (psb_webview.getVisibility() == View.GONE)
                        psb_webview.setVisibility(View.VISIBLE);
                }
                // Values below 5 are raised to 5 so the bar always shows a sliver; for example, a
                // report of 2 draws as 5. The clamped value is also what reaches the superclass.
                if (newProgress<5)newProgress=5;
                psb_webview.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            };
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        toolbar.setOnLeftClickListener(view -> finish());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Creates and attaches a presenter if initView has not already done so, so the requests
        // below always have one.
        if (mPresenter==null){
            mPresenter=new AgreementPresenter();
            mPresenter.attachView(this);
        }
        // Only id 1 selects the user agreement, and every other value, including the default 0,
        // selects the privacy policy. A non-null title from the intent then replaces the default
        // toolbar title.
        if (id==1){
            toolbar.setTitle("用户协议");
            mPresenter.user_agreement();
        }else {
            toolbar.setTitle("隐私政策");
            mPresenter.privacy_policy();
        }
        if (title != null) toolbar.setTitle(title);
    }

    private Handler handler;

    /**
     * Ends the loading state posted from onProgressChanged by hiding the bar and revealing the
     * WebView.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            psb_webview.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    };


    @Override
    public void onCaseResult(int action, Object data) {

        if (action==DataConstants.AGREEMENT){
            SystemConfigBean bean = (SystemConfigBean) data;
            // Both document actions load the same way: the bean's content is wrapped by
            // HtmlUtils.getHtmlModule and loaded as UTF-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, HtmlUtils.getHtmlModule(bean.getContent()), "text/html", "utf-8", null);
        }else if (action==DataConstants.PRIVACY_POLICY){
            SystemConfigBean bean = (SystemConfigBean) data;
            webView.loadDataWithBaseURL(null, HtmlUtils.getHtmlModule(bean.getContent()), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onCaseError(int action, String error) {
        // The action code is not examined, so any failure hides the bar and shows the message, and
        // the WebView stays hidden.
        psb_webview.setVisibility(View.GONE);
        ToastUtils.showShort(error);
    }
    /**
     *
     * @param id  1用户协议  2隐私政策
     */
    public static void open(int id, Context context){
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("id", id);
        context.startActivity(i);
    }

    /**
     * Works like the id-only variant but also passes a title that overrides the id-based toolbar
     * title.
     */
    public static void open(int id, String title, Context context) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("id", id);
        i.putExtra("title", title);
        context.startActivity(i);
    }

}
