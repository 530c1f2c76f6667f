/*
 * Wraps the PictureSelector builder in ready-made calls for picking images, picking one video,
 * taking a photo and previewing media. Every picking call loads thumbnails with GlideEngine,
 * enables paging and starts the picker for a result under PictureConfig.CHOOSE_REQUEST. The
 * calling Activity must therefore handle that request code to receive the chosen LocalMedia items.
 * The preview calls only open a viewer and return nothing, and all methods are static and keep no
 * state between calls.
 */
package com.obrirex.constants;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureConfig;
import com.obrirex.R;
import com.obrirex.glide.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectorConfig {

    public static final String ADD_IMAGE = "ADD_IMAGE";

    /**
     * 多选
     */
    public static void initMultiConfig(Activity activity, int pic_size) {
        // Opens the image gallery in multiple-choice mode (selectionMode 2), allowing up to
        // pic_size picks with no minimum. Each chosen image can be cropped freely, rotated and
        // scaled before it is compressed; GIFs are listed and the in-gallery camera entry is
        // hidden.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .isPageStrategy(true)
                .maxSelectNum(pic_size)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(2)// 多选模式
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .isEnablePreviewAudio(false)
                .isCamera(false)
                .isEnableCrop(true)
                .isCompress(true)
                .isZoomAnim(true)
                .isGif(true)// 是否显示gif图片 true or false
                .circleDimmedLayer(false)
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true) // 裁剪是否可放大缩小图片
                .hideBottomControls(false)
                .isOpenClickSound(false)// 是否开启点击声音
                .isPreviewEggs(true)
                .isNotPreviewDownload(false)
                .synOrAsy(false)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * 多选
     */
    public static void initMultiConfig(Activity activity, int pic_size, List<LocalMedia> localMediaList) {
        // Uses the same settings as the overload above, plus selectionData(localMediaList), which
        // opens the gallery with the given items already ticked so that earlier choices are kept.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .isPageStrategy(true)
                .maxSelectNum(pic_size)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(2)// 多选模式
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .isEnablePreviewAudio(false)
                .isCamera(false)
                .isEnableCrop(true)
                .isCompress(true)
                .isZoomAnim(true)
                .isGif(true)// 是否显示gif图片 true or false
                .circleDimmedLayer(false)
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true) // 裁剪是否可放大缩小图片
                .hideBottomControls(false)
                .isOpenClickSound(false)// 是否开启点击声音
                .isPreviewEggs(true)
                .isNotPreviewDownload(false)
                .synOrAsy(false)
                .selectionData(localMediaList)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * 单选
     */
    public static void initSingleConfig(Activity activity) {
        // Picks a single image, with maxSelectNum 1 and selectionMode 1, and hides GIFs. The crop
        // step uses a circular dimmed layer with neither crop frame nor grid drawn, while the crop
        // box can still be dragged, rotated and scaled.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .isPageStrategy(true)
                .maxSelectNum(1)// 最大图片选择数量,最小传1
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(1)// 单选模式
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .isEnablePreviewAudio(false)
                .isZoomAnim(true)
                .isCamera(false)
                .isEnableCrop(true)
                .isCompress(true)
                .hideBottomControls(false)
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .isOpenClickSound(false)// 是否开启点击声音
                .isPreviewEggs(true)
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true) // 裁剪是否可放大缩小图片
                .synOrAsy(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 拍照
     */
    public static void initCamera(Activity activity) {
        // Opens the camera instead of the gallery, sets no theme, and applies to the captured
        // photo the same circular crop and compression as initSingleConfig.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isPageStrategy(true)
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .isEnablePreviewAudio(false)
                .isZoomAnim(false)
                .isCamera(false)
                .isEnableCrop(true)
                .isCompress(true)
                .hideBottomControls(false)
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .isOpenClickSound(false)// 是否开启点击声音
                .isPreviewEggs(true)
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true) // 裁剪是否可放大缩小图片
                .synOrAsy(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * 单选视频
     */
    public static void initSingleVideoConfig(Activity activity) {
        // Picks one video. Unlike the image calls there is no crop step and compression is off,
        // while video and audio preview are on.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .isPageStrategy(true)
                .isPreviewVideo(true)
                .maxSelectNum(1)// 最大图片选择数量,最小传1
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(1)// 单选模式
                .isPreviewVideo(true)
                .isEnablePreviewAudio(true)
                .isCamera(false)
                .isCompress(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * 外部调用预览
     *
     * @param activity 上下文参数
     * @param lm_temp  预览的媒体，优先使用 AndroidQ 路径
     */
    public static void externalPictureVideo(Activity activity, LocalMedia lm_temp) {

        // Prefers the Android Q copy path and falls back to getPath only when that path is null or
        // empty. lm_temp itself must be non-null, since its getter is called directly.
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_white_style)
                .externalPictureVideo(TextUtils.isEmpty(lm_temp.getAndroidQToPath()) ? lm_temp.getPath() : lm_temp.getAndroidQToPath());
    }

    public static void externalPictureVideo(Activity activity, String url) {

        // A null or empty url returns before any viewer is created, so nothing opens.
        if (TextUtils.isEmpty(url)) {
            return;
        } else {
            PictureSelector.create(activity)
                    .themeStyle(R.style.picture_white_style)
                    .externalPictureVideo(url);
        }
    }


    /**
     * 外部预览图片
     */
    public static void openExternalPreview(Activity activity, int position, List<LocalMedia> list) {
        // Opens a full-screen preview of list starting at index position, using the default style
        // rather than the white one and letting the screen follow device orientation. position
        // should be a valid index into list.
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style) // xml设置主题
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置屏幕方向，默认跟随设备方向
                .isNotPreviewDownload(true)// 预览图片是否显示下载按钮
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, list);
    }


}
