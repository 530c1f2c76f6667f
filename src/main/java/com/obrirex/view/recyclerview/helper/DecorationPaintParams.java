/*
 * Bundles the stroke settings that BaseItemDecoration copies into its Paint: color, width, join,
 * cap, style and anti-aliasing. Instances are created only through the nested builder. The builder
 * starts from fixed defaults and lets callers override any of them in chained calls before
 * build(). The built object stays mutable through its public setters.
 */
package com.obrirex.view.recyclerview.helper;

import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

/**
 * <p> Description : 描绘器材料
 */
public class DecorationPaintParams {

    private int color;
    private int width;
    private Paint.Join join;
    private Paint.Cap cap;
    private Paint.Style style;
    private boolean antiAlias;

    /**
     * Copies each builder field through the setters, so later builder changes do not affect an
     * object that has already been built.
     */
    private DecorationPaintParams(Builder builder) {
        setColor(builder.color);
        setWidth(builder.width);
        setJoin(builder.join);
        setCap(builder.cap);
        setStyle(builder.style);
        setAntiAlias(builder.antiAlias);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Paint.Join getJoin() {
        return join;
    }

    public void setJoin(Paint.Join join) {
        this.join = join;
    }

    public Paint.Cap getCap() {
        return cap;
    }

    public void setCap(Paint.Cap cap) {
        this.cap = cap;
    }

    public Paint.Style getStyle() {
        return style;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    /**
     * 构造器
     */
    public final static class Builder {
        private int color;
        private int width;
        private Paint.Join join;
        private Paint.Cap cap;
        private Paint.Style style;
        private boolean antiAlias;

        /**
         * With these defaults and no further calls, the decoration draws the #e9e9e9 color as an
         * anti-aliased stroke of width 0.
         */
        private Builder() {
            color = Color.parseColor("#e9e9e9");
            // A Paint stroke width of 0 draws a hairline, one pixel wide regardless of scale.
            width = 0;
            join = Paint.Join.BEVEL;
            cap = Paint.Cap.BUTT;
            style = Paint.Style.STROKE;
            antiAlias = true;
        }

        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        /**
         * The value passes straight into Paint.setStrokeWidth. The only bound is the annotation's
         * lower limit of 0.
         */
        public Builder width(@IntRange(from = 0) int width) {
            this.width = width;
            return this;
        }

        public Builder join(Paint.Join join) {
            this.join = join;
            return this;
        }

        public Builder cap(Paint.Cap cap) {
            this.cap = cap;
            return this;
        }

        public Builder style(Paint.Style style) {
            this.style = style;
            return this;
        }

        public Builder antiAlias(boolean antiAlias) {
            this.antiAlias = antiAlias;
            return this;
        }

        public DecorationPaintParams build() {
            return new DecorationPaintParams(this);
        }

    }
}
