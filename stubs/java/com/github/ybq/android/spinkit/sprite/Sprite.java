// Stand-in for Android-SpinKit 1.4.0 (com.github.ybq:Android-SpinKit, not served): a still drawing of the spinner in one colour.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.github.ybq.android.spinkit.Style;

/**
 * In the library Sprite is abstract and each style has its own subclass; here this one class draws
 * every style itself.
 */
public class Sprite extends Drawable {
    private final Style style;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int alpha = 255;

    public Sprite(Style style) {
        this.style = style;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        paint.setColor(color);
        // The colour's own alpha is scaled by the drawable's alpha.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        if (style == Style.WAVE) {
            // Five vertical bars of different heights.
            float barWidth = b.width() / 9f;
            float[] heights = {0.4f, 0.7f, 1f, 0.7f, 0.4f};
            for (int i = 0; i < heights.length; i++) {
                float left = b.left + barWidth * (2 * i);
                float h = b.height() * heights[i];
                float top = b.top + (b.height() - h) / 2f;
                canvas.drawRect(left, top, left + barWidth, top + h, paint);
            }
        } else {
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
        }
    }
}
