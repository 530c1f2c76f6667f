/*
 * Shows a secret mirror task's description in a web view and offers three actions: viewing the
 * user's work, uploading after login, and downloading source material. The task bean and id come
 * from the arguments bundle in initFrom, and initView reads them, so they must be set first. A
 * download either opens a dialog choosing between a network link and an in-app download, or
 * fetches the file on a background thread and saves it to the gallery through handle. A touch
 * listener turns taps on images in the page into a full-screen viewer over all images found in the
 * description HTML.
 */
package com.pridavan.hey_tower.modules.power.fragment;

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

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.SecretMirrorTaskEditBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.util.BitmapUtil;
import com.obrirex.util.HtmlUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonWebView;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.DownLoadingDialog;
import com.obrirex.view.dialog.DownloadDialog;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.power.activity.ChallengeActivity;
import com.pridavan.hey_tower.modules.power.activity.MirrorMyTaskActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.IOException;
import java.util.ArrayList;

public class SecretMirrorEditIntroFragment extends BaseFragment<NoPresenter> {
    private AppCompatTextView tvDownload, tvUploadTask, tvMyWork;
    private CommonWebView wvMission;
    private int secret_mirror_task_id;
    /**
     * Image sources taken from the description HTML; a tapped image is looked up here by its URL
     * to pick the viewer's starting position.
     */
    private ArrayList<String> webImgList = new ArrayList<>();
    private int webImgPosition;
    /**
     * isMove, downX and downY track the current gesture so that a drag across an image is not
     * treated as a tap.
     */
    private boolean isMove;
    private float downX, downY;

    public SecretMirrorEditIntroFragment() {
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_secret_mirror_edit_intro;
    }

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    /**
     * Set from the arguments bundle and null when there is no bundle or entry; in that case the
     * download click and image viewing do nothing.
     */
    SecretMirrorTaskEditBean detailBean;

    @Override
    protected void initFrom(Bundle bundle) {
        super.initFrom(bundle);
        if (bundle != null) {
            detailBean = (SecretMirrorTaskEditBean) bundle.getSerializable("dataBean");
            // Without an id, 0 is used and passed as is to the work and upload screens.
            secret_mirror_task_id = bundle.getInt("id", 0);
        }
    }

    @Override
    protected void initView(View rootView) {
        tvDownload = rootView.findViewById(R.id.tvDownload);
        tvMyWork = rootView.findViewById(R.id.tvMyWork);
        tvUploadTask = rootView.findViewById(R.id.tvUploadTask);
        wvMission = rootView.findViewById(R.id.wvMission);
        //作业描述
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getContent())) {
            // The image list is filled before the page loads, so it is ready when the first tap
            // arrives.
            webImgList.addAll(HtmlUtils.getImagePath(detailBean.getContent()));
            wvMission.loadDataWithBaseURL(null, HtmlUtils.getHtmlModule(detailBean.getContent()), "text/html", "utf-8", null);
        }

        initListener();
    }

    private void initListener() {
        tvMyWork.setOnClickListener(v -> MirrorMyTaskActivity.open(getAttachContext(), secret_mirror_task_id));
        tvDownload.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            if (detailBean == null)
                return;
            // Material type 1 offers a choice between a link and an in-app download; every other
            // type is saved to the gallery as an image.
            if (detailBean.getSource_material_type() == 1) {
                // Any earlier dialog is dismissed and dropped first, so repeated clicks do not
                // stack dialogs.
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                downloadDialog = new DownloadDialog(getActivity());
                downloadDialog.setType(0);
                downloadDialog.setCallBack(new DownloadDialog.CallBack() {
                    @Override
                    public void onItemClick(int type) {
                        // Type 1 opens the network link with an ACTION_VIEW intent, so the app
                        // that handles the URL takes it, and an empty link does nothing. Any other
                        // value starts the in-app download dialog, or shows a toast when there is
                        // no local URL.
                        if (type == 1) {
                            //网络资源
                            if (TextUtils.isEmpty(detailBean.getBaidu_download_url())) {
                                return;
                            }
                            UMEventBus.getInstance().umEvent(getActivity(), "download_netSource", "netSource", detailBean.getId());
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // The link is trimmed so that surrounding whitespace does not end up
                            // in the parsed Uri.
                            intent.setData(Uri.parse(detailBean.getBaidu_download_url().trim()));
                            startActivity(intent);
                        } else {
                            //手机资源
                            if (TextUtils.isEmpty(detailBean.getLocal_download_url())) {
                                ToastUtils.safeToast("暂无下载资源！");
                                return;
                            }
                            UMEventBus.getInstance().umEvent(getActivity(), "download_localSource", "localSource", detailBean.getId());
                            //显示下载dialog
                            if (getActivity() != null) {
                                dialog = new DownLoadingDialog(getActivity());
                                dialog.setFileUrl(detailBean.getLocal_download_url());
                                dialog.show();
                            }
                        }
                    }
                });
                downloadDialog.show();
            } else {
                UMEventBus.getInstance().umEvent(getActivity(), "download_secret_picture", "picture", detailBean.getId());
                // With storage access the image is saved right away. Otherwise it is saved only
                // after the permission request succeeds, and a failure shows a toast.
                if (PermissionRequestHelper.isOpenStorage(getActivity())) {
                    saveImg(detailBean.getLocal_download_url());
                } else {
                    new PermissionRequestHelper().requestPermissions(getActivity(), new PermissionRequestHelper.OnRequestPermissionListener() {
                                @Override
                                public void onRequestSuccess() {
                                    saveImg(detailBean.getLocal_download_url());
                                }

                                @Override
                                public void onRequestFailed() {
                                    ToastUtils.safeToast("存储权限获取失败");
                                }
                            }
                            , new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});

                }
            }
        });


        wvMission.setOnTouchListener(new View.OnTouchListener() {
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
                        // The or-assignment keeps isMove true once the finger has left the slop,
                        // even if it returns near the starting point.
                        isMove |= Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, the hit test reports what was under the touch; only image
                        // hits count, and only when no move was seen.
                        WebView.HitTestResult htr = wvMission.getHitTestResult();
                        if (!isMove && (htr.getType() == WebView.HitTestResult.IMAGE_TYPE || htr.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                            // The loop keeps the last match, so with duplicate URLs the last
                            // occurrence wins. With no match, webImgPosition keeps its previous
                            // value, which is 0 at first.
                            for (int i = 0; i < webImgList.size(); i++) {
                                if (webImgList.get(i).equals(htr.getExtra())) {
                                    webImgPosition = i;
                                }
                            }
                            if (detailBean != null) {
                                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                                intent.putExtra("img_list", webImgList);
                                intent.putExtra("position", webImgPosition);
                                intent.putExtra("id", detailBean.getId());
                                startActivity(intent);
                            }
                        }
                        break;
                }
                // Returning false lets the web view still handle every event itself, so scrolling
                // and links keep working.
                return false;
            }
        });

        tvUploadTask.setOnClickListener(v -> {
            // Uploading needs login; a guest is sent to the login screen instead.
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getActivity());
                return;
            }
            ChallengeActivity.open(getAttachContext(), secret_mirror_task_id, 100, true);
        });
    }

    /**
     * dialog holds the latest in-app download dialog; downloadDialog holds the choice dialog,
     * which is replaced on each download click.
     */
    DownLoadingDialog dialog;
    private DownloadDialog downloadDialog;

    /**
     * The file is fetched off the main thread, and its bytes are handed to handle so the gallery
     * save runs on the thread that owns handle. On IOException a message without bytes is posted,
     * so the save reports failure and hides the loading indicator.
     */
    final void saveImg(String url) {
        AppDialogs.showPageLoading(getActivity(), "保存中...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = BitmapUtil.getFile(url);
                    // what 0 is the only case handleMessage acts on, and the success and failure
                    // paths both post 0.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = bytes;
                    handle.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    handle.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * this fragment, and handleMessage runs there.
     */
    private final Handler handle = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    byte[] bytes = (byte[]) message.obj;
                    // The activity check skips the save when the fragment was detached while the
                    // file was downloading.
                    if (getActivity() != null) {
                        BitmapUtil.saveImageToGallery(getActivity(), bytes, "TJS");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending result so handleMessage does not act after the view is gone; the
        // download thread itself keeps running.
        if (handle != null) {
            handle.removeCallbacksAndMessages(null);
        }
    }
}
