/*
 * Static helpers that load a URL into an ImageView with a fixed set of Glide options: rounded
 * corners with per-screen placeholder and error images, a blurred variant, and a circular avatar.
 * Each call builds a fresh request, starts it with into() and returns at once; the image is set on
 * the view when loading finishes.
 */
package com.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.common.R;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.Utils;
import com.obrirex.glide.GlideApp;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideUtil extends AppGlideModule {
    /**
     * 圆角图片，加载失败时显示动态加载失败图
     */
    public static void loadGrayscaleImage(Context context, String url, ImageView iv, int radius) {
        // dp2px turns the radius from dp into pixels for the screen density, e.g. 8 dp on a 3x
        // screen is 24 px.
        CornerTransform transformation = new CornerTransform(Utils.getApp(), SizeUtils.dp2px(radius));
        transformation.setExceptCorner(false, false, false, false);
        // The request is tied to the application context from Utils.getApp(); NONE keeps nothing
        // on disk, so every load not served from memory fetches the URL again.
        GlideApp.with(Utils.getApp())
            .asBitmap()
            .apply(new RequestOptions()
                .placeholder(R.drawable.shape_tag)
                .error(R.drawable.picture_user_dynamic_loadingfailed)
                .centerCrop()
            )
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .dontAnimate()
            .transform(transformation)
            .load(url)
            .into(iv);
    }

    /**
     * 发现模块-发现标签
     */
    public static void loadTagImage(String url, ImageView imageView, int radius) {
        CornerTransform transformation = new CornerTransform(Utils.getApp(), SizeUtils.dp2px(radius));
        transformation.setExceptCorner(false, false, false, false);

        // apply merges only the fields set on the new RequestOptions, so the cache settings
        // chained before it stay in effect.
        GlideApp.with(Utils.getApp())
            .asBitmap()
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .apply(new RequestOptions()
                .placeholder(R.drawable.shape_tag)
                .error(R.drawable.piture_find_label_loadingfailed)
                .centerCrop()
            )
            .transform(transformation)
            .dontAnimate()
            .load(url)
            .into(imageView);
    }

    /**
     * 发现模块-banner
     */
    public static void loadBannerImage(String url, ImageView imageView, int radius) {
        CornerTransform transformation = new CornerTransform(Utils.getApp(), SizeUtils.dp2px(radius));
        transformation.setExceptCorner(false, false, false, false);

        // Same chain as loadTagImage, differing only in the error drawable.
        GlideApp.with(Utils.getApp())
            .asBitmap()
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .apply(new RequestOptions()
                .placeholder(R.drawable.shape_tag)
                .error(R.drawable.picture_find_banner_loadingfailed)
                .centerCrop()
            )
            .transform(transformation)
            .dontAnimate()
            .load(url)
            .into(imageView);
    }

    public static void loadTransformImage(Context context, String urlString, ImageView imageView, int radius) {
        // Here radius is handed to BlurTransformation unchanged as the blur radius, not converted
        // from dp.
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(urlString);
        // RESOURCE stores the blurred result on disk, so a repeat load of the same URL and radius
        // skips decoding and blurring again; the cross-fade runs when the image replaces what the
        // view showed.
        drawableRequestBuilder
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius)))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView);
    }

    /**
     * 加载头像
     */
    public static void loadAvatarImage(String picUrl, ImageView imageView) {
        // false leaves the memory cache in use, and sharing one drawable for placeholder and error
        // makes a failed load look like one still in progress.
        GlideApp.with(Utils.getApp())
            .load(picUrl)
            // 设置跳过内存缓存
            .skipMemoryCache(false)
            // 设置缓存策略
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            // 占位图
            .placeholder(R.drawable.picture_user_loading)
            .error(R.drawable.picture_user_loading)
            .circleCrop()
            .dontAnimate()
            .into(imageView);
    }
}
