/*
 * Lets the user pick a single video, give it a title and description, and upload it as a multipart
 * request while a progress ring tracks the upload. open passes an id and a type, which initFrom
 * stores; the id becomes the first upload argument and the type chooses sourceType. Tapping the
 * cover opens the picker, and onActivityResult stores the chosen file's path and size. The
 * toolbar's right button checks the title, the file and the size before releaseIntroduction
 * uploads. On success the screen closes; on failure the inputs stay for another try.
 */
package com.pridavan.hey_tower.modules.publish.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.constants.PictureSelectorConfig;
import com.obrirex.glide.GlideUtil;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.http.upload.ProgressRequestBody;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.custom.KbWithWordsCircleProgressBar;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridavan.hey_tower.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class PublishVideoActivity extends BaseCorePreloadActivity<NoPresenter> {

    private CommonToolbar toolbar;
    private RelativeLayout layoutSelectVideo;
    private AppCompatImageView imgVideoCover,imgPlay;
    private AppCompatEditText editTitle, editContent;
    private AppCompatTextView tvStatus;
    private LinearLayout layoutProgress;
    private KbWithWordsCircleProgressBar progressBar;
    /**
     * Read from the "id" extra, defaulting to 0, and sent unchanged as the first argument of
     * setVideoRelease.
     */
    private int secret_mirror_task_id;
    private String sourceType,filePath;//secret_mirror_task 我的角色任务派发   learning_card_son 学习卡分类子类
    private int type;//1   派发任务   2 学习卡分类子类
    /**
     * Byte count of the picked video as LocalMedia reports it; the publish check converts it to
     * whole megabytes.
     */
    private long size;

    public static void open(Context context, int id,int type) {
        Intent intent = new Intent(context, PublishVideoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
        super.initBeforeContentView();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_publish_video;
    }

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        secret_mirror_task_id = intent.getIntExtra("id", 0);
        type = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        this.layoutSelectVideo = (RelativeLayout) findViewById(R.id.layoutSelectVideo);
        this.layoutProgress = (LinearLayout) findViewById(R.id.layoutProgress);
        this.editTitle = (AppCompatEditText) findViewById(R.id.editTitle);
        this.editContent = (AppCompatEditText) findViewById(R.id.editContent);
        this.progressBar = (KbWithWordsCircleProgressBar) findViewById(R.id.progressBar);
        this.toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        this.imgVideoCover = (AppCompatImageView) findViewById(R.id.imgVideoCover);
        this.imgPlay = (AppCompatImageView) findViewById(R.id.imgPlay);
        this.tvStatus = (AppCompatTextView) findViewById(R.id.tvStatus);

        initListener();

    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
        toolbar.setOnRightClickListener(v -> {
            if (TextUtils.isEmpty(ExViewUtil.safeGetEditText(editTitle))) {
                ToastUtils.safeToast("请输入标题!");
                return;
            }
            // The title must be 4 to 40 characters inclusive: 3 is rejected and both 4 and 40
            // pass.
            if (ExViewUtil.safeGetEditText(editTitle).length() < 4 || ExViewUtil.safeGetEditText(editTitle).length() > 40) {
                ToastUtils.safeToast("标题大于4个字且不超过40字");
                return;
            }
            if (TextUtils.isEmpty(filePath)) {
                ToastUtils.safeToast("请选择视频!");
                return;
            }
            // Integer division truncates, so 100 MB plus 500 KB (105,369,600 bytes) works out to
            // 100 and passes; only sizes of 101 whole MB or more are rejected.
            if((size/1024/1024)>100){
                ToastUtils.safeToast("视频不能大于100M");
                return;
            }
            releaseIntroduction(filePath);
        });

        layoutSelectVideo.setOnClickListener(v -> {
            // If storage access is already granted the picker opens at once; otherwise
            // MANAGE_EXTERNAL_STORAGE is requested and the picker opens only after the request
            // succeeds.
            if (PermissionRequestHelper.isOpenStorage(PublishVideoActivity.this)) {
                PictureSelectorConfig.initSingleVideoConfig(PublishVideoActivity.this);
            } else {
                new PermissionRequestHelper().requestPermissions(this, new PermissionRequestHelper.OnRequestPermissionListener() {
                    @Override
                    public void onRequestSuccess() {
                        PictureSelectorConfig.initSingleVideoConfig(PublishVideoActivity.this);
                    }

                    @Override
                    public void onRequestFailed() {
                        ToastUtils.safeToast("存储权限获取失败");
                    }
                }, new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE});
            }
        });

    }

    private void releaseIntroduction(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        ExViewUtil.show(layoutProgress);
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        File videoFile = new File(filePath);
        // Each progress step moves the ring, and at 100 percent the status switches to publishing
        // because the request still waits for the reply.
        ProgressRequestBody videoRequestBody = new ProgressRequestBody(videoFile, "video/mp4", new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                if (percentage == 100) {
                    tvStatus.setText("发布中...");
                }
                progressBar.setProgress(percentage);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
        // The key closes the part name's quote and adds a fileName attribute, so for clip.mp4 it
        // reads video_file"; fileName="clip.mp4 and the part carries the file's name.
        requestBodyMap.put("video_file\"; fileName=\"" + videoFile.getName(), videoRequestBody);

        // Any type other than 1, including the default 0, uploads as learning_card_son.
        if (type == 1) {
            sourceType = "secret_mirror_task";
        } else {
            sourceType = "learning_card_son";
        }

        // Results are observed on the main thread, so both callbacks can touch views directly.
        RetrofitRepository.getApi()
                .setVideoRelease(secret_mirror_task_id,sourceType,2, ExViewUtil.safeGetEditText(editTitle), ExViewUtil.safeGetEditText(editContent), requestBodyMap)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        // Both outcomes hide the progress panel, but only success closes the
                        // screen; after a failure the title, text and file stay set for a retry.
                        ExViewUtil.gone(layoutProgress);
                        ToastUtils.safeToast("发布成功，请耐心等待攻略审核！");
                        finish();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ExViewUtil.gone(layoutProgress);
                        ToastUtils.safeToast("发布失败");
                    }
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under request code 188 is read; any other result leaves
        // filePath and size unchanged.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
            if (resultList.size() > 0) {
                ExViewUtil.show(imgPlay);
                // Each item overwrites size and filePath, so with several items the last one wins;
                // the cover loads from getPath while the upload uses getRealPath.
                for (LocalMedia media : resultList) {
                    size = media.getSize();
                   filePath = media.getRealPath();
                   GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(this),media.getPath(),imgVideoCover,5);
                }
            }
        }

    }
}
