/*
 * Pages through media for full-screen preview, one page per LocalMedia, each loading its
 * compressed path with Glide. GIFs go straight into the PhotoView. Still bitmaps may first get a
 * watermark built from name and uid, then go to the subsampling view when MediaUtils judges them
 * long, or to the PhotoView otherwise. Each page's Glide target keeps its own loading flag and
 * calls showLoading and hideLoading, which keep a count of loads in flight across pages. Pages are
 * inflated in instantiateItem and removed in destroyItem, with the view itself serving as the page
 * key.
 */
package com.pridavan.hey_tower.modules.publish.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.util.BitmapUtil;
import com.obrirex.util.ToastUtils;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * When null, getCount returns 0, so instantiateItem is never asked for a page.
     */
    private List<LocalMedia> picList;
    private Context context;
    protected PictureLoadingDialog mLoadingDialog;
    private String name;
    private String uid;
    /**
     * Number of targets that have started loading and not yet finished or failed.
     */
    private int mLoadingCount;

    public ViewPagerAdapter(Context context, List<LocalMedia> picList,String name,String uid) {
        this.context = context;
        this.picList = picList;
        this.name = name;
        this.uid = uid;
        // One loading dialog is shared by every page. Any page starting a load shows it, and it is
        // dismissed only once no page is still loading.
        mLoadingDialog = new PictureLoadingDialog(context);
    }

    @Override
    public int getCount() {
        return picList != null ? picList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is attached to the container just before it is
        // returned.
        View view = LayoutInflater.from(context).inflate(R.layout.view_pager_img, null, false);
        PhotoView imageView = view.findViewById(R.id.preview_image);
        SubsamplingScaleImageView longImg = view.findViewById(R.id.longImg);
            // Only the path's ".gif" ending chooses the GIF pipeline; every other path is decoded
            // as a bitmap.
            if(picList.get(position).getCompressPath().endsWith(".gif"))
            {
                GlideApp.with(GlideUtil.isContextNull(context))
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .load(picList.get(position).getCompressPath())
                        .into(new ImageViewTarget<GifDrawable>(imageView) {
                            // The per-target flag ensures a start is counted once and a finish
                            // decrements only a start that was counted. This keeps mLoadingCount
                            // balanced if Glide reports a start more than once.
                            private boolean mLoading;

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                if (!mLoading) {
                                    mLoading = true;
                                    showLoading();
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if (mLoading) {
                                    mLoading = false;
                                    hideLoading();
                                }
                                // Only a GIF failure shows a toast. A failed still image just
                                // ends its loading.
                                ToastUtils.safeToast("图片加载失败");
                            }

                            @Override
                            protected void setResource(@Nullable GifDrawable resource) {
                                if (mLoading) {
                                    mLoading = false;
                                    hideLoading();
                                }
                                // GIFs bypass the watermark and the long-image check and always
                                // show in the PhotoView.
                                imageView.setImageDrawable(resource);
                            }
                        });
            }else {
            GlideApp.with(GlideUtil.isContextNull(context))
                    .asBitmap()
                    .load(picList.get(position).getCompressPath())
                    .into(new ImageViewTarget<Bitmap>(imageView) {
                        // Same start/finish flag as the GIF target, so each page adds at most one
                        // to the shared count.
                        private boolean mLoading;

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            if (!mLoading) {
                                mLoading = true;
                                showLoading();
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (mLoading) {
                                mLoading = false;
                                hideLoading();
                            }
                        }

                        @Override
                        protected void setResource(@Nullable Bitmap resource) {
                            if (mLoading) {
                                mLoading = false;
                                hideLoading();
                            }
                            // A null bitmap only ends the loading; neither view is changed.
                            if (resource != null){
                                // The long-image test uses the size of the watermarked bitmap,
                                // which is also the bitmap that gets displayed.
                                Bitmap bitmap = getWaterBitmap(resource);
                                boolean longImage = MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                                // Exactly one of the two views is visible: the subsampling view
                                // for long images and the PhotoView otherwise.
                                longImg.setVisibility(longImage ? View.VISIBLE : View.GONE);
                                imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
                                if (longImage) {
                                    // 加载长图
                                    longImg.setQuickScaleEnabled(true);
                                    longImg.setZoomEnabled(true);
                                    longImg.setDoubleTapZoomDuration(100);
                                    longImg.setMinimumScaleType(2);
                                    longImg.setDoubleTapZoomDpi(2);
                                    longImg.setImage(ImageSource.bitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
                                } else {
                                    // 普通图片
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });
        }

        // The view is both attached here and returned as the key; destroyItem casts that same key
        // back to a View to remove it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem for this position.
        container.removeView((View) object);
    }

    private void showLoading() {
        // Rebuilds the dialog if the field has been cleared. show is called on every start, even
        // when the dialog is already showing.
        if (mLoadingDialog == null) {
            mLoadingDialog = new PictureLoadingDialog(context);
        }
        mLoadingCount++;
        mLoadingDialog.show();
    }

    private void hideLoading() {
        // The count never drops below zero. Example: two pages loading gives a count of 2; the
        // first finishing gives 1 and the dialog stays; the second gives 0 and the dialog is
        // dismissed.
        if (mLoadingCount > 0) {
            mLoadingCount--;
        }
        if (mLoadingCount == 0 && mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private Bitmap getWaterBitmap(Bitmap bitmap) {
        // The bitmap is returned unchanged only when both name and uid are empty; otherwise their
        // concatenation is drawn as a multi-line watermark, with 16 passed to BitmapUtil.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(uid)) {
            return bitmap;
        }
        return BitmapUtil.addMultiLinesWatermark(bitmap, name + uid, 16);
    }

}
