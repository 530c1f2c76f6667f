/*
 * Opens the PictureSelector image gallery in multi-pick or single-pick mode, images only and
 * loaded through the Glide engine. Both modes show a camera entry, crop and compress, and start
 * with forResult(PictureConfig.CHOOSE_REQUEST). The calling activity gets the picks back under
 * that request code. Because both methods use the same code, a caller using both must track which
 * mode it opened.
 */
package com.common.contants;

import android.app.Activity;

import com.obrirex.glide.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectorConfig {
    /**
     * 多选
     *
     * @param activity 发起选择的页面
     * @param maxSelectNum 可选择图片的数量
     */
    public static void initMultiConfig(Activity activity, int maxSelectNum) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(0)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)//是否压缩
                .isGif(false)//是否显示gif图片
                .circleDimmedLayer(false)
                .openClickSound(false)
                .previewEggs(true)
                .isNotPreviewDownload(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 单选
     *
     * @param activity 发起选择的页面
     */
    public static void initSingleConfig(Activity activity) {
        // Crop uses a circular dimmed overlay with frame and grid hidden and free-style cropping
        // off, while glideOverride(130, 130) sets the thumbnail load size in the grid.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(0)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .glideOverride(130, 130)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .rotateEnabled(true)//是否可旋转图片
                .scaleEnabled(true)//裁剪是否可放大缩小图片
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
