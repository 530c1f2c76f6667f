/*
 * Glide transformation that first scales the image with FitCenter and then repaints the fitted
 * bitmap through a rounded-rectangle path, rounding only the corners a CornerType selects.
 * transform hands the fitted bitmap to roundCrop, which prepares a canvas and shader;
 * drawRoundRect then picks eight corner radii and drawPath fills the path. Radius and corner type
 * are fixed at construction and drive equality, hash and the disk cache key, so Glide reuses a
 * cached result only for the same radius and corners.
 */
package com.obrirex.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.obrirex.util.SizeUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class TagCornerTransform extends FitCenter {
    /**
     * Fixed identifier written into every disk cache key; ID_BYTES encodes it once with Glide's
     * CHARSET so each key update reuses the same bytes.
     */
    private static final String ID = "androidx.multidexGlideRoundedCornersTransform.1";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private static final int VERSION = 1;
    /**
     * Radius as returned by SizeUtils.dp2px, used as-is for both the x and y radius of each
     * rounded corner on the bitmap's canvas.
     */
    private float mRadius;
    /**
     * Selects which corners get mRadius; a null value makes the switch in drawRoundRect throw
     * NullPointerException.
     */
    private CornerType mCornerType;

    /**
     * 圆角类型
     * ALL:全圆角
     * <p>
     * TOP_LEFT:左上
     * <p>
     * TOP_RIGHT:右上
     * <p>
     * BOTTOM_LEFT:左下
     * <p>
     * BOTTOM_RIGHT:右下
     * <p>
     * TOP:上
     * <p>
     * BOTTOM:下
     * <p>
     * LEFT:左
     * <p>
     * RIGHT：右
     * <p>
     * TOP_LEFT_BOTTOM_RIGHT：左上和右下
     * <p>
     * TOP_RIGHT_BOTTOM_LEFT:右上和左下
     * <p>
     * TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:左上、右上、右下
     * <p>
     * TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:右上，右下，左下
     *
     */
    public enum CornerType {
        /**
         * ordinal() feeds hashCode and the disk cache key, so reordering or inserting constants
         * changes keys and earlier cached entries stop matching.
         */
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT,
        TOP_LEFT_BOTTOM_RIGHT, TOP_RIGHT_BOTTOM_LEFT,
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT, TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT
    }

    /**
     * 带圆角的glide变换器
     *
     * @param radius     圆角值 单位dp
     * @param cornerType {@link CornerType}
     */
    public TagCornerTransform(float radius, CornerType cornerType) {
        mRadius = SizeUtils.dp2px(radius);
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Scaling runs first, so corners are cut at the fitted bitmap's own edges; that bitmap can
        // be smaller than outWidth or outHeight on one side, and the result keeps its size.
        Bitmap fit_center_transform = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, fit_center_transform);
    }

    /**
     * 圆角处理
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null from the scaling step passes straight through as null.
        if (source == null) return null;

        int width = source.getWidth();
        int height = source.getHeight();
        //创建与原始图片相同大小的新图片，并且配置了透明通道
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        //如果bitmap pool没有，则我们创建
        if (result == null)
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Result and source have the same size, so the shader maps source pixels one to one; CLAMP
        // only affects areas outside the source bounds, which the path never reaches.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        Path path = new Path();
        // Only pixels inside the path are painted; the cut-off corner areas are left as the result
        // bitmap was when obtained.
        drawRoundRect(canvas, paint, path, width, height);
        return result;
    }

    /**
     * 绘制圆角矩形
     */
    private void drawRoundRect(Canvas canvas, Paint paint, Path path, int width, int height) {
        switch (mCornerType) {
            case ALL:
                // Path.addRoundRect reads radii as x,y pairs for top-left, top-right,
                // bottom-right, bottom-left; e.g. TOP_LEFT_BOTTOM_RIGHT sets pairs 0-1 and 4-5 to
                // mRadius and leaves the other two corners square.
                float[] radii = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case TOP_LEFT:
                radii = new float[]{mRadius, mRadius, 0, 0, 0, 0, 0, 0};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT:
                radii = new float[]{0, 0, mRadius, mRadius, 0, 0, 0, 0};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case BOTTOM_RIGHT:
                radii = new float[]{0, 0, 0, 0, mRadius, mRadius, 0, 0};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case BOTTOM_LEFT:
                radii = new float[]{0, 0, 0, 0, 0, 0, mRadius, mRadius};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case TOP:
                radii = new float[]{mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case BOTTOM:
                radii = new float[]{0, 0, 0, 0, mRadius, mRadius, mRadius, mRadius};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case LEFT:
                radii = new float[]{mRadius, mRadius, 0, 0, 0, 0, mRadius, mRadius};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case RIGHT:
                radii = new float[]{0, 0, mRadius, mRadius, mRadius, mRadius, 0, 0};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                radii = new float[]{mRadius, mRadius, 0, 0, mRadius, mRadius, 0, 0};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                radii = new float[]{0, 0, mRadius, mRadius, 0, 0, mRadius, mRadius};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                radii = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, 0, 0};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                radii = new float[]{0, 0, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
                drawPath(radii, canvas, paint, path, width, height);
                break;
            default:
                // Every current constant has its own case, so this runs only if a constant is
                // added without one.
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }

    /**
     * 绘制路径
     *
     * @param radii  各个角的矩形角度
     * @param width  bitmap宽
     * @param height bitmap高
     */
    private void drawPath(float[] radii, Canvas canvas, Paint paint, Path path, int width, int height) {
        // The path is new for each roundCrop call, so this rectangle is its only contour; it spans
        // the whole bitmap in pixels.
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances compare equal only when radius and corner type match, and hashCode
        // matches that by combining both.
        if (o instanceof TagCornerTransform) {
            TagCornerTransform other = (TagCornerTransform) o;
            // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, matching the
            // floatToIntBits used in hashCode.
            return Float.compare(other.mRadius, mRadius) == 0 && other.mCornerType == mCornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Fixed seed mixed with the radius bits, then the corner ordinal, with -1 for null, the
        // same inputs equals checks.
        int hash = 31 * 918001020 + Float.floatToIntBits(mRadius);
        return 31 * hash + (mCornerType == null ? -1 : mCornerType.ordinal());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The fixed ID, radius and corner type all go into the disk cache key.
        messageDigest.update(ID_BYTES);
        // Eight bytes: four for the float radius, then four for the ordinal, big-endian by
        // ByteBuffer default; a null corner type writes -1 as hashCode does.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(mRadius)
                .putInt(mCornerType == null ? -1 : mCornerType.ordinal()).array());
    }
}
