/*
 * Shares an image or a web link to WeChat, WeChat Moments, Sina Weibo, QQ and QQ Zone through the
 * Umeng social-share SDK. One lazily created instance is set up with init, which stores the
 * context and registers each platform's keys and file provider before any share is made.
 * shareImage opens a share board and shares to whichever platform the user taps, while
 * shareSinglePlatform sends a titled link with a thumbnail straight to one given platform. Both
 * replace the shared mShareListener with a new CustomShareListener, which reports success, failure
 * or cancel with a toast.
 */
package com.obrirex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

/**
 * 完成第三方的分享 (新浪微博，qq，微信)
 */

public class UMShareUtil {
    private ShareAction mShareAction;
    Context mContext;
    private UMShareListener mShareListener;
    static String TAG = "UMShareUtil";

    public static UMShareUtil umShareUtil;

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static UMShareUtil getInstance() {
        if (umShareUtil == null) {
            synchronized (UMShareUtil.class) {
                if (umShareUtil == null) {
                    umShareUtil = new UMShareUtil();
                }
            }
        }
        return umShareUtil;
    }

    public void init(Context context) {
        mContext = context;
        initWXQQShare();
    }

    /**
     * All three platforms get the same file provider authority, so the SDK can pass shared files
     * to the other apps through that one provider.
     */
    public void initWXQQShare() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setWXFileProvider("com.provider.UtilsFileProvider");
        PlatformConfig.setQQFileProvider("com.provider.UtilsFileProvider");
        PlatformConfig.setSinaFileProvider("com.provider.UtilsFileProvider");

    }

    public void shareImage(Activity activity,final Bitmap bitmap) {
        // A null bitmap is logged and the method returns before the board is built, so nothing is
        // shown to the user.
        if (bitmap == null) {
            Log.e(TAG, "bitmap为空");
            return;
        }
        final UMImage image = new UMImage(activity, bitmap);
        mShareListener = new CustomShareListener(activity);
        // The board lists five platforms; the tap handler builds a second ShareAction for the
        // chosen platform, reusing the same image and listener.
        final ShareAction shareBoardAction =  new ShareAction(activity).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
        ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                ShareAction shareAction = new ShareAction(activity).withMedia(image)
                        .setPlatform(share_media)//传入平台
                        .setCallback(mShareListener);//回调监听器
                shareAction.share();
            }
        });
        ShareBoardConfig config = new ShareBoardConfig();
        // BG_SHAPE_NONE removes the background shape drawn behind each platform icon on the board.
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareBoardAction.open(config);
    }

    /**
     * 分享单个的 平台分享 Web URL 标题
     * shareMedia  平台
     * url 链接
     * title 标题
     * content 简介
     *
     * @param url
     * @param title
     * @param content
     */
    public void shareSinglePlatform(Activity activity,String thumbUrl,SHARE_MEDIA shareMedia, String url, String title, String content) {
        // An empty or null link shows a toast and returns before the listener or any media is
        // created.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.safeToast("获取分享链接失败！");
            return;
        }
        mShareListener = new CustomShareListener(activity);

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(content);//描述
        // The thumbnail is built from thumbUrl as given and is set even when that string is empty.
        UMImage umImage = new UMImage(activity,thumbUrl);
        web.setThumb(umImage);  //缩略图
        ShareAction shareAction = new ShareAction(activity).withMedia(web)
                .setPlatform(shareMedia)//传入平台
                .setCallback(mShareListener);//回调监听器
        shareAction.share();
    }

    /**
     * Holds the activity only through a WeakReference, so a late callback does not keep it alive;
     * each callback ignores which platform it came from.
     */
    private class CustomShareListener implements UMShareListener {

        private WeakReference<Activity> mActivity;

        public CustomShareListener(Activity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            //   分享开始的回调

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.safeToast("分享成功！");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.safeToast("分享失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.safeToast("分享取消！");
        }
    }


}
