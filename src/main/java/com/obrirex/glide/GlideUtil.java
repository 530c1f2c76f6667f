/*
 * Static helpers that load a URL into an ImageView with fixed presets: decode type (Bitmap, GIF or
 * default Drawable), placeholder or error drawable, corner, crop or fit transformation, and
 * caching. Each helper first passes its context through isContextNull. That method substitutes the
 * application context when the given one is null or belongs to a finishing or destroyed Activity,
 * so a load is not started against a dead screen. The class extends AppGlideModule but overrides
 * none of its methods.
 */
package com.obrirex.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.obrirex.R;
import com.obrirex.util.Utils;

public class GlideUtil extends AppGlideModule {

    /**
     * 四角圆角图片
     *
     * @param context
     * @param url          图片路径
     * @param imageView    图片控件
     * @param radius       圆角大小
     */
    public static void loadGrayscaleImage(Context context, String url, ImageView imageView, int radius) {
        // All four corners are rounded by radius through CornerTransform. dontAnimate drops the
        // cross-fade, so the rounded bitmap replaces the placeholder at once.
        GlideApp.with(isContextNull(context))
                .asBitmap()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.shape_tag)
                        .transform(new CornerTransform(radius, CornerTransform.CornerType.ALL)))
                .dontAnimate()
                .load(url)
                .into(imageView);
    }

    /**
     * 顶部圆角图片
     *
     * @param radius       圆角大小
     * @param isLine       未使用
     */
    public static void loadGrayscaleImage(Context context, String url, ImageView imageView, int radius, boolean isLine) {
        // Same chain as the four-corner version but with CornerType.TOP; the extra boolean only
        // selects this overload.
        GlideApp.with(isContextNull(context))
                .asBitmap()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.shape_tag)
                        .transform(new CornerTransform(radius, CornerTransform.CornerType.TOP)))
                .dontAnimate()
                .load(url)
                .into(imageView);
    }

    /**
     * 右上角圆角图片
     *
     * @param radius       圆角大小
     * @param isLine       未使用
     * @param isGray       未使用
     */
    public static void loadGrayscaleImage(Context context, String url, ImageView imageView, int radius, boolean isLine, boolean isGray) {
        // Uses CornerType.TOP_RIGHT; the two booleans only distinguish this overload from the
        // others.
        GlideApp.with(isContextNull(context))
                .asBitmap()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.shape_tag)
                        .transform(new CornerTransform(radius, CornerTransform.CornerType.TOP_RIGHT)))
                .dontAnimate()
                .load(url)
                .into(imageView);
    }

    public static void loadTagImage(Context context, String url, ImageView imageView, int radius) {
        // The memory cache stays on while DiskCacheStrategy.NONE keeps results off disk, so a tag
        // image is fetched again once it leaves memory. The RequestOptions applied afterwards set
        // only placeholder and transform, so the merge keeps these cache settings.
        GlideApp.with(isContextNull(context))
                .asBitmap()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.shape_tag)
                        .transform(new TagCornerTransform(radius, TagCornerTransform.CornerType.ALL)))
                .dontAnimate()
                .load(url)
                .into(imageView);
    }

    public static void loadBannerImage(Context context, String url, ImageView imageView, int radius) {
        // Same chain as the four-corner loadGrayscaleImage, offered as its own entry point for
        // banners.
        GlideApp.with(isContextNull(context))
                .asBitmap()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.shape_tag)
                        .transform(new CornerTransform(radius, CornerTransform.CornerType.ALL)))
                .dontAnimate()
                .load(url)
                .into(imageView);
    }

    /**
     * 以 fitCenter 方式加载Bitmap，加载结果通过回调通知
     *
     * @param context 上下文
     * @param url 网络地址
     * @param imageView 图片所在容器
     * @param requestListener 回调
     */
    public static void loadForeground(Context context, String url, ImageView imageView, RequestListener requestListener) {
        // The listener replaces any earlier one and receives the success or failure callback. If
        // its method returns true, Glide leaves imageView untouched and the caller must set the
        // result itself.
        GlideApp.with(isContextNull(context))
                .asBitmap()
                .skipMemoryCache(true) //Glide默认会将内存加载过的图片进行缓存，这里跳过内存加载
                .diskCacheStrategy(DiskCacheStrategy.ALL) //磁盘缓存原始图和转换图
                .fitCenter()
                .load(url)
                .dontAnimate()
                .listener(requestListener)
                .into(imageView);
    }

    /**
     * Same as loadForeground, except that centerCrop fills the view and trims the overflow instead
     * of fitting the whole image inside it.
     */
    public static void loadBackground(Context context, String url, ImageView imageView, RequestListener requestListener) {
        GlideApp.with(isContextNull(context))
                .asBitmap()
                .skipMemoryCache(true) //Glide默认会将内存加载过的图片进行缓存，这里跳过内存加载
                .diskCacheStrategy(DiskCacheStrategy.ALL) //磁盘缓存原始图和转换图
                .centerCrop()
                .load(url)
                .dontAnimate()
                .listener(requestListener)
                .into(imageView);
    }

    /**
     * Gif动图
     *
     * @param context
     * @param url
     * @param imageView
     * @param radius
     */
    public static void loadGifImage(Context context, String url, ImageView imageView, int radius) {
        // asGif makes the load fail for non-GIF data instead of showing a still image. RESOURCE
        // stores only the decoded, transformed result on disk.
        GlideApp.with(isContextNull(context))
                .asGif()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.shape_tag)
                        .transform(new CornerTransform(radius, CornerTransform.CornerType.ALL)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .load(url)
                .into(imageView);
    }

    /**
     * 顶部圆角的Gif动图
     *
     * @param radius      圆角大小
     * @param isLine      未使用
     */
    public static void loadGifImage(Context context, String url, ImageView imageView, int radius, boolean isLine) {
        // Rounds only the top corners; the boolean only picks this overload.
        GlideApp.with(isContextNull(context))
                .asGif()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.shape_tag)
                        .transform(new CornerTransform(radius, CornerTransform.CornerType.TOP)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载头像CircleCrop
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadAvatarImage(Context context,String url,ImageView imageView){
        // No asBitmap here, so the default Drawable request is used. With no placeholder set, the
        // view is blank while loading, and the error drawable is shown on failure.
        GlideApp.with(isContextNull(context))
                .load(url)
                .skipMemoryCache(false)
                .error(R.drawable.shape_head_img)
                .circleCrop()
                .dontAnimate()
                .into(imageView);
    }

    /**
     * context 为 null 或 Activity 已销毁/正在结束时返回 Application Context
     */
    public static Context isContextNull(Context context) {
        // A live Activity or any non-Activity context is returned unchanged. Glide's with() throws
        // for a destroyed Activity, so the fallback ties the load to the application lifecycle
        // instead, where closing the screen does not cancel it.
        if (context != null) {
            if (context instanceof Activity && isDestroy((Activity)context)) {
                return Utils.getApp();
            }
        } else {
            return Utils.getApp();
        }
        return context;
    }

    /**
     * Activity 是否destroyed or finishing
     */
    public static boolean isDestroy(Activity activity) {
        // A null Activity counts as destroyed, so callers need no separate null check; isDestroyed
        // requires API level 17 or higher.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
