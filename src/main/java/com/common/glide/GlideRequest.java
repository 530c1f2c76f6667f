/*
 * Narrows the return type of Glide's chainable RequestBuilder methods to GlideRequest, so a call
 * chain begun from GlideRequests keeps this type through to into(). Each override only calls the
 * superclass method and casts the result. The class adds no fields, so options, model and
 * listeners all live in the superclass. The casts succeed as long as the superclass hands back
 * this builder or a clone of it, which keeps the runtime class; any other object would throw
 * ClassCastException. Callers set options, pick a model with a load overload, then start the
 * request, and can clone() a configured builder to reuse it.
 */
package com.common.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in com.common.glide, such as GlideRequests.as, creates
     * requests. transcodeClass fixes the type the finished request delivers, e.g. Bitmap.class for
     * a request begun with asBitmap.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies an existing builder's settings into a request with a different result type;
     * getDownloadOnlyRequest uses it to derive a File request from this one.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // DOWNLOAD_ONLY_OPTIONS is applied to the new File builder, not to this one, so the
        // request the caller is configuring keeps its own options.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * @see RequestBuilder#sizeMultiplier(float)
     */
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // The cast is unchecked because of erasure: only the GlideRequest class is verified at
        // runtime, never TranscodeType. Glide expects a multiplier from 0 to 1, so 0.5 with a
        // 400x300 target loads a 200x150 image.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see RequestBuilder#useUnlimitedSourceGeneratorsPool(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * @see RequestBuilder#useAnimationPool(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * @see RequestBuilder#onlyRetrieveFromCache(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true, a resource absent from the memory and disk caches makes the request fail
        // rather than being fetched from its source.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    /**
     * @see BaseRequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * @see BaseRequestOptions#priority(Priority)
     */
    @Override
    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * @see BaseRequestOptions#placeholder(Drawable)
     */
    @Override
    public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * @see BaseRequestOptions#placeholder(int)
     */
    @Override
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        // The resource-id and Drawable forms set the same placeholder; whichever is called last is
        // shown while the load is pending.
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    /**
     * @see BaseRequestOptions#fallback(Drawable)
     */
    @Override
    public GlideRequest<TranscodeType> fallback(Drawable drawable) {
        // The fallback is shown when the model given to load is null; without one, the error image
        // is used for that case.
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    /**
     * @see BaseRequestOptions#fallback(int)
     */
    @Override
    public GlideRequest<TranscodeType> fallback(int resourceId) {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    /**
     * @see BaseRequestOptions#error(Drawable)
     */
    @Override
    public GlideRequest<TranscodeType> error(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    /**
     * @see BaseRequestOptions#error(int)
     */
    @Override
    public GlideRequest<TranscodeType> error(int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    /**
     * @see BaseRequestOptions#theme(Resources.Theme)
     */
    @Override
    public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * @see BaseRequestOptions#skipMemoryCache(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        // false keeps the memory cache in use; only true makes the request bypass it.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    /**
     * @see BaseRequestOptions#override(int, int)
     */
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    /**
     * @see BaseRequestOptions#override(int)
     */
    @Override
    public GlideRequest<TranscodeType> override(int size) {
        // Uses one value for both sides: override(200) is override(200, 200), a 200x200 pixel
        // target whatever the view's size.
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    /**
     * @see BaseRequestOptions#signature(Key)
     */
    @Override
    public GlideRequest<TranscodeType> signature(Key key) {
        // The key becomes part of the cache key, so changing it, for example to a file's
        // last-modified time, makes a new load miss entries cached under the old key.
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    /**
     * @see BaseRequestOptions#set(Option, Object)
     */
    @Override
    public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y value) {
        // Y ties the value's type to the option at compile time, so a value of the wrong type does
        // not compile.
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    /**
     * @see BaseRequestOptions#decode(Class)
     */
    @Override
    public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * @see BaseRequestOptions#encodeFormat(Bitmap.CompressFormat)
     */
    @Override
    public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * @see BaseRequestOptions#encodeQuality(int)
     */
    @Override
    public GlideRequest<TranscodeType> encodeQuality(int quality) {
        // Quality runs from 0 to 100 and is used with encodeFormat when a Bitmap is written to the
        // disk cache.
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * @see BaseRequestOptions#frame(long)
     */
    @Override
    public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
        // The time is in microseconds, so 2_000_000 picks the video frame at two seconds.
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     * @see BaseRequestOptions#format(DecodeFormat)
     */
    @Override
    public GlideRequest<TranscodeType> format(DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }

    /**
     * @see BaseRequestOptions#disallowHardwareConfig()
     */
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * @see BaseRequestOptions#downsample(DownsampleStrategy)
     */
    @Override
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    /**
     * @see BaseRequestOptions#timeout(int)
     */
    @Override
    public GlideRequest<TranscodeType> timeout(int timeout) {
        return (GlideRequest<TranscodeType>) super.timeout(timeout);
    }

    /**
     * @see BaseRequestOptions#optionalCenterCrop()
     */
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional variants apply the transformation only when the decoded resource type has
        // one available and otherwise leave the image as decoded, while the plain variants below
        // treat a missing one as an error.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * @see BaseRequestOptions#centerCrop()
     */
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    /**
     * @see BaseRequestOptions#optionalFitCenter()
     */
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * @see BaseRequestOptions#fitCenter()
     */
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    /**
     * @see BaseRequestOptions#optionalCenterInside()
     */
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * @see BaseRequestOptions#centerInside()
     */
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    /**
     * @see BaseRequestOptions#optionalCircleCrop()
     */
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * @see BaseRequestOptions#circleCrop()
     */
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * @see BaseRequestOptions#transform(Transformation)
     */
    @Override
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    /**
     * @see BaseRequestOptions#transform(Transformation[])
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap>... transformations) {
        // Several transformations are combined into one and run in array order, e.g. a crop first
        // and then a rounded-corner pass on the cropped bitmap.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    /**
     * @see BaseRequestOptions#transforms(Transformation[])
     */
    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        // Deprecated name for the varargs transform above, with the same effect.
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    /**
     * @see BaseRequestOptions#optionalTransform(Transformation)
     */
    @Override
    public GlideRequest<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * @see BaseRequestOptions#optionalTransform(Class, Transformation)
     */
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(Class<Y> resourceClass,
                                                             Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * @see BaseRequestOptions#transform(Class, Transformation)
     */
    @Override
    public <Y> GlideRequest<TranscodeType> transform(Class<Y> resourceClass,
                                                     Transformation<Y> transformation) {
        // resourceClass picks the decoded type the transformation targets, e.g. Bitmap.class or
        // GifDrawable.class; the optional form above leaves loads that never produce that type
        // untransformed.
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    /**
     * @see BaseRequestOptions#dontTransform()
     */
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        // Clears transformations set earlier, including any that would otherwise be derived from
        // the target ImageView's scale type when into() is called.
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    /**
     * @see BaseRequestOptions#dontAnimate()
     */
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * @see RequestBuilder#apply(BaseRequestOptions)
     */
    @Override
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // Only the fields explicitly set on requestOptions are copied; fields left unset there
        // keep this builder's values, so a setting chained before apply is overwritten only when
        // requestOptions also sets it.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * @see RequestBuilder#transition(TransitionOptions)
     */
    @Override
    public GlideRequest<TranscodeType> transition(
            TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * @see RequestBuilder#listener(RequestListener)
     */
    @Override
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // Replaces all listeners registered earlier, whereas addListener below appends, so several
        // listeners can observe one request.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    /**
     * @see RequestBuilder#addListener(RequestListener)
     */
    @Override
    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * @see RequestBuilder#error(RequestBuilder)
     */
    @Override
    public GlideRequest<TranscodeType> error(RequestBuilder<TranscodeType> errorBuilder) {
        // Unlike error(int) and error(Drawable), which only show a drawable, this runs a whole
        // second request when the main one fails, e.g. the same image from a backup URL.
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }

    /**
     * @see RequestBuilder#thumbnail(RequestBuilder)
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>) super.thumbnail(builder);
    }

    /**
     * @see RequestBuilder#thumbnail(RequestBuilder[])
     */
    @Override
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public final GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... builders) {
        // @SafeVarargs is only allowed on methods that cannot be overridden, hence final here.
        return (GlideRequest<TranscodeType>) super.thumbnail(builders);
    }

    /**
     * @see RequestBuilder#thumbnail(float)
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Loads the same model once more at a fraction of the target size and shows it until the
        // full image arrives; 0.1 with a 400x400 target gives 40x40.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * @see RequestBuilder#load(Object)
     */
    @Override
    public GlideRequest<TranscodeType> load(Object model) {
        // Accepts any model type Glide can handle; the typed overloads below are chosen at compile
        // time when the argument's static type matches.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * @see RequestBuilder#load(Bitmap)
     */
    @Override
    public GlideRequest<TranscodeType> load(Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    /**
     * @see RequestBuilder#load(Drawable)
     */
    @Override
    public GlideRequest<TranscodeType> load(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    /**
     * @see RequestBuilder#load(String)
     */
    @Override
    public GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    /**
     * @see RequestBuilder#load(Uri)
     */
    @Override
    public GlideRequest<TranscodeType> load(Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    /**
     * @see RequestBuilder#load(File)
     */
    @Override
    public GlideRequest<TranscodeType> load(File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    /**
     * @see RequestBuilder#load(Integer)
     */
    @Override
    public GlideRequest<TranscodeType> load(Integer resourceId) {
        // The Integer is an Android resource id, such as a drawable from R.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    /**
     * @see RequestBuilder#load(URL)
     */
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> load(URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    /**
     * @see RequestBuilder#load(byte[])
     */
    @Override
    public GlideRequest<TranscodeType> load(byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * @see RequestBuilder#clone()
     */
    @Override
    @SuppressWarnings("CheckResult")
    public GlideRequest<TranscodeType> clone() {
        // Returns an independent copy, so a configured builder can serve as a template: later
        // calls on the copy do not change this builder.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
