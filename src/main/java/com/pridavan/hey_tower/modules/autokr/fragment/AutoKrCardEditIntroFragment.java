/*
 * Shows a learning card's HTML content in a web view and offers actions on it: opening the task
 * list, downloading the card's material, viewing a tapped image full-screen and submitting the
 * task. initFrom reads the card bean, task id and type from the arguments before initView builds
 * the screen, and the type decides both the bottom button's label and what it does. Material of
 * type 1 goes through a dialog offering a network link or an in-app download; any other type
 * fetches image bytes on a worker thread and passes them to a Handler that writes them to the
 * gallery. A successful put-in request arrives in onCaseResult, which posts "sub_card" and
 * finishes the activity; the observer registered in initView hides the bottom bar on that same
 * event.
 */
package com.pridavan.hey_tower.modules.autokr.fragment;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.LearningCardEditBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.BitmapUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.HtmlUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonWebView;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.DownLoadingDialog;
import com.obrirex.view.dialog.DownloadDialog;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.AutoKrMyTaskActivity;
import com.pridavan.hey_tower.modules.autokr.activity.CardSubmitActivity;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class AutoKrCardEditIntroFragment extends BaseFragment<AutoKrCardPresenter> implements ICaseView {
    /**
     * Card from the "dataBean" argument; null when there are no arguments, so every handler checks
     * it before use.
     */
    LearningCardEditBean detailBean;

    /**
     * Reset on each ACTION_DOWN and set once a move exceeds the touch slop; ACTION_UP reads it to
     * tell a tap from a scroll.
     */
    private boolean isMove;

    private float downX, downY;

    /**
     * Image URLs taken from the card content in initView, the only place that fills the list;
     * tapped images are matched against it and the whole list is sent to the viewer.
     */
    private ArrayList<String> webImgList = new ArrayList<>();

    /**
     * Not reset between taps, so a tapped image whose URL is absent from the list opens at the
     * previous index, or 0 at first.
     */
    private int webImgPosition;

    private LinearLayout layoutBottom;

    private AppCompatTextView tvUploadTask;

    private AppCompatTextView tvMyWork;
    /**
     * Read from the "id" argument with a default of 0; passed to the task list, the put-in request
     * and the submit screen.
     */
    private int secret_mirror_task_id;
    private AppCompatTextView tvDownload;
    private CommonWebView wvMission;
    /**
     * 0 selects the put-in-slot path with the "重新提交" label; any other value selects the submit
     * screen with "完成任务".
     */
    private int type;

    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    @Override
    protected void initFrom(Bundle bundle) {
        super.initFrom(bundle);
        if (bundle != null) {
            detailBean = (LearningCardEditBean) bundle.getSerializable("dataBean");
            secret_mirror_task_id = bundle.getInt("id", 0);
            type=bundle.getInt("type",0);
        }
    }

    @Override
    protected void initView(View v) {
        tvDownload = v.findViewById(R.id.tvDownload);
        tvMyWork = v.findViewById(R.id.tvMyWork);
        tvUploadTask = v.findViewById(R.id.tvUploadTask);
        wvMission = v.findViewById(R.id.wvMission);
        layoutBottom = v.findViewById(R.id.layoutBottom);
        initListener();
        // The activity, not the fragment, is the lifecycle owner, so the observer follows the
        // activity's lifecycle; onCaseResult posts this same key.
        LiveEventBus.get("sub_card", String.class).observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String str) {
                ExViewUtil.gone(layoutBottom);
            }
        });
        if (detailBean != null) {
            if (!TextUtils.isEmpty(detailBean.getContent())) {
                webImgList.addAll(HtmlUtils.getImagePath(detailBean.getContent()));
                wvMission.loadDataWithBaseURL(null, HtmlUtils.getHtmlModule(detailBean.getContent()), "text/html", "utf-8", null);
            }
            // With type 0 the bar is shown only when is_submited is 0; otherwise only when
            // is_submit_work is 1. In the remaining cases this code leaves the bar's visibility
            // unchanged.
            if(type==0){ if (detailBean.getIs_submited() == 0) {
                    ExViewUtil.show(layoutBottom);
                    ExViewUtil.safeSetText(tvUploadTask, "重新提交");
                }
            }else {
                if (detailBean.getIs_submit_work() ==1) {
                    ExViewUtil.show(layoutBottom);
                    ExViewUtil.safeSetText(tvUploadTask, "完成任务");
                }
            }
        }

    }


    private void initListener() {

        tvMyWork.setOnClickListener(view -> {
            AutoKrMyTaskActivity.open(getAttachContext(), secret_mirror_task_id);
        });
        tvDownload.setOnClickListener(view -> {
            if (getActivity() == null) return;
            if (detailBean == null) return;
            // Type 1 opens the choice dialog; every other type saves the local download URL
            // straight to the gallery as an image.
            if (detailBean.getSource_material_type() == 1) {
                // Any earlier dialog is dismissed first so the field holds just the one being
                // shown.
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                downloadDialog = new DownloadDialog(getActivity());
                downloadDialog.setType(0);
                // The callback's own type parameter hides the field inside this lambda; 1 means
                // the network link, anything else the in-app download.
                downloadDialog.setCallBack(type -> {
                    if (detailBean == null) return;

                    if (type == 1) {
                        if (TextUtils.isEmpty(detailBean.getBaidu_download_url())) return;
                        UMEventBus.getInstance().umEvent(getActivity(), "download_card_netSource", "netSource", detailBean.getId());
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // The URL is trimmed before parsing, and the VIEW action leaves it to the
                        // system to choose which app opens it.
                        Uri contentUrl = Uri.parse(detailBean.getBaidu_download_url().trim());
                        intent.setData(contentUrl);
                        startActivity(intent);
                    } else {
                        if (TextUtils.isEmpty(detailBean.getLocal_download_url())) {
                            ToastUtils.safeToast("暂无下载资源！");
                            return;
                        }

                        UMEventBus.getInstance().umEvent(getActivity(), "download_card_localSource", "localSource", detailBean.getId());
                        if (getActivity() != null) {
                            dialog = new DownLoadingDialog(getActivity());
                            dialog.setFileUrl(detailBean.getLocal_download_url());
                            dialog.show();

                        }
                    }
                });
                downloadDialog.show();
            } else {

                UMEventBus.getInstance().umEvent(getActivity(), "download_card_picture", "picture", detailBean.getId());

                // Both the direct path and a granted request end in saveImg with the same URL; a
                // refusal only shows a toast.
                if (PermissionRequestHelper.isOpenStorage(getActivity())) {
                    saveImg(detailBean.getLocal_download_url());
                } else {
                    PermissionRequestHelper permissionRequestHelper = new PermissionRequestHelper();
                    permissionRequestHelper.requestPermissions(getActivity(), new PermissionRequestHelper.OnRequestPermissionListener() {
                        @Override
                        public void onRequestSuccess() {
                            saveImg(detailBean.getLocal_download_url());
                        }

                        @Override
                        public void onRequestFailed() {
                            ToastUtils.safeToast("存储权限获取失败");
                        }
                    }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
                }
            }

        });


        //富文本wb点击事件
        wvMission.setOnTouchListener(new View.OnTouchListener() {


            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A finger that stays within the touch slop still makes a tap.
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        isMove |= Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
                        break;

                    case MotionEvent.ACTION_UP:
                        // Read on ACTION_UP, after the web view has seen the whole gesture, so the
                        // result reflects the element under this tap.
                        WebView.HitTestResult result = wvMission.getHitTestResult();
                        if (!isMove && (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                                result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE ||
                                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {

                            // The loop does not stop at a match, so with duplicates the last one
                            // wins: for [a, b, a] a tap on a gives position 2.
                            for (int i = 0; i < webImgList.size(); i++) {
                                if (webImgList.get(i).equals(result.getExtra())) {
                                    webImgPosition = i;
                                }
                            }

                            // The bean is required here because its id goes into the viewer's
                            // extras.
                            if (detailBean != null) {
                                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                                intent.putExtra("img_list", webImgList);
                                intent.putExtra("position", webImgPosition);
                                intent.putExtra("id", detailBean.getId());
                                startActivity(intent);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch to the web view, so scrolling and links keep
                // working alongside this listener.
                return false;
            }
        });
        //放入卡槽事件
        tvUploadTask.setOnClickListener(view -> {
            // Both submit paths need a logged-in account; otherwise the login screen opens and
            // nothing is sent.
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getActivity());
                return;
            }
            // Type 0 sends PUT_IN_LEARN_CARD with the task id and 1, and the answer comes back in
            // onCaseResult or onCaseError; other types hand off to CardSubmitActivity.
            if(type==0) {
                //放入卡槽
                getPresenter().requestCase(RequestCode.PUT_IN_LEARN_CARD, new AutoKrCardPresenter.PutInLearningCardParams(secret_mirror_task_id,1));
            }else {
                CardSubmitActivity.open(getAttachContext(),secret_mirror_task_id);
            }

        });
    }

    /**
     * Replaced on each in-app download, so it refers only to the newest downloading dialog.
     */
    DownLoadingDialog dialog;
    private DownloadDialog downloadDialog;
    /**
     * Messages with what 0 carry image bytes from the saveImg worker thread, or none when the
     * download failed. Saving, which also hides the saving spinner, runs here, on the thread that
     * created this Handler.
     */
    private final Handler handle = new Handler() {
        @Override

        public void handleMessage(@NonNull Message msg) {
            // What 0 is the only code sent; after a failed download obj is null, and the only
            // check made before saving is that the fragment still has an activity.
            if (msg.what == 0) {
                byte[] content = (byte[]) msg.obj;
                if (getActivity()!=null){
                    BitmapUtil.saveImageToGallery(getActivity(), content,"TJS");
                }
            }
        }
    };

    /**
     * Shows the "保存中..." page loader, then starts a new thread on every call, so repeated taps run
     * downloads in parallel.
     */
    final void saveImg(final String url) {
        AppDialogs.showPageLoading(getActivity(), "保存中...", false);
        new Thread(new Runnable() {//起线程来
            @Override
            public void run() {
                byte[] content = null;

                try {
                    // BitmapUtil.getFile may throw IOException, in which case the catch below
                    // sends an empty what-0 message instead.
                    content = BitmapUtil.getFile(url);
                    Message msg = new Message();//通过Message来传递这个图片信息

                    msg.what = 0;
                    msg.obj = content;
                    handle.sendMessage(msg);//传递
                } catch (IOException e) {
                    e.printStackTrace();
                    handle.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handle != null) {
            // Clears messages still queued, so a download result that has been posted but not yet
            // handled is not saved once the view is gone.
            handle.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onCaseResult(int caseId, Object object) {
        // Only PUT_IN_LEARN_CARD is handled; results for other case ids are ignored.
        if (caseId == RequestCode.PUT_IN_LEARN_CARD) {
            ToastUtils.safeToast("放入卡槽成功！");
            // Other observers of "sub_card", including the one in initView, react to this before
            // the activity finishes.
            LiveEventBus.get("sub_card").post("");
            if (getActivity()!=null){
                getActivity().finish();
            }
        }
    }
    @Override
    public void onCaseError(int caseId, String errorMessage) {
        // Errors for every case id, the put-in request included, are shown only as a toast.
        ToastUtils.safeToast(errorMessage);
    }

    @Override
    public int onCreateViewLayoutId() {

        return R.layout.fragment_secret_mirror_edit_intro;
    }
}
