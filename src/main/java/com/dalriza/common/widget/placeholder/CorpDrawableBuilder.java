/*
 * Builds a placeholder drawable that fills its bounds with a solid color and draws an optional
 * icon centered at its intrinsic size, shrunk only to fit. Alpha and color filter are passed to
 * the icon alone, so they never change the background.
 */
package com.dalriza.common.widget.placeholder;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 占位图：背景色铺满，图标居中
 */
public class CorpDrawableBuilder {

    public static Drawable build(Drawable icon, int backgroundColor) {
        return new CenterDrawable(icon, backgroundColor);
    }

    private static class CenterDrawable extends Drawable {
        private final Drawable icon;
        private final int backgroundColor;

        CenterDrawable(Drawable icon, int backgroundColor) {
            this.icon = icon;
            this.backgroundColor = backgroundColor;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.save();
            // drawColor fills the whole clip, so clipping to bounds keeps the background inside
            // this drawable; restore removes the clip afterwards.
            canvas.clipRect(bounds);
            canvas.drawColor(backgroundColor);
            if (icon != null) {
                // Example: a 48x48 icon in 200x100 bounds at the origin is placed at left 76, top
                // 26. An icon larger than the bounds is squeezed to the bounds size.
                int w = Math.min(icon.getIntrinsicWidth(), bounds.width());
                int h = Math.min(icon.getIntrinsicHeight(), bounds.height());
                int left = bounds.left + (bounds.width() - w) / 2;
                int top = bounds.top + (bounds.height() - h) / 2;
                icon.setBounds(left, top, left + w, top + h);
                icon.draw(canvas);
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            if (icon != null) {
                icon.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (icon != null) {
                icon.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }
}
