/*
 * Runs the second guide stage. The user opens a download dialog that can launch an external web
 * page, then confirms completion. Requests go through the presenter with RequestCode values and
 * come back through onCaseResult or onCaseError. Two NewbieGuide overlays are chained. The first
 * highlights the download area after layout. Tapping it opens the dialog, and cancelling that
 * dialog posts a "second_pass" event. The observer of that event shows a second overlay that
 * highlights the confirm area and sends the completion request.
 */
package com.pridavan.hey_tower.modules.splash.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.http.filedownload.FileDownloadHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.DownLoadingDialog;
import com.obrirex.view.dialog.DownloadDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.splash.presenter.GuidePresenter;

import java.util.ArrayList;

/**
 * 第二关
 * 说明：第二关下载网盘工具页面
 */
public class SecondPassActivity extends BaseCorePreloadActivity<GuidePresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private AppCompatTextView tvDownload;
    private AppCompatTextView tvOk;
    private LinearLayout layoutContent, layoutOk;
    /**
     * Read from the launch extra, defaulting to 0 when absent. It is sent with the EXERCISE_EDIT
     * request in initView, so it must be set before that runs.
     */
    private int id;

    public static void open(Context context,int id) {
        Intent intent = new Intent(context, SecondPassActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id",0);
    }

    @Override
    protected GuidePresenter initPresenter() {
        return new GuidePresenter(this);
    }

    @Override
    protected void initBeforeContentView() {
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
        super.initBeforeContentView();
    }

    private ArrayList<String> webImgList = new ArrayList<>();

    @Override
    protected void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        tvDownload = (AppCompatTextView) findViewById(R.id.tvDownload);
        tvOk = (AppCompatTextView) findViewById(R.id.tvOk);
        layoutContent = (LinearLayout) findViewById(R.id.layoutContent);
        layoutOk = (LinearLayout) findViewById(R.id.layoutOk);
        // Assigned here although it is declared further down. The posted guide needs it to find
        // the view to highlight.
        layoutDownload = (LinearLayout) findViewById(R.id.layoutDownload);

        toolbar.setOnLeftClickListener(v -> {
            finish();
        });

        // onCaseResult acts only on COMPLETE_DOWNLOAD, so a successful EXERCISE_EDIT result
        // changes nothing here. A failed one still shows its message through onCaseError.
        getPresenter().requestCase(RequestCode.EXERCISE_EDIT, id);

        // Posting waits until the layout is measured, so the highlight gets real bounds. The
        // runnable can still run after the activity is gone, so it checks for destruction first.
        // The label "two" and alwaysShow(false) limit this overlay to its first showing.
        layoutContent.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroy(SecondPassActivity.this)){
                   return;
                }
                // 引导页
                NewbieGuide.with(SecondPassActivity.this)//传入activity
                        .setLabel("two")
                        .alwaysShow(false)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(layoutDownload, HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
                                .setLayoutRes(R.layout.view_guide5, R.id.layoutGuide1).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        // Tapping the highlighted area opens the same dialog as
                                        // tvDownload. It also registers the cancel listener that
                                        // chains to the second overlay, then removes the first
                                        // overlay.
                                        view.findViewById(R.id.layoutGuide1).setOnClickListener(view1 -> {

                                            downloadDialog = new DownloadDialog(SecondPassActivity.this);
                                            downloadDialog.setType(1);
                                            downloadDialog.setCallBack(new DownloadDialog.CallBack() {
                                                @Override
                                                public void onItemClick(int type) {
                                                    // Only item type 1 records the tracking event and
                                                    // starts an ACTION_VIEW intent for the download
                                                    // page. Other types do nothing here.
                                                    if (type==1){
                                                        UMEventBus.getInstance().umEvent(SecondPassActivity.this,"click_node_2_task_download");
                                                        Intent intent = new Intent();
                                                        intent.setAction("android.intent.action.VIEW");
                                                        Uri content_url = Uri.parse("https://pan.baidu.com/s/1AQT9mXw3_qUZqf98V6ydLA");
                                                        intent.setData(content_url);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                            downloadDialog.show();
                                            // Only the dialog opened from the overlay gets this
                                            // listener. A dialog opened through tvDownload never
                                            // starts the second guide.
                                            downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialogInterface) {
                                                    // Delivers to the "second_pass" observer registered
                                                    // later in initView.
                                                    LiveEventBus.get("second_pass").post("");
                                                }
                                            });
                                            controller.remove();
                                        });
                                    }
                                })
                        ).show();
            }
        });
        // This dialog has no cancel listener, so downloading by hand skips the guide chain.
        tvDownload.setOnClickListener(v -> {
            if (isDestroy(SecondPassActivity.this)){
                return;
            }
            downloadDialog = new DownloadDialog(SecondPassActivity.this);
            downloadDialog.setType(1);
            downloadDialog.setCallBack(new DownloadDialog.CallBack() {
                @Override
                public void onItemClick(int type) {
                    if (type==1){
                        UMEventBus.getInstance().umEvent(SecondPassActivity.this,"click_node_2_task_download");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://pan.baidu.com/s/1AQT9mXw3_qUZqf98V6ydLA");
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }
            });
            downloadDialog.show();
        });
        // Users who are not logged in are sent to login, and no request is made. Logged-in users
        // send COMPLETE_DOWNLOAD, and a success finishes the screen.
        tvOk.setOnClickListener(v -> {
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(SecondPassActivity.this);
            } else {
                UMEventBus.getInstance().umEvent(this,"click_node_2_task_complete");
                getPresenter().requestCase(RequestCode.COMPLETE_DOWNLOAD, NoneParam.get());
            }
        });
        // Bound to this activity's lifecycle, so events reach it only while it is active. The
        // destruction check is repeated because showing an overlay on a finished activity would
        // fail. The label "three" keeps this overlay to its first showing.
        LiveEventBus.get("second_pass", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                //引导层绘制
                if (layoutOk != null) {
                    if (isDestroy(SecondPassActivity.this)){
                        return;
                    }
                    // 下载弹窗关闭后，弹出引导页
                    NewbieGuide.with(SecondPassActivity.this)//传入activity
                            .setLabel("three")
                            .alwaysShow(false)//设置引导层不总是显示，避免多次显示
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLight(layoutOk, HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
                                    .setLayoutRes(R.layout.view_guide6, R.id.layoutGuide2)
                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                        @Override
                                        public void onLayoutInflated(View view, Controller controller) {
                                            // Any download-progress dialog is closed before the
                                            // second overlay takes the screen.
                                            if (dialog!=null){
                                                dialog.cancel();
                                            }

                                            // The overlay's own button sends the completion
                                            // request and tracking event, just as tvOk does for a
                                            // logged-in user. It then removes the overlay.
                                            view.findViewById(R.id.layoutGuide2).setOnClickListener(v -> {
                                                UMEventBus.getInstance().umEvent(SecondPassActivity.this,"click_node_2_task_complete");
                                                getPresenter().requestCase(RequestCode.COMPLETE_DOWNLOAD, null);
                                                controller.remove();
                                            });

                                        }
                                    }))
                            .show();
                }
            }
        });

    }

    @Override
    public void onCaseResult(int caseId, Object result) {
        // Other case ids, including EXERCISE_EDIT, are ignored. Completion shows a toast and
        // closes the stage.
        if (caseId == RequestCode.COMPLETE_DOWNLOAD) {
            ToastUtils.safeToast("完成第二关");
            finish();
        }
    }

    @Override
    public void onCaseError(int caseId, String errMsg) {
        // Every failed request shows its message, whichever case produced it.
        ToastUtils.safeToast(errMsg);

    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_second_pass;
    }

    LinearLayout layoutDownload;
    DownloadDialog downloadDialog;
    FileDownloadHelper fileDownloadHelper;
    private DownLoadingDialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so no window outlives the activity. The reference is cleared
        // after that.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
        // An empty event is posted on "break_guide2" each time this screen is destroyed, for any
        // observer of that key.
        LiveEventBus.get("break_guide2").post("");
    }


}
