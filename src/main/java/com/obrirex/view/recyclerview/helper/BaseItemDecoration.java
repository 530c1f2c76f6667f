/*
 * Gives item decorations a shared base that holds the paint settings and caches resolved resources
 * and reusable rectangles. Dimension and color lookups go through one map keyed by resource id, so
 * each id is resolved through ResourceUtil only once per decoration. The paint is built lazily
 * from the params on first use. The Rect and RectF holders are lazily created as well, so drawing
 * code can reuse them instead of allocating on every call.
 */
package com.obrirex.view.recyclerview.helper;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseIntArray;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.util.ResourceUtil;

/**
 * <p> Description : 基础分割线
 */
public abstract class BaseItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 核心类, 绘图
     */
    private Paint decorationPaint;
    /**
     * 相关参数
     */
    private DecorationPaintParams params;
    /**
     * 键值对缓存
     */
    private SparseIntArray intResCache;
    /**
     * 缓存测量结果
     */
    private Rect cacheRect;
    /**
     * 缓存测量结果
     */
    private RectF cacheRectF;


    /**
     * With no arguments, the decoration uses the builder defaults: the #e9e9e9 color, width 0,
     * stroke style, bevel join, butt cap and anti-aliasing on.
     */
    public BaseItemDecoration() {
        this(DecorationPaintParams.newBuilder().build());
    }

    public BaseItemDecoration(DecorationPaintParams params) {
        this.params = params;
    }

    /**
     * 多次调用会有一次缓存过程
     *
     * @param res res
     * @return int
     */
    public int getDimen(@DimenRes int res) {
        // The check uses indexOfKey rather than get, because get returns 0 for missing keys and a
        // legitimately resolved 0 would otherwise be resolved again. For example, the first
        // getDimen(r) stores ResourceUtil.getPx(r), and every later call returns the stored value.
        // Colors share this map.
        SparseIntArray cache = getIntResCache();
        if (cache.indexOfKey(res) < 0) {
            cache.put(res, ResourceUtil.getPx(res));
        }
        return cache.get(res);
    }

    /**
     * 多次调用会有一次缓存过程
     *
     * @param res res
     * @return int
     */
    public int getColor(@ColorRes int res) {
        SparseIntArray cache = getIntResCache();
        if (cache.indexOfKey(res) < 0) {
            cache.put(res, ResourceUtil.getColor(res));
        }
        return cache.get(res);
    }

    /**
     * The paint is built once, on first call, from the params held at that moment. Setter calls on
     * the params made afterwards never reach this paint.
     */
    public Paint getDecorationPaint() {
        if (decorationPaint == null) {
            decorationPaint = new Paint();
            decorationPaint.setStrokeWidth(params.getWidth());
            decorationPaint.setColor(params.getColor());
            decorationPaint.setStyle(params.getStyle());
            decorationPaint.setStrokeJoin(params.getJoin());
            decorationPaint.setStrokeCap(params.getCap());
            decorationPaint.setAntiAlias(params.isAntiAlias());
        }
        return decorationPaint;
    }

    private SparseIntArray getIntResCache() {
        if (intResCache == null) {
            intResCache = new SparseIntArray();
        }
        return intResCache;
    }

    /**
     * Every call returns the same instance, so its contents are only valid until the next caller
     * overwrites them.
     */
    protected Rect getCacheRect() {
        if (cacheRect == null) {
            cacheRect = new Rect();
        }
        return cacheRect;
    }

    protected RectF getCacheRectF() {
        if (cacheRectF == null) {
            cacheRectF = new RectF();
        }
        return cacheRectF;
    }
}
