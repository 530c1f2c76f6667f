/*
 * Shows a task's HTML content in a web view, offers its attached materials for download or saving,
 * and opens the task's challenge screen. Saved state supplies the bean, id and type, and initView
 * loads the bean's content and collects its image URLs. The touch listener later matches the
 * tapped image against those URLs to open a full-screen viewer at that index. The download button
 * branches on the material type: type 1 opens a chooser between a netdisk link and a local
 * download dialog, while any other type fetches the file on a worker thread and hands the bytes to
 * the handler, which saves them to the gallery. The presenter reports results back through the
 * case-view callbacks.
 */
package com.pridavan.hey_tower.modules.power.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.PracticeEditBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.BitmapUtil;
import com.obrirex.util.HtmlUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonWebView;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.DownLoadingDialog;
import com.obrirex.view.dialog.DownloadDialog;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.power.activity.ChallengeActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.splash.presenter.GuidePresenter;

import java.io.IOException;
import java.util.ArrayList;

public class CatalogueFragment extends BaseFragment<GuidePresenter> implements ICaseView {
    private int id;  //作业id

    private CommonWebView wvMission;
    /**
     * Per-gesture state for the web view's touch listener: cleared and anchored on down, then read
     * on up to tell a tap from a drag.
     */
    private boolean isMove;
    private float downX, downY;
    private AppCompatTextView tvDownload;
    private AppCompatTextView tvOk;
    /**
     * Kept so that a second tap on download dismisses the previous chooser before a new one is
     * built.
     */
    private DownloadDialog downloadDialog;
    /**
     * Holds the most recent local-download progress dialog, replaced on each local download.
     */
    DownLoadingDialog dialog;

    /**
     * web点击大图
     */
    private ArrayList<String> webImgList = new ArrayList<>();
    /**
     * Index sent to the image viewer; the search loop keeps the last matching entry, and when
     * nothing matches the value from the previous tap (initially 0) is reused.
     */
    private int webImgPosition;

    PracticeEditBean detailBean;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the worker thread in saveImg posts what 0 here and the gallery save runs on that thread. On
     * IOException obj is null, and that null is passed on unchanged.
     */
    private final Handler handle = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what == 0){
                byte[] obj = (byte[]) msg.obj;;
                // The fragment may have detached between the worker posting and this message being
                // handled.
                if (getActivity() != null){
                    BitmapUtil.saveImageToGallery(getActivity(),obj, "TJS");
                }
            }
        }
    };
    /**
     * Restored from saved state and passed together with id to the challenge screen.
     */
    private int type;

    @Override
    protected GuidePresenter initPresenter() {
        return new GuidePresenter(this);
    }

    @Override
    protected void initFrom(Bundle savedInstanceState) {
        super.initFrom(savedInstanceState);
        // Fields are restored only when a bundle exists, under the keys dataBean, id and type;
        // otherwise they keep their current values.
        if (savedInstanceState != null){
            detailBean = (PracticeEditBean) savedInstanceState.getSerializable("dataBean");
            id = savedInstanceState.getInt("id");
            type = savedInstanceState.getInt("type");
        }
    }

    @Override
    protected void initView(View view) {
        wvMission = view.findViewById(R.id.wvMission);
        tvDownload = view.findViewById(R.id.tvDownload);
        tvOk = view.findViewById(R.id.tvOk);
        initListener();

        // Image paths are collected before the HTML loads, so that the tap handler has the list to
        // match hit-test URLs against.
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getContent())) {
            webImgList.addAll(HtmlUtils.getImagePath(detailBean.getContent()));
            wvMission.loadDataWithBaseURL(null, HtmlUtils.getHtmlModule(detailBean.getContent()), "text/html", "utf-8", null);
        }
    }

    /**
     * 初始化一些监听事件
     */
    private void initListener() {
        tvDownload.setOnClickListener(v -> {
            if (getActivity() == null){
                return;
            }
           if (detailBean == null){
               return;
           }

           // Material type 1 offers a choice of download source; every other type is treated as a
           // picture saved straight to the gallery.
           if (detailBean.getSource_material_type() == 1){
               if (downloadDialog != null){
                   downloadDialog.dismiss();
                   downloadDialog = null;
               }

               downloadDialog = new DownloadDialog(getActivity());
               downloadDialog.setType(0);
               downloadDialog.setCallBack(new DownloadDialog.CallBack() {
                   @Override
                   public void onItemClick(int position) {
                       // Position 1 is the netdisk option, and any other position falls through to
                       // the local download.
                       if (position == 1){
                           //网盘下载
                           if (TextUtils.isEmpty(detailBean.getBaidu_download_url())){
                               return;
                           }else {
                               //点击网盘下载  任务资源-网盘下载
                               UMEventBus.getInstance().umEvent(getActivity(),"click_allTast_networkDownload","networkDownload",detailBean.getId());

                               Intent intent = new Intent();
                               intent.setAction("android.intent.action.VIEW");
                               // The URL is trimmed so that surrounding whitespace does not become
                               // part of the parsed URI.
                               Uri uri = Uri.parse(detailBean.getBaidu_download_url().trim());
                               intent.setData(uri);
                               startActivity(intent);
                           }
                       }else {
                           //本地下载
                           if (TextUtils.isEmpty(detailBean.getLocal_download_url())){
                               ToastUtils.safeToast("暂无下载资源！");
                               return;
                           }else {
                               //本地下载  任务资源-本地下载
                               UMEventBus.getInstance().umEvent(getActivity(),"click_allTast_localDownload","localDownload",detailBean.getId());
                               // Rechecked because this callback runs later, when the fragment may
                               // no longer be attached.
                               if (getActivity() != null) {
                                   dialog = new DownLoadingDialog(getActivity());
                                   dialog.setFileUrl(detailBean.getLocal_download_url());
                                   dialog.show();
                               }
                           }
                       }
                   }
               });
               downloadDialog.show();
           }else {
               //点击图片下载  //任务资源-图片下载
               UMEventBus.getInstance().umEvent(getActivity(),"download_task_picture","picture",detailBean.getId());
               //判断有没有权限
               if(PermissionRequestHelper.isOpenStorage(getActivity())){
                   saveImg(detailBean.getLocal_download_url());
               }else{
                   PermissionRequestHelper permissionRequestHelper = new PermissionRequestHelper();
                   permissionRequestHelper.requestPermissions(getActivity(),new PermissionRequestHelper.OnRequestPermissionListener() {
                       @Override
                       public void onRequestSuccess() {
                           saveImg(detailBean.getLocal_download_url());
                       }

                       @Override
                       public void onRequestFailed() {
                            ToastUtils.safeToast("存储权限获取失败");
                       }
                   },new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE});
               }
           }
        });


        //点击图片事件
        wvMission.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down clears isMove, a move past the touch slop sets it, and up opens the viewer
                // only when it is clear.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //如果移动则设为true，当作图片拖动,将事件交给WebView处理
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        // With a slop of 8 px, a drift of 10 px in x sets the flag; the |= keeps
                        // it true for the rest of the gesture even if the finger returns near the
                        // start.
                        isMove |= Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
                        break;
                    case MotionEvent.ACTION_UP:
                        // The hit test describes the element under the last touch, so an image,
                        // image link or linked image counts as an image tap.
                        WebView.HitTestResult hitTestResult = wvMission.getHitTestResult();
                        if (!isMove && (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                                || hitTestResult.getType() ==  WebView.HitTestResult.IMAGE_ANCHOR_TYPE)) {
                            //打开大图预览
                            String imagePath = hitTestResult.getExtra();
                            // Exact string comparison, so the hit-test extra must equal the URL
                            // extracted from the HTML for the tapped index to be found.
                            for (int i = 0; i < webImgList.size(); i++) {
                                if (webImgList.get(i).equals(imagePath)) {
                                    webImgPosition = i;
                                }
                            }
                            // The viewer is opened only when a bean exists, because its id is sent
                            // along with the image list.
                            if (detailBean != null){
                                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                                intent.putExtra("img_list", webImgList);
                                intent.putExtra("position", webImgPosition);
                                intent.putExtra("id", detailBean.getId());
                                startActivity(intent);
                            }
                        }
                        break;
                }
                // Returning false lets the WebView still receive every event for scrolling,
                // zooming and link handling.
                return false;
            }
        });


        tvOk.setOnClickListener(v -> {
            // Logged-out users are sent to login and the challenge screen is not opened; they must
            // tap again after signing in.
            if (!AccountHelper.getInstance().isLogin()){
                //去登录
                LoginActivity.open(getActivity());
                return;
            }
            ChallengeActivity.open(getAttachContext(),id,type);
        });

    }

    /**
     * 保存图片
     *
     * @param url 图片地址
     */
    final void saveImg(String url) {
        AppDialogs.showPageLoading(getActivity(), "保存中...", false);
        // The blocking fetch runs on a new plain thread, so it is not tied to the fragment
        // lifecycle; only its result message is dropped in onDestroyView.
        Runnable saveFileRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a blocking read and runs off the main thread. On IOException a
                    // message without bytes is posted, so the save reports failure and hides the
                    // loading dialog.
                    byte[] file = BitmapUtil.getFile(url);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = file;
                    // what 0 is the only code the handler acts on, so both the success and failure
                    // paths use it.
                    handle.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    handle.sendEmptyMessage(0);
                }
            }
        };
        new Thread(saveFileRunnable).start();
    }
    @Override
    public void onCaseResult(int commandId, @Nullable Object entity) {
        //提交作业的结果
        if (commandId == RequestCode.COMPLETE_DOWNLOAD){
            ToastUtils.safeToast("提交成功");
        }
    }

    @Override
    public void onCaseError(int errorId, String errorInfo) {
        // Presenter errors are shown to the user as they arrive, whatever the error id.
        ToastUtils.safeToast(errorInfo);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_catalogue;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(handle != null) {
            // A null token clears every pending message, so bytes fetched after the view is torn
            // down are never saved.
            handle.removeCallbacksAndMessages(null);
        }
    }
}
