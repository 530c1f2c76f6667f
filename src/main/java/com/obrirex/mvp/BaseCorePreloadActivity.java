/*
 * Adds preload, watermark and analytics behaviour on top of BasePreloadActivity. When the activity
 * is being recreated and PreloadManager reports the preload unfinished, the registered preload
 * implementation is started with a fixed request code. A RESULT_OK reply carrying that code in
 * onActivityResult then triggers onPreloadDone. A watermark view is built once, attached to the
 * content root in onStart and detached in onStop, and resume and pause are reported to
 * MobclickAgent.
 */
package com.obrirex.mvp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.obrirex.mvp.base.BasePresenter;
import com.obrirex.mvp.manager.PreloadManager;
import com.obrirex.mvp.view.WatermarkView;
import com.obrirex.util.DisplayUtil;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseCorePreloadActivity<PresenterT extends BasePresenter> extends BasePreloadActivity<PresenterT>{
    /**
     * Request code handed to the preload implementation; onActivityResult only treats a result
     * with this code as a finished preload.
     */
    private final static int KEY_REQUEST_PRELOAD = 10086;
    private WatermarkView watermarkView;
    private ViewGroup contentRoot;

    @Override
    protected boolean isPreloadNeeded() {
        // 仅在Activity被系统回收后重建、且预加载尚未完成时执行预加载
        return getOnCreateBundle() != null && !PreloadManager.get().isPreloadDone();
    }

    @Override
    protected void preload() {
        // When no implementation is registered nothing starts, and onPreloadDone is not called
        // from this path.
        PreloadManager.PreloadImpl impl = PreloadManager.get().getImpl();
        if (impl != null) {
            impl.startPreload(this, KEY_REQUEST_PRELOAD);
        }
    }


    protected boolean isWithWatermark() {
        return !TextUtils.isEmpty("");
    }

    protected boolean isWatermarkStatusBar() {
        // Decides the watermark's top margin in addWatermark: true gives margin 0 and false pushes
        // it below the status bar. Fullscreen windows and windows without
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN give true; a null window gives false.
        if (DisplayUtil.isFullScreen(this)) {
            return true;
        }
        Window window = getWindow();
        if (window != null) {
            // 内容未延伸到状态栏下方时返回true
            return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        return false;
   }

    @Override
    protected void onStart() {
        super.onStart();
        if (isWithWatermark()) {
            addWatermark();
        }
    }

    protected void addWatermark() {
        // The view is built only once and reused across start/stop cycles.
        if (watermarkView == null) {
            // 可以添加水印，添加水印
            watermarkView = new WatermarkView(this);
            watermarkView.setText("");
            watermarkView.setFitsSystemWindows(true);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params1.setMargins(0, isWatermarkStatusBar() ? 0 : StatusBarUtil.getStatusBarHeight(this), 0, 0);
            watermarkView.setLayoutParams(params1);
        }
        // The int argument is the child index; MATCH_PARENT equals -1, which appends the watermark
        // as the last child so it draws above the content.
        getContentRoot().addView(watermarkView, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (watermarkView != null) {
            // Removing in onStop pairs with the add in onStart, so the reused view has no parent
            // when the next onStart adds it again.
            getContentRoot().removeView(watermarkView);
        }
    }



    protected ViewGroup getContentRoot() {
        if (contentRoot == null) {
            contentRoot = findViewById(android.R.id.content);
        }
        return contentRoot;
    }

    @Override
    protected void onPreloadDone(){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == KEY_REQUEST_PRELOAD){
            onPreloadDone();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
