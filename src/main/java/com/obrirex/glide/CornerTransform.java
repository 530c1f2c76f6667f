/*
 * transform draws the cropped bitmap through a BitmapShader into a rounded-rectangle path on a
 * pooled ARGB_8888 bitmap, so pixels outside the path stay transparent. equals, hashCode and
 * updateDiskCacheKey all derive from radius and cornerType. Two instances with the same pair
 * therefore share memory and disk cache entries, and changing either value produces a new cache
 * key.
 */
package com.obrirex.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.obrirex.util.SizeUtils;

import java.security.MessageDigest;

/**
 * Center-crops to the target size, then rounds the chosen corners by a radius given in dp.
 */
public class CornerTransform extends BitmapTransformation {
    private static final String ID = "com.obrirex.glide.CornerTransform";

    public enum CornerType {
        ALL, TOP, TOP_RIGHT
    }

    private final int radius;
    private final CornerType cornerType;

    public CornerTransform(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the result as having alpha, so the transparent corners survive when the bitmap is
        // drawn.
        result.setHasAlpha(true);

        // radius is in dp and is converted to pixels by SizeUtils before building the radii.
        float r = SizeUtils.dp2px(radius);
        float[] radii;
        // Path radii are x,y pairs clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left. TOP fills the first two pairs, TOP_RIGHT only the second, and ALL or any
        // other value fills all four.
        switch (cornerType) {
            case TOP:
                radii = new float[]{r, r, r, r, 0, 0, 0, 0};
                break;
            case TOP_RIGHT:
                radii = new float[]{0, 0, r, r, 0, 0, 0, 0};
                break;
            default:
                radii = new float[]{r, r, r, r, r, r, r, r};
                break;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The path covers the whole bitmap, so CLAMP only matters at the exact edges.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        // cornerType is an enum, so == compares identity correctly.
        return radius == other.radius && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        // Built from the same string as the disk key; radius 8 with TOP hashes ID + "8TOP".
        return (ID + radius + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Encodes radius and corner type into the cache key, so cached results from a different
        // radius are never reused.
        messageDigest.update((ID + radius + cornerType).getBytes(CHARSET));
    }
}
