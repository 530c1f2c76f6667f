/*
 * Shows a list of image paths or URLs in a swipeable pager, with the toolbar showing the current
 * page, and can save the current image to the device. Each path is wrapped as a LocalMedia
 * compress path for ViewPagerAdapter. On save, saveImg downloads the bytes on a worker thread, the
 * handler passes them back to the main thread, and saveImageToGallery watermarks the image, writes
 * a JPEG and asks the media scanner to index it. mPosition is shared by the page listener and the
 * save path, and imgPosList records pages already saved. The back key and the toolbar's left
 * button return imgList with RESULT_CODE_VIEW_IMG.
 */
package com.pridavan.hey_tower.modules.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import com.obrirex.constants.TowerJsConstants;
import com.obrirex.constants.UMEventBus;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.listener.EventListener;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.util.BitmapUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.TopToBottomFinishLayout;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.publish.adapter.ViewPagerAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片查看
 */
public class PlusImgViewActivity extends BaseCorePreloadActivity<NoPresenter> implements ViewPager.OnPageChangeListener {
    /**
     * Filled from the "img_list" extra in initFrom, and the same list goes back to the caller in
     * back(); nothing in this class adds to or removes from it.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Holds one LocalMedia per entry of imgList, in the same order, so a pager index is also an
     * index into imgList.
     */
    private List<LocalMedia> picList = new ArrayList<>();
    private ViewPagerAdapter mAdapter;
    private PreviewViewPager viewPager;
    private CommonToolbar toolbar;
    private AppCompatImageButton imgSave;
    /**
     * Index of the page on screen; onPageSelected keeps it current, and both the save button and
     * imgPosList use it.
     */
    private int mPosition;
    /**
     * Pages already saved; the save button checks it and shows "图片已保存" instead of downloading
     * again.
     */
    private ArrayList<Integer> imgPosList = new ArrayList<>();
    /**
     * True when opened from the publish screen; the save button is then hidden.
     */
    private boolean isPublish;
    /**
     * When above 0, each tap on save also reports an analytics event carrying this value.
     */
    private int id;
    private String uid;
    private String name;
    private TopToBottomFinishLayout layoutBottom;

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        imgList = intent.getStringArrayListExtra("img_list");
        mPosition = intent.getIntExtra("position", 0);
        isPublish = intent.getBooleanExtra("publish", false);
        id = intent.getIntExtra("id", 0);
        uid = intent.getStringExtra("uid");
        name = intent.getStringExtra("name");
    }

    @Override
    protected void initBeforeContentView() {
        StatusBarUtil.transparencyBar(this);
        super.initBeforeContentView();
    }

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_plus_img_view;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        toolbar = findViewById(R.id.toolbar);
        imgSave = findViewById(R.id.imgSave);
        layoutBottom = findViewById(R.id.layoutBottom);
        // The save button stays in the layout but takes no space when isPublish is set.
        if (isPublish) {
            imgSave.setVisibility(View.GONE);
        }
        viewPager.addOnPageChangeListener(this);
        if (imgList != null && imgList.size() > 0) {
            for (String img : imgList) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressPath(img);
                picList.add(localMedia);
            }
        }
        mAdapter = new ViewPagerAdapter(this, picList, name, uid);
        viewPager.setAdapter(mAdapter);
        // The title is one-based over the list size, so position 0 of 5 images reads "1/5".
        toolbar.setTitle((mPosition + 1) + "/" + imgList.size());
        viewPager.setCurrentItem(mPosition);
        initListener();
    }

    @Override
    public boolean useMorePoints() {
        return true;
    }

    public void initListener() {
        layoutBottom.setOnAlphaChangeListener(new TopToBottomFinishLayout.onAlphaChangedListener() {
            @Override
            public void onFinishAction() {
                // A drag-to-dismiss finishes without a result, unlike back(), so the caller's
                // result branch for RESULT_CODE_VIEW_IMG does not run.
                finish();
            }

            @Override
            public void onAlphaChanged(float alpha) {

            }

            @Override
            public void onTranslationYChanged(float translationY) {

            }
        });
        toolbar.setOnLeftClickListener(new CommonToolbar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                back();
            }
        });
        imgSave.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionRequestHelper.isOpenStorage(PlusImgViewActivity.this)) {
                    // A page already in imgPosList gets a toast and no new download.
                    if (imgPosList != null && imgPosList.contains(mPosition)) {
                        ToastUtils.safeToast("图片已保存");
                        return;
                    }
                    saveImg(imgList.get(mPosition));
                } else {
                    // Without storage access, the save runs only after the request succeeds, using
                    // whatever page is current at that moment.
                    new PermissionRequestHelper().requestPermissions(PlusImgViewActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
                        @Override
                        public void onRequestSuccess() {
                            saveImg(imgList.get(mPosition));
                        }

                        @Override
                        public void onRequestFailed() {
                            ToastUtils.safeToast("读写权限获取失败");
                        }
                    }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});

                }
                // The event is sent on every tap, whether the save went ahead, was skipped or is
                // waiting on permission.
                if (id > 0) {
                    UMEventBus.getInstance().umEvent(PlusImgViewActivity.this, "click_allTast_textDownload", "textDownload", id);
                }
            }
        }));
    }

    /**
     * The loading dialog is shown on the main thread. The download runs on a new thread, and the
     * bytes come back through the handler. On IOException the stack trace is printed, and a
     * message without data is posted.
     */
    private void saveImg(String url) {
        // The dialog is not cancelable; each path through saveImageToGallery hides it, including
        // the null-bytes path.
        AppDialogs.showPageLoading(this, "保存中...", false);
        Runnable downLoadImg = new Runnable() {
            @Override
            public void run() {
                byte[] download;
                try {
                    download = getFile(url);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = download;
                    handle.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    // An empty message has a null obj, so the handler passes null bytes on and
                    // saveImageToGallery shows the failure toast.
                    handle.sendEmptyMessage(0);
                }
            }
        };
        new Thread(downLoadImg).start();
    }


    /**
     * Runs on the thread that built the activity, so saveImageToGallery touches views and dialogs
     * on the main thread; what 0 is the only case handled.
     */
    private final Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    byte[] data = (byte[]) msg.obj;
                    saveImageToGallery(getApplicationContext(), data, "TJS");
                    break;
                default:
                    break;
            }
        }
    };

    //返回键
    private void back() {
        // Reuses the launching intent, so its other extras go back to the caller together with
        // img_list.
        Intent backIntent = getIntent();
        backIntent.putStringArrayListExtra("img_list", imgList);
        // PublishActivity matches this result code with REQUEST_CODE_MAIN and replaces its picture
        // list with img_list.
        setResult(TowerJsConstants.RESULT_CODE_VIEW_IMG, backIntent);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mPosition in step with swipes so the title and the save target follow the page on
        // screen.
        mPosition = position;
        toolbar.setTitle((mPosition + 1) + "/" + imgList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Returning true consumes the back key, so the activity closes only through back() and
            // its result is always set.
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取网络图片资源
     */
    private static byte[] getFile(String url) throws IOException {
        URL urlLink = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlLink.openConnection();
        conn.setRequestMethod("GET");
        // Only the connect step is limited to 3 seconds; reads have no timeout set here.
        conn.setConnectTimeout(3000); //设置超时间为3秒
        try (InputStream inStream = conn.getInputStream()) {//通过输入流获取图片数据
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();//获取二进制数组
            byte[] buffer = new byte[2048];
            int len = 0;
            // Copies in 2048-byte chunks until read returns -1, so the whole body ends up in
            // memory in outstream.
            while ((len = inStream.read(buffer)) != -1) {
                outstream.write(buffer, 0, len);
            }
            inStream.close();
            return outstream.toByteArray();
        } finally {
            // Runs after success and after an IOException alike; the exception still reaches the
            // caller in saveImg.
            conn.disconnect();
        }
    }

    /**
     * 保存图片到相册
     */
    public void saveImageToGallery(Context context, byte[] bitmap, String prefix) {
        // Null arrives when the download threw; the dialog is closed before returning.
        if (bitmap == null) {
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast("图片保存失败");
            return;
        }
        Bitmap mBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
        mBitmap = getWaterBitmap(mBitmap);
        // The name is the prefix, a 14-digit timestamp down to the second, then ".jpeg", for
        // example "TJS" plus those digits.
        String picName = prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpeg";
        // Files go to a TOWER folder under the public Downloads directory, and mkdir creates only
        // that last level.
        String sdkStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/TOWER";
        File file = new File(sdkStorageDir);
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = sdkStorageDir + "/" + picName;
        File file2 = new File(fileName);
        try (FileOutputStream fos = new FileOutputStream(file2)) {
            //通过io流的方式来压缩保存图片
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            ToastUtils.safeToast("文件未发现");
            e.printStackTrace();
            AppDialogs.hidePageLoading(this);
            return;
        } catch (IOException e) {
            ToastUtils.safeToast("图片保存出错");
            e.printStackTrace();
            AppDialogs.hidePageLoading(this);
            return;
        } catch (Exception e) {
            ToastUtils.safeToast("图片保存出错");
            e.printStackTrace();
            AppDialogs.hidePageLoading(this);
            return;
        }
        //保存图片后发送广播通知更新数据库
        Uri uri = Uri.fromFile(file2);
        // Without this broadcast the new file may not show in gallery apps until the next media
        // scan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        AppDialogs.hidePageLoading(this);
        ToastUtils.safeToast("图片已保存至相册");
        // Adds mPosition as it stands when the save completes, which is what the duplicate check
        // in the click handler compares against.
        imgPosList.add(mPosition);
    }

    /**
     * bitmap添加水印
     */
    private Bitmap getWaterBitmap(Bitmap src) {
        // With no name and no uid the image is saved without a watermark.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(uid)) {
            return src;
        }
        // The watermark text is name followed directly by uid, with no separator.
        return BitmapUtil.addMultiLinesWatermark(src, name + uid, 16);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handle != null) {
            // Drops any download result still queued, so saveImageToGallery does not run after the
            // activity is gone.
            handle.removeCallbacksAndMessages(null);
        }
    }
}
